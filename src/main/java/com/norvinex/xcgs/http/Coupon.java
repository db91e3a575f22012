/*
 * Holds one coupon as serializable fields with plain getters and setters that store and return
 * values unchanged.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A merchant's coupon: type 1 takes fee off, type 2 is a discount.
 */
public class Coupon implements Serializable {

    Long id;
    /**
     * An Integer, so it can be null when unset, a case apart from types 1 and 2.
     */
    Integer type;
    /**
     * BigDecimal keeps the exact decimal amount, for example 5.50, without binary rounding.
     */
    BigDecimal fee;
    String name;
    String desc;
    /**
     * An int, so an unset count reads as 0.
     */
    int leftCount;
    Long targetId;
    String targetName;
    Date createTime;
    /**
     * setCreateTime and setEndTime keep the caller's Date object, so changing that Date afterwards
     * also changes the coupon's time.
     */
    Date endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
