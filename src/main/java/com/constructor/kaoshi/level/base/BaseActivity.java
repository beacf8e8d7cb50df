/*
 * Base screen that runs a fixed startup sequence for subclasses and keeps their tip and loading
 * dialogs. onCreate sets the status bar mode from isStatusBarDark and plays the entry animation.
 * It then calls preInit, inflates getLayoutId, binds views with ButterKnife and calls initViews,
 * so subclass hooks see the layout only from initViews on. The latest loading dialog and the
 * latest tip are held in fields so onDestroy can cancel them, and finish plays the exit animation.
 */
package com.constructor.kaoshi.level.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.constructor.kaoshi.level.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseActivity extends com.qmuiteam.qmui.arch.QMUIActivity {
    /**
     * Both context and activity point to this activity; onCreate sets them before any subclass
     * hook runs.
     */
    protected Context context;//上下文

    protected Activity activity;

    /**
     * Holds only the most recent tip, because each showTip call replaces it.
     */
    private QMUITipDialog pendingDialog;//请求dialog

    private QMUITipDialog loadingDialog;//进度loading


    /**
     * If true, onCreate calls setStatusBarLightMode; if false, it calls setStatusBarDarkMode.
     */
    protected boolean isStatusBarDark() {
        return false;
    }


    /**
     * Runs after the base fields are set and before the layout is inflated.
     */
    protected void preInit() {
    }

    /**
     * 获得布局ID
     *
     * @return int
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    @Override
    public void finish() {
        super.finish();
        // Set right after finish so these animations are used for the closing transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isStatusBarDark()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        context = this;
        activity = this;
        // The entry animation is requested here, before any subclass hook runs.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        preInit();
        // ButterKnife.bind needs the inflated content view, and initViews needs the bound fields,
        // so these three calls must stay in this order.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 请求进度加载loadingdialog
     * @param msg
     */
    public void showLoadingDialog(String msg) {
        // An earlier dialog still showing is closed first, as only the latest is kept for
        // dismissLoadingDialog and onDestroy.
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * 取消进度条
     */
    public void dismissLoadingDialog() {
        // Dismisses the dialog but keeps the reference, so onDestroy still cancels it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A short tip with the text, closed after a moment; the anchor view times the closing.
     */
    public void showTip(View anchor, String text) {
        pendingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(text)
                .create();
        // The local copy makes the delayed dismiss close this tip, even if a later call replaces
        // pendingDialog before 1500 ms pass.
        final QMUITipDialog tip = pendingDialog;
        tip.show();
        anchor.postDelayed(tip::dismiss, 1500);
    }

    /**
     * Called when a question's analysis is shown; the ad screens answer it.
     */
    public void onShowAnalysis() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are cancelled and their references dropped when the activity is destroyed.
        if (pendingDialog != null) {
            pendingDialog.cancel();
            pendingDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
