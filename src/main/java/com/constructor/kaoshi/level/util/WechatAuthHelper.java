package com.constructor.kaoshi.level.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat SDK: login sends the auth request to the WeChat app, whose answer comes
 * back through WXEntryActivity to onResp. Without the WeChat app the request can't be sent and login fails.
 */
public final class WechatAuthHelper {
    private static WechatAuthHelper instance;
    private final IWXAPI api;
    private LoginCallback callback;

    public interface LoginCallback {
        void onSuccess(String code);

        void onFailure();

        void onCancel();
    }

    private WechatAuthHelper(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        instance = new WechatAuthHelper(context, appId);
    }

    public static WechatAuthHelper getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void login(LoginCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            this.callback = null;
            callback.onFailure();
        }
    }

    /** The WeChat app's answer to the auth request. */
    public void onResp(BaseResp resp) {
        LoginCallback pending = callback;
        callback = null;
        if (pending == null || !(resp instanceof SendAuth.Resp)) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            pending.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            pending.onCancel();
        } else {
            pending.onFailure();
        }
    }
}
