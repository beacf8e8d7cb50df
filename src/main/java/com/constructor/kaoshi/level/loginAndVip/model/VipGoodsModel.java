/*
 * Describes one purchasable membership product: app name, two key strings, display name, original
 * and sale price, and state. All fields are Strings with plain getters and setters. The three
 * constants are the Chinese display names for monthly, yearly and permanent membership.
 */
package com.constructor.kaoshi.level.loginAndVip.model;

/**
 * 商品模型
 */

public class VipGoodsModel {

    /**
     * 月度会员
     */
    public static final String MONTH_VIP ="月度会员";
    /**
     * 年度会员
     */
    public static final String YEAR_VIP = "年度会员";
    /**
     * 永久会员
     */
    public static final String FOREVER_VIP = "永久会员";
    /** 应用名称*/
    private String appName;
    /**
     * Separate from productKey; the two are stored and returned independently.
     */
    private String key;
    /**商品id*/
    private String productKey;
    /** 商品名称*/
    private String productName;
    /** 商品原价格*/
    private String productOriginalPrice;
    /**商品售价*/
    private String productPrice;
    /** 商品状态*/
    private String productState;

    /**
     * Plain accessors follow; none trims, validates or converts its value.
     */
    public String getAppName() {
        return appName;
    }

    public String getKey() {
        return key;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    /**
     * Returned as text, so price comparisons or totals need parsing, and an empty or non-numeric
     * value would fail there.
     */
    public String getProductPrice() {
        return productPrice;
    }
    /**
     * The state is free text; nothing here limits it to a set of values.
     */
    public String getProductState() {
        return productState;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}
