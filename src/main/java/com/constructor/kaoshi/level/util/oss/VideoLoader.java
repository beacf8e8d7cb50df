/*
 * Lists the video files under a storage prefix by fetching the bucket's XML listing over
 * HttpURLConnection and turning each Key element into an SpkItem. listFiles runs each call on a
 * new thread and calls back on that thread; on any exception it only logs, so the callback is not
 * called at all. Each item's play address is the storage base plus the key with every path segment
 * percent-encoded.
 */
package com.constructor.kaoshi.level.util.oss;

import android.util.Log;
import android.util.Xml;

import com.constructor.kaoshi.level.AppSettings;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Lists the videos stored under a prefix in the object storage, through its HTTP listing
 * (GET <storage>/?prefix=<prefix>, a ListBucketResult of Contents/Key).
 */
public final class VideoLoader {
    private static final VideoLoader INSTANCE = new VideoLoader();

    private VideoLoader() {
    }

    public static VideoLoader getInstance() {
        return INSTANCE;
    }

    /** On a thread of its own; hands the callback one SpkItem per video, or nothing when the listing fails. */
    public void listFiles(final String prefix, final VideoCallback callback) {
        new Thread(() -> {
            try {
                callback.onCallBack(list(prefix));
            } catch (Exception e) {
                Log.e("VideoLoader", "listing " + prefix + " failed", e);
            }
        }).start();
    }

    private ArrayList<SpkItem> list(String prefix) throws Exception {
        String storage = AppSettings.storage();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                storage + "?prefix=" + URLEncoder.encode(prefix, "UTF-8")).openConnection();
        // Both timeouts are 15 seconds, so a stalled listing ends in an exception that is logged
        // rather than holding the thread indefinitely.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        ArrayList<SpkItem> items = new ArrayList<>();
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags named Key are read; every other event is skipped, so the
                // listing's other fields play no part.
                if (event != XmlPullParser.START_TAG || !parser.getName().equals("Key")) continue;
                String key = parser.nextText();
                // Keys ending in "/" are folder entries, not files, and are dropped.
                if (key.endsWith("/")) continue;
                String name = key.substring(key.lastIndexOf('/') + 1);
                // The title drops the extension after the last dot: "lessons/第1课.mp4" gives name
                // "第1课.mp4" and title "第1课"; with dot > 0, a name such as ".mp4" keeps its full
                // text as title.
                int dot = name.lastIndexOf('.');
                items.add(new SpkItem(name, dot > 0 ? name.substring(0, dot) : name, storage + encodePath(key)));
            }
        } finally {
            connection.disconnect();
        }
        return items;
    }

    private static String encodePath(String key) throws Exception {
        StringBuilder path = new StringBuilder();
        for (String segment : key.split("/")) {
            if (path.length() > 0) path.append('/');
            // URLEncoder writes spaces as "+", which a URL path does not read as a space, so they
            // become "%20"; encoding segment by segment keeps the "/" separators literal.
            path.append(URLEncoder.encode(segment, StandardCharsets.UTF_8.name()).replace("+", "%20"));
        }
        return path.toString();
    }
}
