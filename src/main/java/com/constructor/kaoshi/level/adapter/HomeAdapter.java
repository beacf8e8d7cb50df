/*
 * Binds each KaosModel to an item_home row: the time and title go into two text views, and the
 * image path, joined to AppSettings.site(), is loaded by Glide with a centre crop and rounded
 * corners.
 */
package com.constructor.kaoshi.level.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.AppSettings;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.entity.KaosModel;

import java.util.ArrayList;

public class HomeAdapter extends BaseQuickAdapter<KaosModel, BaseViewHolder> {
    public HomeAdapter(ArrayList<KaosModel> models) {
        super(R.layout.item_home, models);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KaosModel model) {
        baseViewHolder.setText(R.id.tv_time,model.getTime());
        baseViewHolder.setText(R.id.tv_title,model.getTitle());
        // The site prefix and image path are joined by plain concatenation, so any slash between
        // them must come from one of the two strings; 20 is the corner radius in pixels.
        Glide.with(getContext()).load(AppSettings.site() + model.getImage()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into((ImageView) baseViewHolder.getView(R.id.qiv_img));
    }
}
