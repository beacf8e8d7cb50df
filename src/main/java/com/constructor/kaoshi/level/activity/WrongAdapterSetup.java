/*
 * Switches the list to horizontal paging, attaches the adapter created in WrongActivity and then
 * gives it the rows WrongLoadTask stored, so the data lands after layout and snapping are ready.
 */
package com.constructor.kaoshi.level.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.constructor.kaoshi.level.R;

import kotlin.jvm.internal.TypeIntrinsics;

// Runs on the UI thread once the wrong-answer list has been loaded.
final class WrongAdapterSetup implements Runnable {
   /**
    * Source of the host activity, the adapter and, through the activity, the loaded list.
    */
   final WrongLoadTask loadTask;

   WrongAdapterSetup(WrongLoadTask loadTask) {
      this.loadTask = loadTask;
   }

   @Override
   public final void run() {
      // Replaces the vertical manager set in initViews, so rows scroll sideways.
      LinearLayoutManager layoutManager = new LinearLayoutManager(WrongActivity.getHostActivity(this.loadTask.wrongActivity), LinearLayoutManager.HORIZONTAL, false);
      ((RecyclerView)this.loadTask.wrongActivity.findCachedView(R.id.rv_quest)).setLayoutManager(layoutManager);
      RecyclerView recyclerView = (RecyclerView)this.loadTask.wrongActivity.findCachedView(R.id.rv_quest);
      recyclerView.setAdapter(this.loadTask.adapter);
      SnapHelper snapHelper = new PagerSnapHelper();
      snapHelper.attachToRecyclerView((RecyclerView)this.loadTask.wrongActivity.findCachedView(R.id.rv_quest));
      snapHelper.attachToRecyclerView((RecyclerView)this.loadTask.wrongActivity.findCachedView(R.id.rv_quest));
      ((RecyclerView)this.loadTask.wrongActivity.findCachedView(R.id.rv_quest)).addOnScrollListener(new WrongScrollListener());
      // Reads wrongList after the worker thread assigned it, since this runnable is posted only
      // after that assignment.
      this.loadTask.adapter.setNewInstance(TypeIntrinsics.asMutableList(WrongActivity.getWrongList(this.loadTask.wrongActivity)));
   }
}
