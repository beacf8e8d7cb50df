package com.constructor.kaoshi.level.loginAndVip.wechatpay;

/**
 * The pay service's answer to an order: code 0 when it is paid, else a message that says why not.
 */
public interface OnRequestListener {
    void onCallback(int code, String msg);
}
