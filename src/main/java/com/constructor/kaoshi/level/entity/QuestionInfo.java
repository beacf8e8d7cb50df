/*
 * Holds one question as a LitePal record with its list of options; the getters and setters only
 * pass the fields through, and getQuestionTypeStr turns the type code into the Chinese label shown
 * for it.
 */
package com.constructor.kaoshi.level.entity;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * One question: its type (1 single choice, 2 multiple choice), its HTML content and analysis, the correct
 * answer letters ("B", or "A,C" for multiple choice) and its options.
 */
public class QuestionInfo extends LitePalSupport {
    private int id;
    private int questionType;
    private String content;
    /**
     * Multiple-choice answers are compared as one string of comma-joined letters, so their order
     * and spacing must match the stored form, e.g. "A,C".
     */
    private String answers;
    private String textAnalysis;
    private List<OptionsMOdel> options;

    /**
     * Only 1 maps to 单选题; every other value, including 0 or an unknown code, gets the
     * multiple-choice label 多选题.
     */
    public static String getQuestionTypeStr(int questionType) {
        return questionType == 1 ? "单选题" : "多选题";
    }

    public int getId() {
        return id;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getTextAnalysis() {
        return textAnalysis;
    }

    public void setTextAnalysis(String textAnalysis) {
        this.textAnalysis = textAnalysis;
    }

    public List<OptionsMOdel> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsMOdel> options) {
        this.options = options;
    }
}
