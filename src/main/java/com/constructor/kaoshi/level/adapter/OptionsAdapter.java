/*
 * Shows a question's answer options in a list and marks some of them by answer letter. Callers
 * first choose single or multiple choice with setMultiMode, then pass letters to setThemeAnswer
 * and setCorrectAnswer, which store positions through letterToIndex. Single mode keeps one int per
 * colour and multi mode keeps lists. convert reads that state each time a row is bound, so
 * setMultiMode must be called before the setters. The setters do not notify the adapter, so a row
 * that is already bound shows a new mark only when it is bound again.
 */
package com.constructor.kaoshi.level.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.entity.OptionsMOdel;

import java.util.ArrayList;
import java.util.List;

public class OptionsAdapter extends BaseQuickAdapter<OptionsMOdel, BaseViewHolder> {
    /**
     * The setters read this when they store a value and convert reads it when it paints, so
     * changing it after the setters have run leaves stored answers in fields that convert ignores.
     */
    private boolean multiMode = false;
    //红色答案
    private int redPosition = -1;
    /**
     * Entries are only ever added, so repeated setter calls add to the marks and do not replace
     * them.
     */
    private ArrayList<Integer> redPositions = new ArrayList<>();
    //主题色答案
    private ArrayList<Integer> themePositions = new ArrayList<>();
    /**
     * Set to -1 when no letter is set or the letter is unknown; -1 never equals an adapter
     * position, so nothing is marked.
     */
    private int themePosition = -1;

    public OptionsAdapter(List<OptionsMOdel> datas) {
        super(R.layout.item_option, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionsMOdel item) {
        TextView textView = helper.getView(R.id.tv_cent);
        TextView textView1 = helper.getView(R.id.tv_name);
        helper.setText(R.id.tv_name, item.getName());

        // The content is parsed as HTML, so any markup in it is rendered and not shown as text.
        textView.setText(androidx.core.text.HtmlCompat.fromHtml(item.getContent(), 0));
        Log.i("ssssss", "convert:1 " + helper.getAdapterPosition());

        // A recycled holder may still show another option's mark, so every bind starts unmarked.
        helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_topic);
        if (multiMode) {
            //多选模式：按列表标记
            Log.i("ssssss", "convert:2 " + redPositions);
            if (redPositions.contains(helper.getAdapterPosition())) {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_bar_red);
            }
            // Theme is applied after red here, so a position in both lists ends with the theme
            // circle.
            if (themePositions.contains(helper.getAdapterPosition())) {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_theme_circle);
            }

        } else {
            if (themePosition == helper.getAdapterPosition()) {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_theme_circle);
            }
            // In single mode red is applied last, so a position that is both theme and correct
            // shows red.
            if (redPosition == helper.getAdapterPosition()) {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_bar_red);
            }

        }
    }

    //多选模式下可传入以逗号分隔的多个字母
    public void setThemeAnswer(String position) {
        if (multiMode) {
            // A string longer than two characters is taken as a comma list, so "A,C" gives 0 and
            // 2. "AC" has no comma and maps to -1. In this mode position must not be null, because
            // its length is read first.
            if (position.length() > 2) {
                for (String s : position.split(",")) {
                    themePositions.add(letterToIndex(s));
                }
            } else {
                themePositions.add(letterToIndex(position));
            }
        } else {
            // Overwrites any earlier theme position.
            themePosition = letterToIndex(position);
        }
    }

    /**
     * @param mode 1:单选，其他:多选
     */
    public void setMultiMode(int mode) {
        // Only 1 means single choice; 0, 2 or any other value turns multi mode on.
        if (mode == 1) {
            multiMode = false;
        } else {
            multiMode = true;
        }
    }

    //多选模式下可传入以逗号分隔的多个字母
    public void setCorrectAnswer(String position) {
        if (multiMode) {
            if (position.length() > 2) {
                for (String s : position.split(",")) {
                    redPositions.add(letterToIndex(s));
                }
            } else {
                redPositions.add(letterToIndex(position));
            }
        } else {
            redPosition = letterToIndex(position);
        }
    }

    //将答案字母转化为整型下标，无法识别时返回-1
    private int letterToIndex(String position) {
        // Null or an empty string gives -1 without reaching the switch.
        if (TextUtils.isEmpty(position)) {
            return -1;
        }
        int index = -1;
        // Only the upper-case letters A to F are known, and they give 0 to 5. Any other string,
        // such as "a", "G" or " B", keeps -1.
        switch (position) {
            case "A":
                index = 0;
                break;
            case "B":
                index = 1;
                break;
            case "C":
                index = 2;
                break;
            case "D":
                index = 3;
                break;
            case "E":
                index = 4;
                break;
            case "F":
                index = 5;
                break;
        }
        return index;
    }
}
