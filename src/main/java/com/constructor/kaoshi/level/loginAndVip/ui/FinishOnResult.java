package com.constructor.kaoshi.level.loginAndVip.ui;

import androidx.activity.ComponentActivity;
import androidx.activity.result.a;
import androidx.activity.result.b;

// Finishes the given activity when the launched screen returns RESULT_OK.
final class FinishOnResult<O> implements b<a> {
    final ComponentActivity activity;

    @Override
    public final void onActivityResult(a result) {
        // -1 is Activity.RESULT_OK. A cancelled result or any other code leaves the activity open.
        if (result.e() == -1) {
            this.activity.finish();
        }

    }

    FinishOnResult(ComponentActivity activity) {
        this.activity = activity;
    }
}
