/*
 * Keeps the current user as one Gson JSON string under a single key. Each read parses a fresh User
 * from storage and each write replaces the whole record; logout removes the key, which getCurUser
 * then reports as null.
 */
package com.constructor.kaoshi.level.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.constructor.kaoshi.level.App;
import com.constructor.kaoshi.level.loginAndVip.model.User;
import com.google.gson.Gson;

/**
 * The logged-in user, kept in SharedPreferences as JSON so it outlives the process.
 */
public final class UserManager {
    private static final String PREFS = "user";
    private static final String KEY = "cur_user";
    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so an immediate getCurUser returns it.
        prefs().edit().putString(KEY, new Gson().toJson(user)).apply();
    }

    public void setCurUser(User user) {
        saveUser(user);
    }

    /** The saved user, or null when nobody is logged in. */
    public User getCurUser() {
        String json = prefs().getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public void logout() {
        prefs().edit().remove(KEY).apply();
    }

    public boolean isVip() {
        User user = getCurUser();
        // Only isVip equal to 1 counts; a missing user or any other value means not VIP.
        return user != null && user.getIsVip() == 1;
    }
}
