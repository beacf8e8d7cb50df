/*
 * Passes WeChat SDK callbacks to the shared WechatAuthHelper. onCreate has the helper's API
 * dispatch the launching intent to this handler, and each callback finishes the screen.
 */
package com.constructor.kaoshi.level.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.constructor.kaoshi.level.util.WechatAuthHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen the WeChat app answers through: it hands the answer to WechatAuthHelper and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatAuthHelper helper = WechatAuthHelper.getInstance();
        // With no helper yet, or an intent the SDK does not handle, no callback will come, so the
        // screen closes at once.
        if (helper == null || !helper.getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatAuthHelper.getInstance().onResp(resp);
        finish();
    }
}
