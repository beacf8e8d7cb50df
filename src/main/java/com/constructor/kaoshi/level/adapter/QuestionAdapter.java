/*
 * Shows one question per row: its type label, its place out of the total, the HTML stem, an answer
 * line, the analysis, and a nested OptionAdapter for its options. The answer line and analysis
 * stay hidden until tv_ckjx is tapped, and that tap also notifies a BaseActivity host. Each option
 * tap updates the nested adapter's selection. It then loads or creates the WrongModel stored for
 * the question id and records the chosen letters, a result code, today's date and baseModelId
 * before saving. Call setBaseModelId before any taps so saved records carry the right id.
 */
package com.constructor.kaoshi.level.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.entity.QuestionInfo;
import com.constructor.kaoshi.level.entity.WrongModel;
import com.constructor.kaoshi.level.util.DateUtils;
import com.constructor.kaoshi.level.util.HtmlImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.litepal.LitePal;

public class QuestionAdapter extends BaseQuickAdapter<QuestionInfo, BaseViewHolder> {

    /**
     * Shared by all rows: it holds the answer built by the most recent option tap in any row.
     */
    private String selectedAnswer;
    /**
     * Written to every WrongModel saved from an option tap; it stays 0 until setBaseModelId is
     * called.
     */
    private int baseModelId;

    public QuestionAdapter(ArrayList<QuestionInfo> data) {
        super(R.layout.item_quest, data);
    }

    public void setBaseModelId(int baseModelId) {
        this.baseModelId = baseModelId;
    }

    /**
     * Renders HTML with images loaded into tv by HtmlImageLoader, then passes each URLSpan to
     * replaceLinkSpan so link text gets a do-nothing click span and a fixed colour.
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
     * Maps 0 to 5 onto A to F; any other index gives "", so sorted positions [0, 6] join to "A,"
     * because the second letter is empty.
     */
    private String indexToLetter(int index) {
        String selectedAnswer;
        switch (index) {
            case 0:
                selectedAnswer = "A";
                break;
            case 1:
                selectedAnswer = "B";
                break;
            case 2:
                selectedAnswer = "C";
                break;
            case 3:
                selectedAnswer = "D";
                break;
            case 4:
                selectedAnswer = "E";
                break;
            case 5:
                selectedAnswer = "F";
                break;
            default:
                selectedAnswer = "";
                break;
        }
        return selectedAnswer;
    }

