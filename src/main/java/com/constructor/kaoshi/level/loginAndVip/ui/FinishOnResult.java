package com.constructor.kaoshi.level.loginAndVip.ui;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

// Finishes the given activity when the launched screen returns RESULT_OK.
final class FinishOnResult implements ActivityResultCallback<ActivityResult> {
    final ComponentActivity activity;

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled result or any other code leaves the activity open.
        if (result.getResultCode() == Activity.RESULT_OK) {
            this.activity.finish();
        }

    }

    FinishOnResult(ComponentActivity activity) {
        this.activity = activity;
    }
}
