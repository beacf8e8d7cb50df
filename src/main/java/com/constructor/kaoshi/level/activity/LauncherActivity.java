/*
 * Starts MainActivity through Anko's internal launcher with no extras, then calls finish so this
 * screen does not stay on the back stack.
 */
package com.constructor.kaoshi.level.activity;

import android.app.Activity;
import android.os.Bundle;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

/**
 * Opens the main screen and closes.
 */
public final class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnkoInternals.internalStartActivity(this, MainActivity.class, new Pair[0]);
        finish();
    }
}
