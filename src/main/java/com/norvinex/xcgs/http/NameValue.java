/*
 * Serializable name and value pair with an optional resource id.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;

public class NameValue implements Serializable {
    public String name;
    public String value;
    /**
     * resId stays 0 when the two-argument of() is used.
     */
    public int resId = 0;
    public static NameValue of(String name,String value){
        NameValue nameValue = new NameValue();
        nameValue.name = name;
        nameValue.value = value;
        return nameValue;
    }

    public static NameValue of(String name,String value,int resId){
        NameValue nameValue = new NameValue();
        nameValue.name = name;
        nameValue.value = value;
        nameValue.resId = resId;
        return nameValue;
    }
}
