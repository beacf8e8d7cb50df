/*
 * Holds a server reply for the ad and notice settings: a result code and message, two integer
 * flags, and a string-to-string map of extra values. The three code constants are public, but
 * nothing in this class compares against them.
 */
package com.constructor.kaoshi.level.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    public static final int USEREXISTCODE = 1;
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    /**
     * Set from outside. The class itself does not check it against SUCCESSCODE, ERRORCODE or
     * USEREXISTCODE.
     */
    private int code;
    private String msg;

    /**是否需要关闭广告*/
    private int closeAd;

    /**放假通知*/
    private int vacation;

    /**
     * Can be null until setObj is called. No copy is taken, so callers share the map they pass in
     * or get back.
     */
    private Map<String, String> obj;
    public int getCloseAd() {
        return closeAd;
    }
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
