/*
 * Result callback for the evaluateJavascript call that sets the app name; it ignores the returned
 * value.
 */
package com.constructor.kaoshi.level.activity;

import android.webkit.ValueCallback;

final class ScriptCallbackAppName implements ValueCallback<String> {
    public static final ScriptCallbackAppName INSTANCE = new ScriptCallbackAppName();

    @Override
    public final void onReceiveValue(String it) {
    }
}
