/*
 * Lists SpkItem entries in item_spk rows, logging each name and writing it into tv_name.
 */
package com.constructor.kaoshi.level.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.util.oss.SpkItem;

import java.util.ArrayList;

public class SpkAdapter extends BaseQuickAdapter<SpkItem, BaseViewHolder> {
    public SpkAdapter(ArrayList<SpkItem> spkList) {
        super(R.layout.item_spk, spkList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpkItem spkItem) {
        // Appending "" makes the logged text read "null" when getName() returns null.
        Log.i("SpkAdpter",spkItem.getName()+"");
        baseViewHolder.setText(R.id.tv_name,spkItem.getName());
    }
}
