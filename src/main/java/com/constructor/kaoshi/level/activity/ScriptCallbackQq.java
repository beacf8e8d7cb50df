/*
 * Result callback for the evaluateJavascript call that sets the contact string; it ignores the
 * returned value.
 */
package com.constructor.kaoshi.level.activity;

import android.webkit.ValueCallback;

final class ScriptCallbackQq implements ValueCallback<String> {
    public static final ScriptCallbackQq INSTANCE = new ScriptCallbackQq();

    @Override
    public final void onReceiveValue(String it) {
    }
}
