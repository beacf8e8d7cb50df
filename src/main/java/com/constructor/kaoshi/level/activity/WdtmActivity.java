/*
 * Shows a set of questions one per page. initViews reads a where clause from the "querystr" intent
 * extra and loads the matching QuestionInfo rows through LitePal on the calling thread. It feeds
 * them to a QuestionAdapter in a horizontal RecyclerView that a PagerSnapHelper snaps item by
 * item. findCachedView memoizes findViewById lookups in viewCache, and every access to the top bar
 * or the list goes through that map.
 */
package com.constructor.kaoshi.level.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.adapter.QuestionAdapter;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.entity.QuestionInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public final class WdtmActivity extends BaseActivity {
   private List<? extends QuestionInfo> questionList;
   private HashMap viewCache;

   @Override
   protected int getLayoutId() {
      return R.layout.activity_wdtm;
   }

   @Override
   protected void initViews() {
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).setTitle("");
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            WdtmActivity.this.finish();
         }
      });
      BaseQuickAdapter<QuestionInfo, BaseViewHolder> adapter = new QuestionAdapter(new ArrayList<>());
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_quest);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      // The second argument true makes LitePal load associated models eagerly, and the query runs
      // synchronously on the thread calling initViews.
      this.questionList = LitePal.where(this.getIntent().getStringExtra("querystr")).find(QuestionInfo.class, true);
      // False means the items are not in reverse order.
      final LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
      ((RecyclerView)this.findCachedView(R.id.rv_quest)).setLayoutManager(layoutManager);
      RecyclerView questView = (RecyclerView)this.findCachedView(R.id.rv_quest);
      questView.setAdapter(adapter);
      // With the horizontal manager, the pager snap helper settles scrolling so that a single
      // question lines up after each fling.
      SnapHelper snapHelper = new PagerSnapHelper();
      snapHelper.attachToRecyclerView((RecyclerView)this.findCachedView(R.id.rv_quest));
      snapHelper.attachToRecyclerView((RecyclerView)this.findCachedView(R.id.rv_quest));
      ((RecyclerView)this.findCachedView(R.id.rv_quest)).addOnScrollListener(new WdtmScrollListener());
      // The list reaches the adapter only after the manager, snapping and scroll listener are in
      // place; the cast only retypes it as a mutable list.
      adapter.setNewInstance(TypeIntrinsics.asMutableList(this.questionList));
   }

   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A null entry counts as a miss, including a null stored after a failed lookup, so the
      // search repeats on the next call.
      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }
}
