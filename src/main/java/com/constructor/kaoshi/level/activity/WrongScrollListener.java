/*
 * Logs each scroll state change of the wrong-answer list and ignores scroll offsets.
 */
package com.constructor.kaoshi.level.activity;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public final class WrongScrollListener extends RecyclerView.OnScrollListener {
   WrongScrollListener() {
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // newState is a RecyclerView SCROLL_STATE value: 0 idle, 1 dragging, 2 settling.
      Log.i("ssssss", "onScrollStateChanged: " + newState);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
   }
}
