/*
 * Lists the chapter-practice topics and opens a question screen for the one tapped. initViews
 * shows a loading dialog and queries JsonBaseModel rows with type = 1, ordered by id, on a new
 * thread. Back on the UI thread it fills a TopicAdapter in a vertical list and dismisses the
 * dialog. A tap starts QuetionActivity with a "querystr" extra naming the tapped topic's id.
 */
package com.constructor.kaoshi.level.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.adapter.TopicAdapter;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.entity.JsonBaseModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

public final class ZjlxActivity extends BaseActivity {
   private HashMap viewCache;

   /**
    * Lets the nested runnable reach the base class's activity for its layout manager.
    */
   public static final Activity getHostActivity(ZjlxActivity zjlxActivity) {
      return zjlxActivity.activity;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_zjlx;
   }

   @Override
   protected void initViews() {
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ZjlxActivity.this.finish();
         }
      });
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).setTitle("章节练习");
      this.showLoadingDialog("数据加载中");
      new Thread(new Runnable() {
         @Override
         public final void run() {
            // The second argument true loads associated models eagerly; the list is final so the
            // click handler can read it by position.
            final List<JsonBaseModel> list = LitePal.where("  type = 1").order("id ").find(JsonBaseModel.class, true);
            ZjlxActivity.this.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  BaseQuickAdapter<JsonBaseModel, BaseViewHolder> topicAdapter = new TopicAdapter(new ArrayList<>());
                  RecyclerView recyclerView = (RecyclerView)ZjlxActivity.this.findCachedView(R.id.rv_lnzt);
                  recyclerView.setLayoutManager(new LinearLayoutManager(ZjlxActivity.getHostActivity(ZjlxActivity.this)));
                  RecyclerView topicView = (RecyclerView)ZjlxActivity.this.findCachedView(R.id.rv_lnzt);
                  topicView.setAdapter(topicAdapter);
                  topicAdapter.setNewInstance(list);
                  topicAdapter.setOnItemClickListener(new OnItemClickListener() {
                     @Override
                     public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // position indexes the same list given to the adapter, so a topic with id
                        // 7 yields the extra "jsonbasemodel_id = 7"; Anko puts each pair into the
                        // Intent's extras.
                        AnkoInternals.internalStartActivity(ZjlxActivity.this, QuetionActivity.class, new Pair[]{TuplesKt.to("querystr", "jsonbasemodel_id = " + String.valueOf(list.get(position).getId()))});
                     }
                  });
                  // Dismissed only after the adapter has its data, and on the UI thread.
                  ZjlxActivity.this.dismissLoadingDialog();
               }
            });
         }
      }).start();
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
