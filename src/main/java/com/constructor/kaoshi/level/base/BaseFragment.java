/*
 * Gives each pager page a lifecycle tied to whether it is really on screen. A page counts as shown
 * only while it is resumed and its user-visible hint is true, so onResume, onPause and
 * setUserVisibleHint all feed one updateShown gate. That gate calls onFirstShow once, refreshData
 * on each change to shown, and onLazyStop on each change away. The class also holds at most one
 * loading dialog, which each showLoading replaces and onDestroyView dismisses.
 */
package com.constructor.kaoshi.level.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base page of the main screen's pager. It inflates the layout, then calls initViews and initData;
 * refreshData runs each time the page is shown (onFirstShow before it the first time), onLazyStop
 * when the page is left.
 */
public abstract class BaseFragment extends Fragment {
    private QMUITipDialog loadingDialog;
    /**
     * The last state passed through updateShown; the gate acts only when it changes, so repeated
     * calls with the same value do nothing.
     */
    private boolean shown;
    /**
     * Set on the first change to shown and never cleared, so onFirstShow runs once per fragment
     * instance, before that first refreshData.
     */
    private boolean everShown;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void refreshData() {
    }

    protected void onFirstShow() {
    }

    protected void onLazyStop() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed, the hint is only recorded by the superclass; onResume
        // reads it and applies it then.
        if (isResumed()) {
            updateShown(isVisibleToUser);
        }
    }

    private void updateShown(boolean visible) {
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (!visible) {
            onLazyStop();
            return;
        }
        if (!everShown) {
            everShown = true;
            onFirstShow();
        }
        refreshData();
    }

    public void showLoading(String msg) {
        // Dismisses any earlier dialog first, so a second showLoading never leaves an older dialog
        // on screen with no reference to close it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(requireContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
    }
}
