package com.norvinex.xcgs.http;

import java.io.Serializable;

/**
 * A region (province, city or county); id is its region code, pinyin its name spelled out
 * (first entry sorts the city list).
 */
public class District implements Serializable {

    String id;
    String name;
    String fullname;
    String[] pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String[] getPinyin() {
        return pinyin;
    }

    public void setPinyin(String[] pinyin) {
        this.pinyin = pinyin;
    }
}
