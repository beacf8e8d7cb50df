/*
 * Result callback for the evaluateJavascript call that sets the company name; it ignores the
 * returned value.
 */
package com.constructor.kaoshi.level.activity;

import android.webkit.ValueCallback;

final class ScriptCallbackCompany implements ValueCallback<String> {
    public static final ScriptCallbackCompany INSTANCE = new ScriptCallbackCompany();

    @Override
    public final void onReceiveValue(String it) {
    }
}
