/*
 * Defines a record that extends LitePalSupport, so its instances inherit LitePal's persistence
 * operations. It holds a note, two type ints, two _id ints, a selectcheck string, an isfar int and
 * an inputtiem string. Every method is a plain getter or setter with no validation, and unset
 * fields keep the Java defaults of 0 or null.
 */
package com.constructor.kaoshi.level.entity;

import org.litepal.crud.LitePalSupport;

public class WrongModel  extends LitePalSupport {
   private  String note;
   private int questiontype;
   private int selecttype;
   /**
    * jsonbasemodel_id and questioninfo_id are plain ints that default to 0, and nothing in this
    * class looks up or checks their values.
    */
   private int jsonbasemodel_id;
   private  int  questioninfo_id;
   private  String selectcheck;
   /**
    * isfar is an int rather than a boolean, so any value, not just 0 or 1, is stored as given.
    */
   private  int  isfar;
   /**
    * Whatever format inputtiem holds, it is neither parsed nor checked here.
    */
   private String inputtiem;

    public String getInputtiem() {
        return inputtiem;
    }

    public int getIsfar() {
        return isfar;
    }

    public int getJsonbasemodel_id() {
        return jsonbasemodel_id;
    }

    public int getQuestioninfo_id() {
        return questioninfo_id;
    }

    public int getQuestiontype() {
        return questiontype;
    }

    public int getSelecttype() {
        return selecttype;
    }

    public String getNote() {
        return note;
    }

    public String getSelectcheck() {
        return selectcheck;
    }

    public void setInputtiem(String inputtiem) {
        this.inputtiem = inputtiem;
    }

    public void setIsfar(int isfar) {
        this.isfar = isfar;
    }

    public void setJsonbasemodel_id(int jsonbasemodel_id) {
        this.jsonbasemodel_id = jsonbasemodel_id;
    }

    public void setQuestioninfo_id(int questioninfo_id) {
        this.questioninfo_id = questioninfo_id;
    }

    public void setQuestiontype(int questiontype) {
        this.questiontype = questiontype;
    }

    public void setSelecttype(int selecttype) {
        this.selecttype = selecttype;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSelectcheck(String selectcheck) {
        this.selectcheck = selectcheck;
    }
}
