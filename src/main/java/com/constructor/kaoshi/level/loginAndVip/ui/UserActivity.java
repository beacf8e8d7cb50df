/*
 * Shows the signed-in user's profile and VIP state and offers change password, VIP purchase,
 * logout and account deletion. initViews fills both groups of rows from the current user in
 * UserManager, so a current user must exist when the screen opens. btnClick routes clicks by
 * comparing the view with cached views. Logout and a successful deletion both clear the user, post
 * a UserEvent and finish the screen. A VIP purchase that returns RESULT_OK only redraws the VIP
 * rows.
 */
package com.constructor.kaoshi.level.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.entity.UserEvent;
import com.constructor.kaoshi.level.loginAndVip.model.AdConfigModel;
import com.constructor.kaoshi.level.loginAndVip.model.User;
import com.constructor.kaoshi.level.util.UserManager;
import com.constructor.kaoshi.level.util.VipTypeCodes;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class UserActivity extends BaseActivity {
    /**
     * Id-to-view cache for findCachedView, created on first lookup and never cleared.
     */
    private HashMap viewCache;

    /**
     * A view matching none of the four ids does nothing. Change password starts without waiting
     * for a result, so nothing here is redrawn when it returns.
     */
    public final void btnClick(View view) {
        if (view == this.findCachedView(R.id.changePassword)) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else {
            androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> callback;
            if (view == this.findCachedView(R.id.continueVip)) {
                callback = new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                    @Override
                    public final void onActivityResult(androidx.activity.result.ActivityResult result) {
                        // VIP rows are reloaded only when VipActivity returns RESULT_OK. The
                        // user info rows are not refreshed.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            UserActivity.refreshVipInfoStatic(UserActivity.this);
                        }

                    }
                };
                // Registering under the key "vip" returns a launcher that starts VipActivity at
                // once, and its result goes to the callback above.
                this.getActivityResultRegistry().register("vip", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), callback).launch(new Intent(this, VipActivity.class));
            } else if (view == this.findCachedView(R.id.logout)) {
                // Logout only clears the local user, with no server request, before UserEvent is
                // posted and the screen closes.
                UserManager.getInstance().logout();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
                this.finish();
            } else if (view == this.findCachedView(R.id.deleteAccount)) {
                this.showDeleteDialog();
            }
        }

    }

    /**
     * The dialog title carries the warning text. Cancel uses the shared DismissListener, and the
     * confirm action dismisses and then starts deletion.
     */
    private final void showDeleteDialog() {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder dialog = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(activity);
        dialog.setTitle("1.注销账号不是退出登录，注销后不可恢复。\n" +
                "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                "3.因您注销账号造成的会员权益损失，由用户个人承担。");
        dialog.addAction("取消", DismissListener.INSTANCE);
        dialog.addAction("注销", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Deletion is started only from this confirm action.
                runDeleteAccount(UserActivity.this);
            }
        });
        dialog.show();
    }

    public static final void runDeleteAccount(UserActivity activity) {
        activity.deleteAccount();
    }

    public static final void hideLoadingStatic(UserActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Precondition: a current user exists, since getCurUser().getUsername() is called before any
     * request is sent.
     */
    private final void deleteAccount() {
        this.showLoadingDialog("");
        RxHttpFormParam request = RxHttp.postForm("api/delAccount");
        UserManager manager = UserManager.getInstance();
        request.add("username", manager.getCurUser().getUsername());
        request.add("appid", "YOUR_APP_ID");
        UserManager currentManager = UserManager.getInstance();
        // Sends whatever password is stored on the user. For users saved by RegisterActivity, that
        // is the encoded form, not the typed text.
        String password = currentManager.getCurUser().getPassword();
        request.add("password", password);
        request.asClass(AdConfigModel.class).to(RxLife.<AdConfigModel>toMain(this)).subscribe(new Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel apiModel) {
                UserActivity.this.dismissLoadingDialog();
                // Only code 200 deletes locally by logging out, posting UserEvent and finishing.
                // Any other code, like an error below, keeps the user signed in and only shows the
                // failure toast.
                if (apiModel.getCode() == 200) {
                    UserManager.getInstance().logout();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    UserActivity.this.finish();
                } else {
                    Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                UserActivity.this.dismissLoadingDialog();
                Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserActivity.this.finish();
            }
        });
        // User rows are filled before VIP rows, and both read the stored user without a request.
        this.refreshUserInfo();
        this.refreshVipInfo();
    }

    /**
     * Login type "1" shows the username in both fields and keeps the change-password row. Any
     * other type, null included since "1".equals(null) is false, shows the nickname and hides that
     * row.
     */
    private final void refreshUserInfo() {
        UserManager manager = UserManager.getInstance();
        User user = manager.getCurUser();
        RelativeLayout changePasswordLayout;
        int visibility;
        if ("1".equals(user.getLoginType())) {
            TextView usernameView = (TextView) this.findCachedView(R.id.username);
            usernameView.setText(user.getUsername());
            TextView nickView = (TextView) this.findCachedView(R.id.nick);
            nickView.setText(user.getUsername());
            changePasswordLayout = (RelativeLayout) this.findCachedView(R.id.changePassword);
            visibility = View.VISIBLE;
        } else {
            TextView usernameView = (TextView) this.findCachedView(R.id.username);
            usernameView.setText(user.getNickName());
            TextView nickView = (TextView) this.findCachedView(R.id.nick);
            nickView.setText(user.getNickName());
            changePasswordLayout = (RelativeLayout) this.findCachedView(R.id.changePassword);
            // Other login types show the nickname and hide the change-password row.
            visibility = View.GONE;
        }

        changePasswordLayout.setVisibility(visibility);
    }

    public static final void refreshVipInfoStatic(UserActivity activity) {
        activity.refreshVipInfo();
    }

    /**
     * For a VIP, vipType "0" shows the long-term label as the days value. Otherwise an empty or
     * null vipDay hides the day row, and a non-empty one shows the row with that text. A non-VIP
     * sees the continue button again, plain-user labels and 0 days.
     */
    private final void refreshVipInfo() {
        UserManager manager = UserManager.getInstance();
        User user = manager.getCurUser();
        if (manager.isVip()) {
            TextView textView = (TextView) this.findCachedView(R.id.continueVip);
            textView.setVisibility(View.GONE);
            textView = (TextView) this.findCachedView(R.id.vipState);
            textView.setText("已开通会员");
            textView = (TextView) this.findCachedView(R.id.vipType);
            textView.setText(VipTypeCodes.getDisplayName(user.getVipType()));
            if ("0".equals(user.getVipType())) {
                textView = (TextView) this.findCachedView(R.id.vipAvailableDays);
                textView.setText("长期");
            } else if (TextUtils.isEmpty(user.getVipDay())) {
                RelativeLayout limitDayLayout = (RelativeLayout) this.findCachedView(R.id.limitDayLayout);
                limitDayLayout.setVisibility(View.GONE);
            } else {
                RelativeLayout limitDayLayout = (RelativeLayout) this.findCachedView(R.id.limitDayLayout);
                limitDayLayout.setVisibility(View.VISIBLE);
                textView = (TextView) this.findCachedView(R.id.vipAvailableDays);
                textView.setText(user.getVipDay());
            }
        } else {
            TextView textView = (TextView) this.findCachedView(R.id.continueVip);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) this.findCachedView(R.id.vipState);
            textView.setText("未开通会员");
            textView = (TextView) this.findCachedView(R.id.vipType);
            textView.setText("普通用户");
            textView = (TextView) this.findCachedView(R.id.vipAvailableDays);
            textView.setText("0");
        }

    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are the boxed id. A missing view is stored as null, so get returns null again and
        // findViewById runs on every later call for that id.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
