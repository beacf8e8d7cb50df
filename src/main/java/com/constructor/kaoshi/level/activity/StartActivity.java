package com.constructor.kaoshi.level.activity;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.util.AppInitializer;
import com.constructor.kaoshi.level.view.PrivacyDialog;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {

        AppInitializer appInitializer = new AppInitializer();
        appInitializer.init(this.mActivity);

        boolean isShowPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

            @Override
            public void onNegtiveClick() {

                finish();
            }

            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.b.a.c(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();

            }
        });
        if (!isShowPrivacy) {
            org.jetbrains.anko.b.a.c(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }

    }
}
