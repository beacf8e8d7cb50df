package com.constructor.kaoshi.level.entity;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * One chapter or past paper of the question bank: its name, its type (1 chapter, 2 past paper) and its
 * questions. The bundled asset files hold one each in JSON.
 */
public class JsonBaseModel extends LitePalSupport {
    private int id;
    private String nametype;
    private int type;
    private List<QuestionInfo> data;

    public int getId() {
        return id;
    }

    public String getNametype() {
        return nametype;
    }

    public void setNametype(String nametype) {
        this.nametype = nametype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<QuestionInfo> getData() {
        return data;
    }

    public void setData(List<QuestionInfo> data) {
        this.data = data;
    }
}
