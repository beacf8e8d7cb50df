package com.constructor.kaoshi.level.loginAndVip.wechatpay;

/**
 * WeChat's answer to the user-info query; errcode is set only on an error.
 */
public class WechatUserInfo {
    public String errcode;
    public String openid;
    public String nickname;
}
