package com.constructor.kaoshi.level.loginAndVip.model;

/**
 * The account server's answer: code 200 on success (1 when a username exists, 0 on other errors), a message,
 * and the user.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
