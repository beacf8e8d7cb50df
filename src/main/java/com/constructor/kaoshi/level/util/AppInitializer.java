package com.constructor.kaoshi.level.util;

import android.app.Activity;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.constructor.kaoshi.level.ads.AdSdk;
import com.constructor.kaoshi.level.entity.JsonBaseModel;

import org.litepal.LitePal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs at each start: on the first one it imports the bundled question bank into the store, one
 * JsonBaseModel per asset file (past papers under 历年真题 are type 2, chapters type 1, each named after its
 * file); then it initialises the ad SDK.
 */
public class AppInitializer {
    private static final String PAST_PAPERS = "历年真题";
    private static final String BANK_SUFFIX = ".txt";

    public void init(Activity activity) {
        if (LitePal.count(JsonBaseModel.class) == 0) {
            importBank(activity.getAssets());
        }
        AdSdk.initialize();
    }

    private void importBank(AssetManager assets) {
        List<String> files = new ArrayList<>();
        collect(assets, "", files);
        for (String path : files) {
            try (InputStream in = assets.open(path)) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonBaseModel model = JSON.parseObject(text, JsonBaseModel.class);
                String name = path.substring(path.lastIndexOf('/') + 1);
                model.setNametype(name.substring(0, name.length() - BANK_SUFFIX.length()));
                model.setType(path.startsWith(PAST_PAPERS + "/") ? 2 : 1);
                model.save();
            } catch (IOException e) {
                throw new IllegalStateException("bundled question bank file " + path + " can't be read", e);
            }
        }
    }

    /** The bank's files, in path order, so chapters keep the order of their files. */
    private void collect(AssetManager assets, String dir, List<String> files) {
        String[] names;
        try {
            names = assets.list(dir);
        } catch (IOException e) {
            return;
        }
        if (names == null) return;
        Arrays.sort(names);
        for (String name : names) {
            String path = dir.isEmpty() ? name : dir + "/" + name;
            if (name.endsWith(BANK_SUFFIX)) {
                files.add(path);
            } else if (!name.contains(".")) {
                collect(assets, path, files);
            }
        }
    }
}
