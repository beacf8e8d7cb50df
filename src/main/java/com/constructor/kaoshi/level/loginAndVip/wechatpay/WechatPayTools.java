/*
 * Builds a WeChat Pay unified order as form fields, signs them with the merchant key and posts
 * them to the pay service, then reports the JSON answer's code and msg to the listener. A TreeMap
 * holds the fields, so both the signature and the form body follow key order. A failed request
 * reaches the listener as code -1 with a retry message.
 */
package com.constructor.kaoshi.level.loginAndVip.wechatpay;

import android.content.Context;

import com.constructor.kaoshi.level.AppSettings;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * WeChat Pay: asks the pay service to settle an order, signed with the merchant's key, and hands its answer
 * to the listener, off the main thread.
 */
public final class WechatPayTools {
    private WechatPayTools() {
    }

    public static void wechatPayUnifyOrder(Context context, String appId, String mchId, String apiKey,
                                           WechatModel order, OnRequestListener listener) {
        // TreeMap keeps keys sorted alphabetically, which the signature requires; a HashMap would
        // sign the pairs in no fixed order.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("out_trade_no", order.getOutTradeNo());
        params.put("total_fee", order.getTotalFee());
        params.put("body", order.getBody());
        params.put("package", String.valueOf(order.getPackageName()));
        params.put("notify_url", order.getNotifyUrl());
        params.put("trade_type", "APP");
        // The signature is computed before the sign field is added, so it covers every other field
        // but not itself.
        params.put("sign", sign(params, apiKey));
        RxHttpFormParam request = RxHttp.postForm(AppSettings.payService() + "pay/unifiedorder");
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.add(param.getKey(), param.getValue());
        }
        request.asClass(JsonObject.class).subscribe(
                answer -> listener.onCallback(answer.get("code").getAsInt(), answer.get("msg").getAsString()),
                error -> listener.onCallback(-1, "支付失败，请重试"));
    }

    /** WeChat Pay's MD5 signature: the sorted key=value pairs, then key=apiKey, digested, in upper case. */
    static String sign(Map<String, String> sorted, String apiKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // Example: {appid=a, body=b} with key k gives "appid=a&body=b&key=k", which is then
            // digested; a trailing "&" never appears because key= always follows.
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(apiKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032X pads back to 32 upper-case hex digits;
            // signum 1 keeps a digest with a high first bit positive.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
