/*
 * Holds an organisation's contact, address, hours and position as serializable fields with plain
 * getters and setters that store and return values unchanged.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;

/**
 * The merchant or organisation behind an official account.
 */
public class Organization implements Serializable {

    Long id;
    String contactName;
    /**
     * Kept as a String, so leading zeros and a leading plus sign survive as entered.
     */
    String contactPhone;
    /**
     * An Integer, so it can be null when unset, unlike an int, which would read 0.
     */
    Integer consumePer;
    String address;
    String region;
    String businessHours;
    /**
     * latitude and longitude are separate nullable Doubles, so either one can be missing; check
     * both before using them as a position.
     */
    Double latitude;
    Double longitude;
    /**
     * A single String; nothing in this class splits it into separate tags.
     */
    String tags;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Integer getConsumePer() {
        return consumePer;
    }

    public void setConsumePer(Integer consumePer) {
        this.consumePer = consumePer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
