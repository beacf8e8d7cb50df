package com.constructor.kaoshi.level.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One option of a question: its letter (A to D) and its HTML content.
 */
public class OptionsMOdel extends LitePalSupport {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
