/*
 * Shows wrong-answer records one per page and loads them off the main thread. initViews sets up
 * the top bar, builds an empty WrongAdapter and starts a WrongLoadTask with the "querystr" where
 * clause. That task fills wrongList and posts WrongAdapterSetup, which attaches the adapter. The
 * static accessors let those helper classes reach the private host activity and list.
 */
package com.constructor.kaoshi.level.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.adapter.WrongAdapter;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.entity.WrongModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WrongActivity extends BaseActivity {
   private List<? extends WrongModel> wrongList;
   private HashMap viewCache;

   /**
    * Exposes the base class's activity field so WrongAdapterSetup can build its layout manager.
    */
   public static final Activity getHostActivity(WrongActivity wrongActivity) {
      return wrongActivity.activity;
   }

   public static final List getWrongList(WrongActivity wrongActivity) {
      return wrongActivity.wrongList;
   }

   /**
    * Called from the worker thread in WrongLoadTask before the UI-thread setup reads the list.
    */
   public static final void setWrongList(WrongActivity wrongActivity, List list) {
      wrongActivity.wrongList = list;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_wrong;
   }

   @Override
   protected void initViews() {
      String titleStr = this.getIntent().getStringExtra("title");
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            WrongActivity.this.finish();
         }
      });
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).setTitle(titleStr);
      // Starts empty; rows arrive only when WrongAdapterSetup gives it the loaded list.
      WrongAdapter wrongAdapter = new WrongAdapter(new ArrayList());
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_quest);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      String query = this.getIntent().getStringExtra("querystr");
      // The dialog stays up until WrongLoadTask dismisses it after the query.
      this.showLoadingDialog("数据加载中");
      new Thread(new WrongLoadTask(this, query, wrongAdapter)).start();
   }

   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }
}
