/*
 * Holds values only. Each field has a plain getter and setter with no checks or conversions, so it
 * keeps whatever the parser or a caller last set. Boxed fields stay null when the JSON lacks their
 * key; the primitive followed falls back to false. Serializing an Account writes every field, the
 * auth token included. For that to work, a non-null org or profile must also be Serializable, or
 * writing throws NotSerializableException.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;
import java.util.Date;

/**
 * A member account as the server sends it (fastjson bean). Also the stored account of the
 * signed-in user (Constants.acc), with the token used for silent login.
 */
public class Account implements Serializable {

    /**
     * Null until set; unboxing it where no id arrived throws NullPointerException.
     */
    Long id;
    String nick;
    String no;
    String desc;
    String mobile;
    String name;
    String identifier;
    /**
     * A boxed Integer, so null stays distinct from every gender value; callers must check before
     * unboxing.
     */
    Integer gender;
    Date birthday;
    String hometown;
    String hometownName;
    /**
     * location is a number here, while hometown is a String kept beside its display name
     * hometownName.
     */
    Long location;
    Integer certified;
    String certifiedDesc;
    String certifiedTags;
    Integer type;
    /**
     * Both counters are boxed and stay null when absent, so arithmetic on them needs a null check
     * first.
     */
    Integer followedNum;
    Integer beFollowedNum;
    /**
     * A primitive, so an account parsed without this key reads as not followed.
     */
    boolean followed;
    Long accessNum;
    String head;
    String titleImage;
    Long updateTs;
    /**
     * Not transient, so it travels with the object whenever an Account is serialized or copied
     * field by field.
     */
    String authToken;
    Integer maxVideoDur;
    /**
     * Nested beans are filled from nested JSON objects, and they stay null when the key is absent.
     */
    Organization org;
    AccountProfile profile;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getHometownName() {
        return hometownName;
    }

    public void setHometownName(String hometownName) {
        this.hometownName = hometownName;
    }

    public Long getLocation() {
        return location;
    }

    public void setLocation(Long location) {
        this.location = location;
    }

    public Integer getCertified() {
        return certified;
    }

    public void setCertified(Integer certified) {
        this.certified = certified;
    }

    public String getCertifiedDesc() {
        return certifiedDesc;
    }

    public void setCertifiedDesc(String certifiedDesc) {
        this.certifiedDesc = certifiedDesc;
    }

    public String getCertifiedTags() {
        return certifiedTags;
    }

    public void setCertifiedTags(String certifiedTags) {
        this.certifiedTags = certifiedTags;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getFollowedNum() {
        return followedNum;
    }

    public void setFollowedNum(Integer followedNum) {
        this.followedNum = followedNum;
    }

    public Integer getBeFollowedNum() {
        return beFollowedNum;
    }

    public void setBeFollowedNum(Integer beFollowedNum) {
        this.beFollowedNum = beFollowedNum;
    }

    /**
     * The is-prefix follows the JavaBean rule for boolean properties, so the property name stays
     * followed.
     */
    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public Long getAccessNum() {
        return accessNum;
    }

    public void setAccessNum(Long accessNum) {
        this.accessNum = accessNum;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public Long getUpdateTs() {
        return updateTs;
    }

    public void setUpdateTs(Long updateTs) {
        this.updateTs = updateTs;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Integer getMaxVideoDur() {
        return maxVideoDur;
    }

    /**
     * A boxed Integer with no default, so a missing value reads as null rather than zero.
     */
    public void setMaxVideoDur(Integer maxVideoDur) {
        this.maxVideoDur = maxVideoDur;
    }

    public Organization getOrg() {
        return org;
    }

    public void setOrg(Organization org) {
        this.org = org;
    }

    public AccountProfile getProfile() {
        return profile;
    }

    public void setProfile(AccountProfile profile) {
        this.profile = profile;
    }
}
