/*
 * Shows each JsonBaseModel as an item_zt row whose tv_title text is that model's getNametype
 * value.
 */
package com.constructor.kaoshi.level.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.entity.JsonBaseModel;

import java.util.ArrayList;

public class TopicAdapter extends BaseQuickAdapter<JsonBaseModel, BaseViewHolder> {
    public TopicAdapter(ArrayList<JsonBaseModel> data) {
        super(R.layout.item_zt, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, JsonBaseModel jsonModel) {
        holder.setText(R.id.tv_title,jsonModel.getNametype());

    }
}
