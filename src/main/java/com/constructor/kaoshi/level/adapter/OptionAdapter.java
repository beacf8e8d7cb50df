/*
 * Lists the options of one question, renders each option's HTML content with inline images, and
 * tracks which rows are chosen. In single-choice mode one index is kept in selectedPosition; in
 * multi-choice mode indices are added to or removed from selectedPositions. The owner calls
 * setChoiceMode first, then toggleSelect on each tap, and reads the choice back through the two
 * getters. convert paints a chosen row's name with bg_theme_circle and every other row with
 * bg_topic.
 */
package com.constructor.kaoshi.level.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.entity.OptionsMOdel;
import com.constructor.kaoshi.level.util.HtmlImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends BaseQuickAdapter<OptionsMOdel, BaseViewHolder> {

    /**
     * Set by setChoiceMode; it decides which of the two selection fields toggleSelect and convert
     * use.
     */
    private boolean multiChoice = false;
    /**
     * -1 means nothing is chosen yet in single-choice mode.
     */
    private int selectedPosition = -1;
    /**
     * Adapter positions in tap order, held as boxed Integers and used only in multi-choice mode.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public OptionAdapter(List<OptionsMOdel> data) {
        super(R.layout.item_option, data);
    }

    /**
     * Text goes through HtmlCompat.fromHtml with images loaded into tv. Every URLSpan is then restyled so
     * links do not act as links.
     */
    private CharSequence parseContent(String html, TextView tv) {
        Spanned result = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, new HtmlImageLoader(getContext(), tv), null);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(result);
        URLSpan[] spans = stringBuilder.getSpans(0, result.length(), URLSpan.class);
        for (int i = 0; i < spans.length; i++) {
            replaceLinkSpan(stringBuilder, spans[i]);
        }
        return stringBuilder;
    }

    /**
     * Reads the link's start, end and flags so the new span covers exactly the same characters
     * with the same flags.
     */
    private void replaceLinkSpan(SpannableStringBuilder stringBuilder, URLSpan span) {
        int start = stringBuilder.getSpanStart(span);
        int end = stringBuilder.getSpanEnd(span);
        int flag = stringBuilder.getSpanFlags(span);

        //屏蔽a标签的点击及下划线事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // With no underline and a fixed colour, link text looks like styled text rather
                // than a web link.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#00ce88"));
            }
        };

        stringBuilder.setSpan(clickableSpan, start, end, flag);

    }

    @Override
    protected void convert(BaseViewHolder helper, OptionsMOdel optionsMOdel) {
        TextView tv_cent=  helper.getView(R.id.tv_cent);
        TextView tv_name = helper.getView(R.id.tv_name);
        String name = optionsMOdel.getName();

        helper.setText(R.id.tv_name, name);

        //去掉内容末尾附带的脚本
        String s=optionsMOdel.getContent();
        // Only the part from the first marker to the end is dropped, so "x(function(){y" becomes
        // "x".
        if (optionsMOdel.getContent().contains("(function(){")) {
           s = optionsMOdel.getContent().replace(optionsMOdel.getContent().substring(optionsMOdel.getContent().indexOf("(function(){")), "");
        }
        CharSequence result = parseContent(s, tv_cent);
        tv_cent.setText(result);
        Log.i("ssssss", "convert:1 "+helper.getAdapterPosition());
        if (!multiChoice) {
            Log.i("ssssss", "convert:2 "+selectedPosition);
            // Stored indices are compared with getAdapterPosition, so they must be positions in
            // this list; the early return stops bg_topic below from overwriting the chosen
            // background.
            if (selectedPosition == helper.getAdapterPosition()) {
                Log.i("ssssss", "convert: 33"+helper.getAdapterPosition());
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_theme_circle);
                return;
            }
        } else {
            if (selectedPositions.contains(helper.getAdapterPosition())) {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_theme_circle);
                return;
            }
        }
        // Recycled rows must be reset here, or a row that was chosen earlier would keep its chosen
        // look.
        helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_topic);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Single-choice: the first selection (old value -1) refreshes only through the leading call,
     * and later selections refresh both the new and the old row. For example, with 0 chosen,
     * tapping 2 sets selectedPosition to 2 and refreshes rows 2 and 0. Multi-choice: the tapped
     * position is added or removed, and the leading call refreshes that row.
     */
    public void toggleSelect(int position) {
        notifyItemChanged(position);
        Log.i("ssss", "setchang: "+multiChoice);
        Log.i("ssss", "setchang: "+selectedPosition);
        Log.i("ssss", "setchang: "+selectedPosition);
        if (!multiChoice) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            if (oldPosition != -1) {
                notifyItemChanged(position);
                notifyItemChanged(oldPosition);
            }
        } else {
            // The cast to Integer makes remove drop the matching value instead of the element at
            // that index.
            if (selectedPositions.contains(position)) selectedPositions.remove((Integer) position);
            else selectedPositions.add(position);
        }
    }

    /**
     * @param mode 1-单选，2-多选
     */
    public void setChoiceMode(int mode) {
        // Any mode other than 1 selects multi-choice, so 0, 2 or 3 all do.
        if (mode == 1) multiChoice = false;
        else multiChoice = true;
    }
}
