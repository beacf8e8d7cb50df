/*
 * Password-change screen. A submit click runs local checks on the old, new and confirmation
 * fields, showing the first failure as a tip on the top bar. If all checks pass, it posts both
 * encoded passwords to the server. On a 200 reply it saves the returned user with the encoded new
 * password and closes; otherwise it shows the server message or a generic error. Views are found
 * through a lazily created id-to-view map.
 */
package com.constructor.kaoshi.level.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.util.PasswordEncoder;
import com.constructor.kaoshi.level.util.UserManager;
import com.constructor.kaoshi.level.loginAndVip.model.ApiModel;
import com.constructor.kaoshi.level.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

import io.reactivex.rxjava3.functions.Consumer;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class ChangePasswordActivity extends BaseActivity {

    /**
     * Created on the first findCachedView call. Keys are view ids and values are the views found.
     */
    private HashMap viewCache;

    /**
     * hideLoading
     * 隐藏loading
     */
    public static final void dismissLoading(ChangePasswordActivity activity) {
        // Static wrapper used from the anonymous response callbacks to hide the dialog opened in
        // update.
        activity.dismissLoadingDialog();
    }

    /**
     * showTip
     * 显示提示错误信息
     */
    public static final void showErrorTip(ChangePasswordActivity activity, View v, String info) {
        activity.showTip(v, info);
    }

    /**
     * Checks run in order and stop at the first failure. An empty old password, an empty new one,
     * a new one under 6 characters, then a confirmation mismatch; for example, "abc12" has length
     * 5 and shows the length tip. Nothing is trimmed, so spaces count toward length.
     */
    private final void checkAndSubmit()
    {
        EditText et_old_psw = (EditText) findCachedView(R.id.et_password);
        String oldPsw = et_old_psw.getText().toString();
        if (oldPsw.length() == 0)
        {
            QMUITopBarLayout view = (QMUITopBarLayout) findCachedView(R.id.topBar);
            String msg = "请输入旧密码";
            showTip(view, msg);
        } else
        {

            EditText et_new_psw1= (EditText) findCachedView(R.id.et_password1);
            String newPsw = et_new_psw1.getText().toString();
            if (newPsw.length() == 0)
            {
                QMUITopBarLayout view = (QMUITopBarLayout) findCachedView(R.id.topBar);
                String msg = "请输入新密码";
                showTip(view, msg);
            } else if (newPsw.length() < 6)
            {
                QMUITopBarLayout view = (QMUITopBarLayout) findCachedView(R.id.topBar);
                String msg = "新密码的长度不能少于6个字符";
                showTip(view, msg);

            } else
            {
                EditText et_confirm_new_psw2= (EditText) findCachedView(R.id.et_password2);
                String confirmNewPsw = et_confirm_new_psw2.getText().toString();

                // Exact, case-sensitive comparison of the confirmation field with the new
                // password.
                if (!confirmNewPsw.equals(newPsw))
                {
                    QMUITopBarLayout view = (QMUITopBarLayout) findCachedView(R.id.topBar);
                    String msg = "密码不一致";
                    showTip(view, msg);
                } else
                {
                    update(oldPsw, newPsw);
                }
            }
        }
    }

    private final void update( final String oldPsw, final String newPsw) {
        // Both callbacks dismiss this dialog, so it closes on success, server error and network
        // failure alike.
        showLoadingDialog("请稍后...");
        // Kept final so the success callback can write the same encoded value into the saved user.
        final String encodedNewPsw = PasswordEncoder.encode(newPsw);
        RxHttpFormParam param = RxHttp.postForm("api/updatePsw");
        param.add("appid", "YOUR_APP_ID");
        // Dereferences the current user directly, so this screen needs a logged-in user.
        param.add("username", UserManager.getInstance().getCurUser().getUsername());
        param.add("oldPsw", PasswordEncoder.encode(oldPsw));
        param.add("newPsw", encodedNewPsw);
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so toasts and views are touched safely.
        param.asClass(ApiModel.class).to(RxLife.<ApiModel>toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                ChangePasswordActivity.this.dismissLoading(ChangePasswordActivity.this);
                String msg;
                // Only code 200 counts as success; any other code falls through to the message
                // branches.
                if (apiModel.getCode() == 200) {
                    msg = "密码修改成功";
                    Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_LONG).show();
                    // The server-returned user replaces the stored one, with the password swapped
                    // for the encoded value computed before the request.
                    User user = apiModel.getObj();
                    user.setPassword(encodedNewPsw);
                    UserManager.getInstance().saveUser(user);
                    ChangePasswordActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    ChangePasswordActivity.showErrorTip(ChangePasswordActivity.this,  ChangePasswordActivity.this.findCachedView(R.id.topBar), "网络异常，请重试！");
                } else {
                    ChangePasswordActivity.showErrorTip(ChangePasswordActivity.this,  ChangePasswordActivity.this.findCachedView(R.id.topBar), apiModel.getMsg());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                ChangePasswordActivity.this.dismissLoading(ChangePasswordActivity.this);
                ChangePasswordActivity.showErrorTip(ChangePasswordActivity.this,  ChangePasswordActivity.this.findCachedView(R.id.topBar), "密码修改失败");
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return  R.layout.login_activity_change_password;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("修改密码");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChangePasswordActivity.this.finish();
            }
        });
    }

    // 按 id 缓存已查找到的视图
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public final void onItemBtnClick(View v) {

        // Only the submit button triggers validation; clicks from any other view are ignored.
        if (v.equals(this.findCachedView(R.id.btn_submit))) {
            checkAndSubmit();
        }
    }
}
