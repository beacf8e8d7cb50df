package com.constructor.kaoshi.level.loginAndVip.ui;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

// Finishes the given activity when the launched screen returns RESULT_OK.
final class FinishOnResult<O> implements ActivityResultCallback<ActivityResult> {
    final ComponentActivity activity;

    @Override
    public final void onActivityResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK. A cancelled result or any other code leaves the activity open.
        if (result.getResultCode() == -1) {
            this.activity.finish();
        }

    }

    FinishOnResult(ComponentActivity activity) {
        this.activity = activity;
    }
}
