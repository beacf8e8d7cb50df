package com.constructor.kaoshi.level.util.oss;

/**
 * Receives a listing of videos, an ArrayList of SpkItem, off the main thread.
 */
public interface VideoCallback {
    void onCallBack(Object result);
}
