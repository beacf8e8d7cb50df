/*
 * Custom dislike dialog for banner ads: it lists the ad's filter words in the SDK list view from
 * its own layout and reports the tapped word to a listener. The constructor flattens nested
 * options into one list, which WordAdapter reads. The SDK base class gets the layout and list IDs
 * through getLayoutId and getTTDislikeListViewIds. Tapping a word dismisses the dialog before the
 * listener runs.
 */
package com.constructor.kaoshi.level.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.constructor.kaoshi.level.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Holds leaf words only; built once in the constructor and never null.
     */
    final List<FilterWord> filterWords;
    final DislikeInfo dislikeInfo;
    final PersonalizationPrompt personalizationPrompt;
    private OnDislikeWordListener wordListener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // Requires a non-null dislikeInfo; AdHelper builds the dialog only after checking that it
        // has filter words.
        this.filterWords = flattenWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = this.dislikeInfo.getPersonalizationPrompt();
    }

    // 展开带二级选项的过滤词
    private List<FilterWord> flattenWords(List<FilterWord> words) {
        List<FilterWord> result = new ArrayList<>();
        if (words != null) {
            for (FilterWord word : words) {
                if (word.hasSecondOptions()) {
                    result.addAll(flattenWords(word.getOptions()));
                } else {
                    result.add(word);
                }
            }
        }
        return result;
    }

    public interface PromptListener {
    }

    public interface OnDislikeWordListener {
        void onWordSelected(FilterWord filterWord);
    }

    class WordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }
        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The position doubles as the ID.
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(i);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    public void setOnWordSelectedListener(OnDislikeWordListener listener) {
        this.wordListener = listener;
    }

    public void setPromptListener(final PromptListener promptListener) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new WordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismisses before reporting, so the dialog closes even when no listener is set.
                dismiss();
                if (wordListener != null) {
                    FilterWord item = null;
                    // If reading the item fails, the listener still runs but receives null.
                    try {
                        item = (FilterWord) adapterView.getAdapter().getItem(i);
                    } catch (Throwable e) {
                    }
                    wordListener.onWordSelected(item);
                }
            }
        });
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public int getLayoutId() {
        // The layout must contain lv_dislike_custom, since onCreate looks the list up by that ID.
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
}
