package com.constructor.kaoshi.level.loginAndVip.model;

import java.util.List;

/**
 * The account server's answer to the VIP price query: code 200 on success, a message, and the goods.
 */
public class VipConfigModel {
    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
