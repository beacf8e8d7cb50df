/*
 * Empty EventBus message posted when a full-screen video ad ends.
 */
package com.constructor.kaoshi.level.ads;

/**
 * 事件定义类
 */
public class AdCloseEvent {

    public AdCloseEvent() {

    }
}
