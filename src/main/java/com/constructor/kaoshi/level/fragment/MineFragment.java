/*
 * Builds the 我的 tab from the user saved in UserManager. initViews wires four rows and fills the
 * name line, and the EventBus subscription fills it again whenever a UserEvent is posted. The
 * login and VIP rows branch on whether a user is saved: with none they open MiddleActivity,
 * passing true only from the VIP row, otherwise they open the user or VIP screen. The two legal
 * rows open PrivacyActivity with type 0 for the privacy row and 1 for the agreement row.
 */
package com.constructor.kaoshi.level.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.PrivacyActivity;
import com.constructor.kaoshi.level.base.BaseFragment;
import com.constructor.kaoshi.level.entity.UserEvent;
import com.constructor.kaoshi.level.loginAndVip.model.User;
import com.constructor.kaoshi.level.loginAndVip.ui.MiddleActivity;
import com.constructor.kaoshi.level.loginAndVip.ui.UserActivity;
import com.constructor.kaoshi.level.loginAndVip.ui.VipActivity;
import com.constructor.kaoshi.level.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

/**
 * The 我的 tab: the login row (the user's name, or a prompt to log in), VIP membership, and the legal pages.
 * The account screens post UserEvent when the user changes, and the login row follows.
 */
public final class MineFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving while the
        // view is gone; onUserEvent therefore checks getView before touching any view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        View view = requireView();
        // The user is read at click time rather than cached, so a login or logout made on another
        // screen takes effect on the next tap.
        view.findViewById(R.id.loginRow).setOnClickListener(v -> {
            if (UserManager.getInstance().getCurUser() == null) {
                MiddleActivity.launch(requireContext(), false);
            } else {
                AnkoInternals.internalStartActivity(requireContext(), UserActivity.class, new Pair[0]);
            }
        });
        view.findViewById(R.id.vipRow).setOnClickListener(v -> {
            if (UserManager.getInstance().getCurUser() == null) {
                MiddleActivity.launch(requireContext(), true);
            } else {
                AnkoInternals.internalStartActivity(requireContext(), VipActivity.class, new Pair[0]);
            }
        });
        view.findViewById(R.id.privacyRow).setOnClickListener(v -> PrivacyActivity.launch(requireContext(), 0));
        view.findViewById(R.id.agreementRow).setOnClickListener(v -> PrivacyActivity.launch(requireContext(), 1));
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // An event can come between onDestroyView and onDestroy, when requireView would throw; the
        // null check skips it, and initViews fills the name again when the view is rebuilt.
        if (getView() != null) showUser();
    }

    private void showUser() {
        User user = UserManager.getInstance().getCurUser();
        String name;
        if (user == null) {
            name = "登录/注册";
        } else {
            // Login type "1" shows the username; any other value, including null, shows the
            // nickname.
            name = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        }
        ((TextView) requireView().findViewById(R.id.userName)).setText(name);
    }
}
