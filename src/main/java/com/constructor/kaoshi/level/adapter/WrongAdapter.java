/*
 * Shows saved WrongModel records for review. For each record it loads the QuestionInfo through
 * LitePal by the stored question id. It renders the stem and analysis as HTML with script tails
 * cut off, and shows the correct answer, the recorded choice and the note. A nested OptionsAdapter
 * receives the options and both answers. The tv_ckjx view becomes a 笔记 (note) button: confirming
 * non-empty text in its dialog saves the note and shows it in the row.
 */
package com.constructor.kaoshi.level.adapter;

import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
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
import com.constructor.kaoshi.level.entity.QuestionInfo;
import com.constructor.kaoshi.level.entity.WrongModel;
import com.constructor.kaoshi.level.util.HtmlImageLoader;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;

import org.litepal.LitePal;

public class WrongAdapter extends BaseQuickAdapter<WrongModel, BaseViewHolder> {
    /**
     * One field shared by all rows, replaced on each bind; each RecyclerView keeps its own adapter
     * reference.
     */
    private OptionsAdapter optionAdapter;

    public WrongAdapter(ArrayList<WrongModel> list) {
        super(R.layout.ietm_wrong, list);
    }

    /**
     * Renders HTML with images loaded into tv, then restyles each URLSpan through replaceLinkSpan.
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
     * Copies the link's start, end and flags so the do-nothing span covers the same characters.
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
    protected void convert(BaseViewHolder holder, WrongModel s) {

        // The id is joined straight into the where clause, and the true argument asks LitePal to
        // load associated records as well; the id must match a stored QuestionInfo, since qinfo is
        // used below without a check.
        QuestionInfo qinfo = LitePal.where("id = " + s.getQuestioninfo_id()).findFirst(QuestionInfo.class, true);


        TextView tv_title = holder.getView(R.id.tv_title);

        // The row shows whatever note the record currently holds.
        holder.setText(R.id.tv_bj, s.getNote());
        // Like the analysis below, the text from "(function(){" to the end is removed; content
        // without it is shown unchanged.
        String content = qinfo.getContent();
        if (content.contains("(function(){")) {
            content = qinfo.getContent().replace(qinfo.getContent().substring(qinfo.getContent().indexOf("(function(){")), "");
        }
        CharSequence titleText = parseContent(content, tv_title);
        tv_title.setText(titleText);
        TextView tv_ckjx = holder.getView(R.id.tv_ckjx);

        TextView tv_jx = holder.getView(R.id.tv_jx);
        TextView tv_dan = holder.getView(R.id.tv_dan);
        // A question collected before it was answered has no chosen answer.
        String selectcheck = s.getSelectcheck() == null ? "" : s.getSelectcheck();
        // With answer "B" and recorded choice "A", this reads 正确答案： B followed by 您的答案： A.
        String dan = "<font color=\"#000000\">正确答案：</font> <font color=\"#23BE66\">" + qinfo.getAnswers() + "</font>" + "<font color=\"#000000\">       您的答案：</font> <font color=\"#23BE66\">" + selectcheck + "</font>";
        CharSequence answerText = HtmlCompat.fromHtml(dan, HtmlCompat.FROM_HTML_MODE_LEGACY);
        holder.setText(R.id.tv_dan, answerText);
        String analysis = qinfo.getTextAnalysis();
        if (analysis.contains("(function(){")) {
            analysis = qinfo.getTextAnalysis().replace(qinfo.getTextAnalysis().substring(qinfo.getTextAnalysis().indexOf("(function(){")), "");
        }
        CharSequence charSequence = parseContent(analysis, tv_jx);
        tv_jx.setText(charSequence);

        // All four views show at once for review, so there is no reveal step here.
        holder.setGone(R.id.tv_ckjx, false);
        holder.setGone(R.id.tv_dan, false);
        holder.setGone(R.id.tv_ckkx, false);
        holder.setGone(R.id.tv_jx, false);
        // The analysis trigger is relabelled and turned into the note button.
        tv_ckjx.setText("笔记");
        tv_ckjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QMUIDialog.EditTextDialogBuilder builder= new QMUIDialog.EditTextDialogBuilder(getContext());
                builder.setTitle("笔记");
                builder.setSkinManager(com.qmuiteam.qmui.skin.QMUISkinManager.defaultInstance(getContext()));
                builder.setPlaceholder("在此输入您的笔记");
                // Input is a single line of plain text.
                builder.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog target, int index) {
                        target.dismiss();
                    }
                });
                builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog target, int index) {
                        // Empty or missing text leaves the stored note unchanged, and the dialog
                        // closes either way.
                        CharSequence text =  builder.getEditText().getText();
                            if (null != text && text.length() > 0) {
                                s.setNote(text.toString());
                                s.save();
                                holder.setText(R.id.tv_bj,text);
                            }
                        target.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // The adapter is built empty and configured before getting its data, so the answer
        // settings are in place when the rows bind.
        optionAdapter = new OptionsAdapter(new ArrayList<>());
        // The record's question type is passed straight in as the mode.
        optionAdapter.setMultiMode(s.getQuestiontype());
        // setThemeAnswer receives the question's correct answer and setCorrectAnswer receives the
        // recorded choice, with "" standing for no choice.
        optionAdapter.setThemeAnswer(qinfo.getAnswers());
        Log.i("sssssss", "qinfo.getAnswers(): "+qinfo.getAnswers());
        optionAdapter.setCorrectAnswer(selectcheck);
        //回顾选择答案
        RecyclerView recyclerView = holder.getView(R.id.rv_option);
        Log.i("sssssss", "model.getSelectcheck().getAnswers(): "+s.getSelectcheck());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(optionAdapter);
        // setNewInstance replaces the adapter's list with the question's options after the adapter
        // is attached, and notifyDataSetChanged then redraws every option row.
        optionAdapter.setNewInstance(qinfo.getOptions());
        optionAdapter.notifyDataSetChanged();

    }
}
