package com.constructor.kaoshi.level.loginAndVip.wechatpay;

/**
 * WeChat's answer to exchanging a sign-in code for an access token.
 */
public class WechatLoginModel {
    public String access_token;
    public String openid;
}
