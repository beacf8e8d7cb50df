/*
 * Lists stored exam papers. initViews sets the top bar title, shows a loading dialog, and queries
 * LitePal on a worker thread for JsonBaseModel rows whose type column is 2. A UI-thread callback
 * then adds the back button, builds a TopicAdapter over the result, and makes each click open
 * QuetionActivity for that row. The worker dismisses the loading dialog right after posting that
 * callback, so the dialog can close before the list appears.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

public final class LnztActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lnzt;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout mTopBar = (QMUITopBarLayout) findCachedView(R.id.topBar);
        mTopBar.setTitle("历年真题");
        showLoadingDialog("数据加载中");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Passing true makes the find eager, so associated models of each row are loaded
                // too; the database read is the reason for the worker thread.
                final List<JsonBaseModel> listdatas = LitePal.where(" type = 2").find(JsonBaseModel.class, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        BaseQuickAdapter<JsonBaseModel, BaseViewHolder> adapter = new TopicAdapter(new ArrayList());
                        RecyclerView rv_lnzt = (RecyclerView) findCachedView(R.id.rv_lnzt);
                        rv_lnzt.setLayoutManager(new LinearLayoutManager(LnztActivity.getHostActivity(LnztActivity.this)));
                        rv_lnzt.setAdapter(adapter);
                        // The adapter is handed listdatas itself, so click positions index
                        // listdatas directly.
                        adapter.setNewInstance(listdatas);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                // "querystr" is a where-clause text, for a row with id 7 it is
                                // "jsonbasemodel_id = 7", sent along with the raw id and the row's
                                // getNametype as the title.
                                AnkoInternals.internalStartActivity(LnztActivity.this, QuetionActivity.class, new Pair[]{TuplesKt.to("querystr", "jsonbasemodel_id = " + listdatas.get(position).getId()), TuplesKt.to("jsonbasemodel_id", listdatas.get(position).getId()), TuplesKt.to("title", listdatas.get(position).getNametype())});
                            }
                        });
                    }
                });
                dismissLoadingDialog();
            }
        }).start();
    }

    /**
     * Static accessor for the activity field of BaseActivity, used as the layout manager's
     * context.
     */
    public static final Activity getHostActivity(LnztActivity activity) {
        return activity.activity;
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View holder = (View) this.viewCache.get(Integer.valueOf(i));
        if (holder == null) {
            holder = this.findViewById(i);
            this.viewCache.put(i, holder);
        }
        return holder;
    }
}
