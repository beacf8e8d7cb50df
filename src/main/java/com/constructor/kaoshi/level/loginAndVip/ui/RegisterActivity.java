/*
 * Runs account registration: a caller opens the screen through LAUNCHER, and the user fills in
 * account, password and confirmation and ticks an agreement box. A register click validates the
 * input before posting it to the server. On a 200 reply the returned user is saved, a UserEvent is
 * posted and the screen finishes with RESULT_OK. The fromBuy flag, read from the intent in
 * initViews, decides whether a non-VIP user goes on to VipActivity. Views are reached through
 * findCachedView.
 */
package com.constructor.kaoshi.level.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.PrivacyActivity;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.entity.UserEvent;
import com.constructor.kaoshi.level.loginAndVip.model.ApiModel;
import com.constructor.kaoshi.level.loginAndVip.model.User;
import com.constructor.kaoshi.level.util.PasswordEncoder;
import com.constructor.kaoshi.level.util.UserManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class RegisterActivity extends BaseActivity {
    /**
     * The only Launcher instance, since its constructor is private.
     */
    public static final RegisterActivity.Launcher LAUNCHER = new RegisterActivity.Launcher();
    /**
     * Set from the "isBuy" extra in initViews, false when the extra is absent, and read only after
     * a successful registration.
     */
    private boolean fromBuy;
    /**
     * Id-to-view cache used by findCachedView. It is created on first use and never cleared, so it
     * only stays valid while the content layout is not replaced.
     */
    private HashMap viewCache;

    public static final class Launcher {
        private Launcher() {
        }

        // Opens the register screen and finishes the caller once registration succeeds.
        public final void start(ComponentActivity context, boolean fromBuy) {
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.putExtra("isBuy", fromBuy);
            // The caller is finished only when this screen ends with RESULT_OK. Leaving by
            // back or the top-bar button keeps the caller open.
            context.getActivityResultRegistry().register("register",
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new FinishOnResult(context)).launch(new Intent(intent));
        }
    }

    /**
     * Dispatches by comparing the clicked view with cached views, and ignores any view matching
     * none of the four ids. The agreement state lives only in the selected flag of the agree
     * image, which validateInput reads later.
     */
    public final void onItemBtnClick(View v) {
        if (v == this.findCachedView(R.id.register)) {
            validateInput();
        } else if (v == this.findCachedView(R.id.agreeLayout)) {
            ImageView agree = (ImageView) this.findCachedView(R.id.agree);
            // Toggles the flag and then swaps the image to match it.
            agree.setSelected(!agree.isSelected());
            if (agree.isSelected()) {
                ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            } else {
                ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_nor);
            }
        } else if (v == this.findCachedView(R.id.privacyPolicy)) {
            ImageView agree = (ImageView) this.findCachedView(R.id.agree);
            // Opening either document ticks the box first, then opens PrivacyActivity with 0 for
            // the privacy policy and 1 for the user agreement.
            agree.setSelected(true);
            ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.LAUNCHER.launch(this, 0);
        } else if (v == this.findCachedView(R.id.userAgreement)) {
            ImageView agree = (ImageView) this.findCachedView(R.id.agree);
            agree.setSelected(true);
            ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.LAUNCHER.launch(this, 1);
        }

    }

    /**
     * Checks rules in order: account present and at least 6 characters, then password the same
     * way, then confirmation equal to password, then agreement ticked. Only the first failure is
     * shown. For example, account "abc" gives the short-account tip and the password is never
     * read.
     */
    private final void validateInput() {
        EditText accountInput = (EditText) this.findCachedView(R.id.et_account);
        String account = accountInput.getText().toString();
        LinearLayout tipAnchor;
        String tip;
        if (account.length() == 0) {
            tipAnchor = (LinearLayout) this.findCachedView(R.id.agreeLayout);
            tip = "请输入账号";
        } else if (account.length() < 6) {
            tipAnchor = (LinearLayout) this.findCachedView(R.id.agreeLayout);
            tip = "账号的长度不能少于6个字符";
        } else {
            EditText passwordInput = (EditText) this.findCachedView(R.id.et_password);
            String password = passwordInput.getText().toString();
            if (password.length() == 0) {
                tipAnchor = (LinearLayout) this.findCachedView(R.id.agreeLayout);
                tip = "请输入密码";
            } else if (password.length() < 6) {
                tipAnchor = (LinearLayout) this.findCachedView(R.id.agreeLayout);
                tip = "密码的长度不能少于6个字符";
            } else {
                EditText confirmInput = (EditText) this.findCachedView(R.id.et_password1);
                if (!password.equals(confirmInput.getText().toString())) {
                    tipAnchor = (LinearLayout) this.findCachedView(R.id.agreeLayout);
                    tip = "密码不一致";
                } else {
                    ImageView agree = (ImageView) this.findCachedView(R.id.agree);
                    if (agree.isSelected()) {
                        this.doRegister(account, password);
                        return;
                    }

                    tipAnchor = (LinearLayout) this.findCachedView(R.id.agreeLayout);
                    tip = "请阅读并勾选用户协议";
                }
            }
        }

        this.showTip(tipAnchor, tip);
    }

    /**
     * The password is encoded once, and that same encoded value is sent as pwd and later stored on
     * the user. The loading dialog shown here is closed in both consumers.
     */
    private final void doRegister(final String username, final String password) {
        this.showLoadingDialog("请稍后...");
        final String encodedPassword = PasswordEncoder.encode(password);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", username);
        request.add("pwd", encodedPassword);
        // "1" is the login type that UserActivity treats as a username-and-password account.
        request.add("loginType", "1");
        // toMain delivers the reply on the main thread and ties the subscription to this activity.
        request.asClass(ApiModel.class).to(RxLife.<ApiModel>toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.this.dismissLoadingDialog();
                String tip;
                // Only 200 is success. Code 1 means the account is taken, and any other code shows
                // the server message, or the network tip when that message is empty.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    // Only a user who came from a purchase flow and has isVip 0 is sent to
                    // VipActivity, which is started before this screen finishes.
                    if (isFromBuy(RegisterActivity.this) && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }

                    // RESULT_OK also makes the launching screen finish through
                    // FinishOnResult.
                    RegisterActivity.this.setResult(Activity.RESULT_OK);
                    RegisterActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    tip = "账号已存在";
                    RegisterActivity.this.showTip(RegisterActivity.this.findCachedView(R.id.agreeLayout), tip);
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    tip = "网络异常，请重试！";
                    RegisterActivity.this.showTip(RegisterActivity.this.findCachedView(R.id.agreeLayout), tip);
                } else {
                    RegisterActivity.this.showTip(RegisterActivity.this.findCachedView(R.id.agreeLayout), apiModel.getMsg());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // Any request or parsing failure ends here with the generic network tip, leaving
                // the typed input in place for a retry.
                RegisterActivity.this.dismissLoadingDialog();
                String tip = "网络异常，请重试！";
                RegisterActivity.this.showTip(RegisterActivity.this.findCachedView(R.id.agreeLayout), tip);
            }
        });
    }

    protected boolean shouldShowTopBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        this.fromBuy = this.getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Static forwarders that give outside code the private fromBuy flag and the inherited dialog
     * and tip helpers.
     */
    public static final void hideLoadingStatic(RegisterActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static final boolean isFromBuy(RegisterActivity activity) {
        return activity.fromBuy;
    }

    public static final void showTipStatic(RegisterActivity activity, View view, String tip) {
        activity.showTip(view, tip);
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed as the key. A null lookup is stored too, but since get then returns
        // null, findViewById runs again on later calls.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
