/*
 * Pairs a name with an ArrayList of name_moedl items, both set together by the only constructor;
 * the getters return the stored references and the setters replace them, with no copying or null
 * checks.
 */
package com.constructor.kaoshi.level.entity;

import java.util.ArrayList;

public class TmsModel {
    private String name;
    private ArrayList<name_moedl> model;

    public TmsModel(String name, ArrayList<name_moedl> model) {
        this.name = name;
        this.model = model;
    }

    public ArrayList<name_moedl> getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public void setModel(ArrayList<name_moedl> model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }
}
