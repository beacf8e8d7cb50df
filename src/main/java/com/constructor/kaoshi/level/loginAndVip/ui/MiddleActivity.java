/*
 * Drives a login screen that supports two routes: account and password, or WeChat authorization.
 * On the WeChat route, the code from WechatAuthHelper is exchanged for an access token and openid.
 * The openid is used to fetch the profile, then to register with the app's backend. If the backend
 * answers with code 1, it logs in with the same openid instead. Every successful route stores the
 * returned User, posts a UserEvent and closes the screen, first opening VipActivity when isBuy is
 * set and the user is not a VIP. Each WeChat and login step requires the agreement checkbox to be
 * selected.
 */
package com.constructor.kaoshi.level.loginAndVip.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.PrivacyActivity;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.entity.UserEvent;
import com.constructor.kaoshi.level.util.PasswordEncoder;
import com.constructor.kaoshi.level.util.UserManager;
import com.constructor.kaoshi.level.util.WechatAuthHelper;
import com.constructor.kaoshi.level.loginAndVip.model.ApiModel;
import com.constructor.kaoshi.level.loginAndVip.model.User;
import com.constructor.kaoshi.level.loginAndVip.wechatpay.WechatLoginModel;
import com.constructor.kaoshi.level.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class MiddleActivity extends BaseActivity {
    /**
     * Single shared Launcher instance; the static launch method delegates to it.
     */
    public static final Launcher LAUNCHER = new Launcher();
    /**
     * Read from the "isBuy" intent extra in initViews. After any successful login, a true value
     * together with getIsVip() == 0 opens VipActivity before this screen finishes.
     */
    private boolean isBuy;
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private HashMap viewCache;

    /**
     * Opens the loading dialog that stays visible across the whole WeChat chain (token, profile,
     * register, and possibly login). Each failure branch further down dismisses it.
     */
    private final void loginWithWechatCode(String code) {
        showLoadingDialog("正在登录...");
        String format = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
        // RxLife.toMain delivers both callbacks on the main thread and ties the request to this
        // activity's lifecycle, so the Toast and dialog calls run on the UI thread.
        RxHttp.get(format)
                .asClass(WechatLoginModel.class)
                .to(RxLife.<WechatLoginModel>toMain(this))
                .subscribe(new Consumer<WechatLoginModel>() {
                    @Override
                    public void accept(WechatLoginModel response) {
                        // Success continues the chain without dismissing the dialog; the next step
                        // needs both the openid and the access token from this response.
                        MiddleActivity.this.fetchWechatUserInfo(response.openid, response.access_token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MiddleActivity.this.dismissLoadingDialog();
                        Toast.makeText(MiddleActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Second WeChat step: it needs the access token and openid from the token exchange and hands
     * the profile to registerWechatUser.
     */
    private final void fetchWechatUserInfo(String openid, String access_token) {
        String format = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", access_token, openid);
        RxHttp.get(format)
                .asClass(WechatUserInfo.class)
                .to(RxLife.<WechatUserInfo>toMain(this))
                .subscribe(new Consumer<WechatUserInfo>() {
                    @Override
                    public void accept(WechatUserInfo response) {
                        // A null or empty errcode counts as success. Any other value ends the
                        // chain with a toast and closes the dialog.
                        if (TextUtils.isEmpty(response.errcode)) {
                            MiddleActivity.this.registerWechatUser(response);
                        } else {
                            Toast.makeText(MiddleActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                            MiddleActivity.this.dismissLoadingDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MiddleActivity.this.dismissLoadingDialog();
                        Toast.makeText(MiddleActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The backend password is PasswordEncoder.encode(openid), so the same WeChat account always
     * yields the same credentials. This lets the code-1 branch log in with values matching what
     * was sent to register.
     */
    private final void registerWechatUser(final WechatUserInfo userInfo) {
        final String password = PasswordEncoder.encode(userInfo.openid);
        RxHttpFormParam param = RxHttp.postForm("api/doRegister");
        param.add("appid", "YOUR_APP_ID");
        param.add("username", userInfo.openid);
        param.add("pwd", password);
        param.add("loginType", "2");
        param.add("nickName", userInfo.nickname);
        param.asClass(ApiModel.class)
                .to(RxLife.<ApiModel>toMain(this))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public void accept(ApiModel apiModel) {
                        // Only code 200 is treated as a completed registration. The dialog is
                        // closed here and not before the branch, because the code-1 path still
                        // needs it open.
                        if (apiModel.getCode() == 200) {
                            MiddleActivity.this.dismissLoadingDialog();
                            //登录成功，将用户信息存储到本地
                            Toast.makeText(MiddleActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = apiModel.getObj();
                            // The stored User carries the encoded value, not the raw openid.
                            user.setPassword(password);
                            UserManager.getInstance().saveUser(user);
                            //告诉他用户改变了
                            EventBus.getDefault().post(new UserEvent());
                            // Checked before finish() so the VIP screen is started while this
                            // activity is still alive.
                            if (isBuy && user.getIsVip() == 0) {
                                AnkoInternals.internalStartActivity(MiddleActivity.this, VipActivity.class, new Pair[0]);
                            }
                            MiddleActivity.this.finish();
                        } else if (apiModel.getCode() == 1) {
                            // Passes the openid as both account and password. loginWithPassword
                            // encodes the password itself, so the pwd it sends equals the one sent
                            // to api/doRegister above.
                            MiddleActivity.this.loginWithPassword(userInfo.openid, userInfo.openid);
                        } else {
                            // Any code other than 200 or 1 shows the server message, or a generic
                            // network tip when the message is null or empty.
                            MiddleActivity.this.dismissLoadingDialog();
                            //返回错误，失败提示
                            if (TextUtils.isEmpty(apiModel.getMsg())) {
                                MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), "网络异常，请重试！");
                            } else {
                                MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), apiModel.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MiddleActivity.this.dismissLoadingDialog();
                        MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), "网络异常，请重试！");
                    }
                });
    }

    /**
     * Opens no dialog of its own; it is reached only from the code-1 branch of registerWechatUser,
     * while the WeChat dialog is still showing. It closes that dialog first on every outcome.
     */
    private final void loginWithPassword(final String account, final String password) {
        final String encryptPwd = PasswordEncoder.encode(password);
        RxHttpFormParam param = RxHttp.postForm("api/dologin");
        param.add("appid", "YOUR_APP_ID");
        param.add("username", account);
        param.add("pwd", encryptPwd);
        param.asClass(ApiModel.class)
                .to(RxLife.<ApiModel>toMain(this))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public void accept(ApiModel apiModel) {
                        MiddleActivity.this.dismissLoadingDialog();

                        if (apiModel.getCode() == 200) {
                            //登录成功，将用户信息存储到本地
                            Toast.makeText(MiddleActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = apiModel.getObj();
                            // Stores the encoded password, the same form that was sent to the
                            // server.
                            user.setPassword(encryptPwd);
                            UserManager.getInstance().saveUser(user);
                            //告诉他用户改变了
                            EventBus.getDefault().post(new UserEvent());
                            if (isBuy && user.getIsVip() == 0) {
                                AnkoInternals.internalStartActivity(MiddleActivity.this, VipActivity.class, new Pair[0]);
                            }
                            MiddleActivity.this.finish();
                        } else {
                            //返回错误，失败提示
                            if (TextUtils.isEmpty(apiModel.getMsg())) {
                                MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), "网络异常，请重试！");
                            } else {
                                MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), apiModel.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MiddleActivity.this.dismissLoadingDialog();
                        // Network or parse failures show a fixed message rather than the server's
                        // text.
                        MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), "登录失败");
                    }
                });
    }

    /**
     * Login for the typed credentials. It differs from loginWithPassword in two ways: it opens its
     * own loading dialog, and it sets RESULT_OK before finishing.
     */
    private final void loginAndReturnResult(final String account, final String password) {
        this.showLoadingDialog("正在登录...");
        final String encryptPwd = PasswordEncoder.encode(password);
        RxHttpFormParam param = RxHttp.postForm("api/dologin");
        param.add("appid", "YOUR_APP_ID");
        param.add("username", account);
        param.add("pwd", encryptPwd);
        param.asClass(ApiModel.class)
                .to(RxLife.<ApiModel>toMain(this))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public void accept(ApiModel apiModel) {
                        // Dismissed before checking the code so the dialog closes whether or not
                        // login succeeds.
                        MiddleActivity.this.dismissLoadingDialog();

                        if (apiModel.getCode() == 200) {
                            //登录成功，将用户信息存储到本地
                            Toast.makeText(MiddleActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = apiModel.getObj();
                            user.setPassword(encryptPwd);
                            UserManager.getInstance().saveUser(user);
                            //告诉他用户改变了
                            EventBus.getDefault().post(new UserEvent());
                            if (isBuy && user.getIsVip() == 0) {
                                AnkoInternals.internalStartActivity(MiddleActivity.this, VipActivity.class, new Pair[0]);
                            }
                            // Set before finish() so a caller that started this screen for a
                            // result receives RESULT_OK. Failure paths set no result and leave the
                            // screen open for another attempt.
                            MiddleActivity.this.setResult(Activity.RESULT_OK);
                            MiddleActivity.this.finish();
                        } else {
                            //返回错误，失败提示
                            if (TextUtils.isEmpty(apiModel.getMsg())) {
                                MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), "网络异常，请重试！");
                            } else {
                                MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), apiModel.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MiddleActivity.this.dismissLoadingDialog();
                        MiddleActivity.this.showTip((LinearLayout) MiddleActivity.this.findCachedView(R.id.ll_agree), "登录失败");
                    }
                });
    }

    /**
     * Dispatches clicks by reference comparison with the cached views, tested in order. A view
     * matching none of them is ignored.
     */
    public final void onItemBtnClick(View v) {
        if (v == this.findCachedView(R.id.btn_wechat_login)) {
            this.startWechatLogin();
        } else if (v == this.findCachedView(R.id.ll_register)) {
            // Forwards isBuy so the registration screen can apply the same VIP follow-up.
            RegisterActivity.LAUNCHER.start(MiddleActivity.this, MiddleActivity.this.isBuy);
        } else if (v == this.findCachedView(R.id.tv_login)) {
            this.checkInputAndLogin();
        } else if (v == this.findCachedView(R.id.ll_agree)) {
            // The ImageView's selected state is the agreement flag read by checkInputAndLogin and
            // startWechatLogin. This branch flips it and swaps the icon to match.
            ImageView agree = ((ImageView) this.findCachedView(R.id.agree));
            agree.setSelected(!agree.isSelected());
            if (agree.isSelected()) {
                ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            } else {
                ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_nor);
            }
        } else if (v == this.findCachedView(R.id.tv_agreement)) {
            // Opening either document also marks the agreement as accepted. This link passes 1 to
            // PrivacyActivity; the privacy link below passes 0.
            ImageView agree = ((ImageView) this.findCachedView(R.id.agree));
            agree.setSelected(true);
            ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.LAUNCHER.launch(MiddleActivity.this, 1);
        } else if (v == this.findCachedView(R.id.tv_privacy)) {
            ImageView agree = ((ImageView) this.findCachedView(R.id.agree));
            agree.setSelected(true);
            ((ImageView) this.findCachedView(R.id.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.LAUNCHER.launch(MiddleActivity.this, 0);
        }
    }

    /**
     * Validates in a fixed order and shows only the first problem: empty account, then empty
     * password, then unchecked agreement. For example, account "a" with an empty password shows
     * "请输入密码" without checking the box. Input is not trimmed, so a single space counts as filled
     * in.
     */
    private final void checkInputAndLogin() {
        EditText et_account = (EditText) this.findCachedView(R.id.et_account);
        String account = et_account.getText().toString();
        if (account.length() == 0) {
            this.showTip((LinearLayout) this.findCachedView(R.id.ll_agree), "请输入账号");
        } else {
            EditText et_password = (EditText) this.findCachedView(R.id.et_password);
            String password = et_password.getText().toString();
            if (password.length() == 0) {
                this.showTip((LinearLayout) this.findCachedView(R.id.ll_agree), "请输入密码");
            } else {
                ImageView agree = ((ImageView) this.findCachedView(R.id.agree));
                if (agree.isSelected()) {
                    // Uses the result-returning variant, so a caller sees RESULT_OK after a
                    // typed-credential login.
                    this.loginAndReturnResult(account, password);
                } else {
                    this.showTip((LinearLayout) this.findCachedView(R.id.ll_agree), "请阅读并勾选用户协议");
                }
            }
        }
    }

    /**
     * Starts WeChat authorization only once the agreement box is selected. The helper is
     * initialized on each call before login is requested.
     */
    private final void startWechatLogin() {
        ImageView agree = ((ImageView) this.findCachedView(R.id.agree));
        if (!agree.isSelected()) {
            this.showTip((LinearLayout) this.findCachedView(R.id.ll_agree), "请阅读并勾选用户协议");
        } else {
            WechatAuthHelper.init(this, "YOUR_WECHAT_APP_ID");
            WechatAuthHelper.getInstance().login(new WechatAuthHelper.LoginCallback() {
                @Override
                public void onFailure() {
                    // Failure and cancel only show a toast. No loading dialog has been opened yet
                    // at this point, so there is nothing to dismiss.
                    Toast.makeText(MiddleActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(MiddleActivity.this, "用户取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String code) {
                    // The authorization code starts the token exchange in loginWithWechatCode.
                    MiddleActivity.this.loginWithWechatCode(code);
                }
            });
        }
    }

    /**
     * Static entry point equivalent to calling LAUNCHER.launch directly.
     */
    public static final void launch(Context context, boolean isBuy) {
        LAUNCHER.launch(context, isBuy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_middle;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MiddleActivity.this.finish();
            }
        });
        // Registers the app with the WeChat SDK when the screen is set up, before any login button
        // can be pressed.
        WXAPIFactory.createWXAPI(MiddleActivity.this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
        // Defaults to false when the extra is absent, so a plain launch never opens VipActivity
        // after login.
        isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    // Looks a view up once by id and keeps it for later calls.
    public View findCachedView(int id) {
        // The map is created on first use, so the first lookup works even before any view has been
        // cached.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null result from findViewById is stored but still counts as a miss on the next call,
        // so a missing view is looked up again each time.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Starts this activity with the isBuy flag. The private constructor leaves LAUNCHER as the
     * only instance.
     */
    public static final class Launcher {
        public final void launch(Context context, boolean isBuy) {
            // A null context does nothing and throws nothing.
            if (context != null) {
                // The "isBuy" key must match the key read by getBooleanExtra in initViews;
                // otherwise the flag silently falls back to false.
                AnkoInternals.internalStartActivity(context, MiddleActivity.class, new Pair[]{TuplesKt.to("isBuy", isBuy)});
            }

        }

        private Launcher() {
        }
    }
}
