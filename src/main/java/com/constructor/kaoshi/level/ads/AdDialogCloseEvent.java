/*
 * Empty EventBus message posted when an interstitial wait ends.
 */
package com.constructor.kaoshi.level.ads;

public class AdDialogCloseEvent {

    public AdDialogCloseEvent() {

    }
}
