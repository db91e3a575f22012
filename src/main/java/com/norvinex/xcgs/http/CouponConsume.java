package com.norvinex.xcgs.http;

import java.io.Serializable;

/**
 * A coupon drawn by the user: the redeem password and the coupon it was drawn from.
 */
public class CouponConsume implements Serializable {

    String password;
    Coupon target;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Coupon getTarget() {
        return target;
    }

    public void setTarget(Coupon target) {
        this.target = target;
    }
}
