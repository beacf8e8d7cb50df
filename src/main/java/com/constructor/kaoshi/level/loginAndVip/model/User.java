/*
 * Mutable account record with getters and setters only, and no validation. Nearly every field,
 * including dates, flags and verification states, is kept as a String, so any parsing or
 * comparison is up to the caller. ChangePasswordActivity reads the username from the current User
 * to build a password-change request. It then takes the User the server returns, overwrites its
 * password with the encoded new password and saves it through UserManager, so after that flow the
 * password field holds the encoded form, not the typed text.
 */
package com.constructor.kaoshi.level.loginAndVip.model;

public class User {

    /**
     * Kept as a String, not a boolean, so callers must compare against whatever text the server
     * sends.
     */
    private String isOldUser;
    /**
     * After a password change, ChangePasswordActivity stores the PasswordEncoder output here
     * rather than the plain input.
     */
    private String password;
    private String appid;
    /**
     * Sent as the account key in the password-change request, so it must be set on the current
     * user before that screen submits.
     */
    private String username;
    private String loginType;
    private String nickName;
    private String createDate;
    private String orderNo;
    private String mobilePhoneNumber;
    /**
     * A String like emailVerified below, not a boolean; no conversion happens here.
     */
    private String mobilePhoneNumberVerified;
    private String email;
    private String emailVerified;
    /**是否vip*/
    private int isVip;
    /**
     * 可用vip类型
     */
    private String vipType;
    /**
     * vip到期时间
     */
    private String vipDeadline;

    private String remark;

    private String state;

    /**
     * Kept as a raw string, like createDate and vipDeadline; nothing here parses or orders these
     * dates.
     */
    private String updateDate;

    /**
     * A string even though it names a day count, so arithmetic needs parsing first.
     */
    private String vipDay;

    /**
     * Primitive boolean, so it reads false until setOpenVipFaild(true) is called.
     */
    private boolean openVipFaild;

    private String fromType;

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public String getAppid() {
        return appid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    /**
     * Returns 0 for a User whose isVip was never set, because int fields default to zero.
     */
    public int getIsVip() {
        return isVip;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * vip到期时间
     */
    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
