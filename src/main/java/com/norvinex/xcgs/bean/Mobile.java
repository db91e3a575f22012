package com.norvinex.xcgs.bean;

/**
 * A phone contact: name and number; id is the member account of that number, 0 for none.
 */
public class Mobile {

    Long id = 0L;
    String name;
    String telPhone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