    /**
     * Formats the current time as a zero-padded year-month-day string in the device's default time
     * zone; this value is both stored on the record and passed to DateUtils.
     */
    private String currentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date data = new Date(System.currentTimeMillis());
        return format.format(data);
    }

    /**
     * The new span reuses the link's range and flags, so the same characters are covered.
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
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#00ce88"));
            }
        };
        stringBuilder.setSpan(clickableSpan, start, end, flag);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionInfo qinfo) {
        TextView tv_title = holder.getView(R.id.tv_title);
        // The same question type value sets both this label and the option choice mode below.
        holder.setText(R.id.tv_dsx, QuestionInfo.getQuestionTypeStr(qinfo.getQuestionType()));
        // The position is 0-based, and + groups left to right, so position + 1 is added as a
        // number before the text is joined; the first of ten rows reads "1/10".
        holder.setText(R.id.tv_num, holder.getAdapterPosition() + 1 + "/" + getData().size());
        // Everything from "(function(){" onward is removed. Content without it is shown unchanged.
        String s = qinfo.getContent();
        if (s.contains("(function(){")) {
            s = qinfo.getContent().replace(qinfo.getContent().substring(qinfo.getContent().indexOf("(function(){")), "");
        }

        CharSequence charSequence = parseContent(s, tv_title);
        tv_title.setText(charSequence);
        TextView tv_ckjx = holder.getView(R.id.tv_ckjx);

        TextView tv_jx = holder.getView(R.id.tv_jx);
        TextView tv_dan = holder.getView(R.id.tv_dan);
        // A row is bound with no option chosen, so its answer shows only after a tap on it.
        String dan = "<font color=\"#000000\">正确答案：</font> <font color=\"#23BE66\">" + qinfo.getAnswers() + "</font>" + "<font color=\"#000000\">       您的答案：</font> <font color=\"#23BE66\"></font>";
        CharSequence answerText = HtmlCompat.fromHtml(dan, HtmlCompat.FROM_HTML_MODE_LEGACY);
        holder.setText(R.id.tv_dan, answerText);

        String analysis = qinfo.getTextAnalysis();
        // getTextAnalysis must not be null, since contains is called on it; the script tail is cut
        // here the same way as in the stem.
        if (analysis.contains("(function(){")) {
            analysis = qinfo.getTextAnalysis().replace(qinfo.getTextAnalysis().substring(qinfo.getTextAnalysis().indexOf("(function(){")), "");
        }
        CharSequence analysisText = parseContent(analysis, tv_jx);
        tv_jx.setText(analysisText);
        // Each bind resets the row so that only the tv_ckjx trigger shows (setGone true hides a
        // view), so a recycled row comes back with its analysis closed.
        holder.setGone(R.id.tv_ckjx, false);
        holder.setGone(R.id.tv_dan, true);
        holder.setGone(R.id.tv_ckkx, true);
        holder.setGone(R.id.tv_jx, true);


        tv_ckjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a BaseActivity host is notified; with any other context the views are still
                // revealed.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).onShowAnalysis();
                }

                holder.setGone(R.id.tv_ckjx, true);
                holder.setGone(R.id.tv_dan, false);
                holder.setGone(R.id.tv_ckkx, false);
                holder.setGone(R.id.tv_jx, false);
            }
        });


        //选项
        OptionAdapter adapter = new OptionAdapter(qinfo.getOptions());

        // Type 1 gives single choice; any other type gives multi-choice.
        adapter.setChoiceMode(qinfo.getQuestionType());
        RecyclerView recyclerView = holder.getView(R.id.rv_option);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                Log.i("88999", "onItemClick: " + qinfo.getId());
                Log.i("88999", "onItemClick: " + qinfo.getContent());
                // The selection is updated first, so the getters read below already include this
                // tap.
                adapter.toggleSelect(position);
                // Looking up the record by question id means repeated taps update one stored
                // record instead of adding new ones.
                WrongModel wrongModel = LitePal.where("questioninfo_id =?",qinfo.getId()+"").findFirst(WrongModel.class);
                if (wrongModel==null){
                    wrongModel = new WrongModel();
                }
                //单选
                if (qinfo.getQuestionType() == 1) {
                    wrongModel.setQuestiontype(qinfo.getQuestionType());
                    wrongModel.setQuestioninfo_id(qinfo.getId());
                    wrongModel.setJsonbasemodel_id(baseModelId);
                    if (adapter.getSelectedPosition() != -1) {
                        // Only indices 0 to 3 get a letter here, so choosing a fifth or sixth
                        // option records "".
                        switch (adapter.getSelectedPosition()) {
                            case 0:
                                selectedAnswer = "A";
                                break;
                            case 1:
                                selectedAnswer = "B";
                                break;
                            case 2:
                                selectedAnswer = "C";
                                break;
                            case 3:
                                selectedAnswer = "D";
                                break;
                            default:
                                selectedAnswer = "";
                                break;
                        }
                        String dan = "<font color=\"#000000\">正确答案：</font> <font color=\"#23BE66\">" + qinfo.getAnswers() + "</font>" + "<font color=\"#000000\">您的答案：</font> <font color=\"#23BE66\">" + selectedAnswer + "</font>";
                        CharSequence answerText = HtmlCompat.fromHtml(dan, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        holder.setText(R.id.tv_dan, answerText);
                        wrongModel.setSelectcheck(selectedAnswer);
                        // The match is an exact string comparison: 1 means the answer matches, 2
                        // means it does not, and 3 (set below) means nothing is chosen.
                        if (TextUtils.equals(qinfo.getAnswers(), selectedAnswer)) {
                            wrongModel.setSelecttype(1);
                        } else {
                            wrongModel.setSelecttype(2);
                        }

                    } else {
                            wrongModel.setSelecttype(3);
                    }
                    // The same date string is stored on the record and handed to
                    // DateUtils.saveDate.
                    wrongModel.setInputtiem(currentDate());
                    DateUtils.saveDate(currentDate());
                    //多选
                } else {
                    wrongModel.setQuestiontype(qinfo.getQuestionType());
                    wrongModel.setQuestioninfo_id(qinfo.getId());
                    wrongModel.setJsonbasemodel_id(baseModelId);
                    if (adapter.getSelectedPositions() != null) {
                        String selectedAnswer1 = "";
                        // Letters are joined with commas in option order, so taps on 2 then 0 give
                        // "A,C". The match against getAnswers() is exact, so the separator must
                        // agree.
                        Collections.sort(adapter.getSelectedPositions());
                        for (Integer i : adapter.getSelectedPositions()) {
                            if (selectedAnswer1 == "") {
                                // Only the first letter is written without a leading comma.
                                selectedAnswer1 = indexToLetter(i);
                            } else {
                                selectedAnswer1 = selectedAnswer1 + "," + indexToLetter(i);
                            }
                        }
                        // The shared field is updated too, so it holds the joined multi-choice
                        // answer.
                        selectedAnswer = selectedAnswer1;
                        wrongModel.setSelectcheck(selectedAnswer1);
                        String dan = "<font color=\"#000000\">正确答案：</font> <font color=\"#23BE66\">" + qinfo.getAnswers() + "</font>" + "<font color=\"#000000\">您的答案：</font> <font color=\"#23BE66\">" + selectedAnswer + "</font>";
                        CharSequence answerText = HtmlCompat.fromHtml(dan, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        holder.setText(R.id.tv_dan, answerText);
                        if (TextUtils.equals(qinfo.getAnswers(), selectedAnswer1)) {
                            wrongModel.setSelecttype(1);
                        } else {
                            wrongModel.setSelecttype(2);
                        }
                    }
                        else {
                        wrongModel.setSelecttype(3);
                    }
                    DateUtils.saveDate(currentDate());
                    wrongModel.setInputtiem(currentDate());
                }
                // save() runs for both question types, storing the record that was found above or
                // created there.
                wrongModel.save();
            }
        });
    }
}
