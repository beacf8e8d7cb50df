package com.constructor.kaoshi.level.loginAndVip.wechatpay;

import android.content.Context;

import com.constructor.kaoshi.level.AppSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * WeChat Pay: asks the pay service to settle an order, signed with the merchant's key, and hands its answer
 * to the listener, off the main thread.
 */
public final class WechatPayTools {
    private WechatPayTools() {
    }

    public static void wechatPayUnifyOrder(Context context, String appId, String mchId, String apiKey,
                                           WechatModel order, OnRequestListener listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("out_trade_no", order.getOutTradeNo());
        params.put("total_fee", order.getTotalFee());
        params.put("body", order.getBody());
        params.put("package", String.valueOf(order.getPackageName()));
        params.put("notify_url", order.getNotifyUrl());
        params.put("trade_type", "APP");
        params.put("sign", sign(params, apiKey));
        new Thread(() -> {
            try {
                JsonObject answer = new Gson().fromJson(post(AppSettings.payService() + "pay/unifiedorder", params),
                        JsonObject.class);
                listener.onCallback(answer.get("code").getAsInt(), answer.get("msg").getAsString());
            } catch (Exception e) {
                listener.onCallback(-1, "支付失败，请重试");
            }
        }).start();
    }

    /** WeChat Pay's MD5 signature: the sorted key=value pairs, then key=apiKey, digested, in upper case. */
    static String sign(Map<String, String> sorted, String apiKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(apiKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
