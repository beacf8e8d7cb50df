/*
 * Entry screen that runs AppInitializer, then either shows the privacy dialog or goes straight on
 * to LauncherActivity. When PrivacyDialog.showPrivacy returns false the activity forwards at once;
 * otherwise the listener decides, with accept opening LauncherActivity and decline just finishing.
 * Each path finishes this activity, so it does not stay in the back stack.
 */
package com.constructor.kaoshi.level.activity;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.util.AppInitializer;
import com.constructor.kaoshi.level.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {

        // Runs before the privacy check, so initialization happens even if the user then declines.
        AppInitializer appInitializer = new AppInitializer();
        appInitializer.init(this.activity);

        boolean isShowPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

            @Override
            public void onNegtiveClick() {

                finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();

            }
        });
        if (!isShowPrivacy) {
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }

    }
}
