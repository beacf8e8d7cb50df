/*
 * Holds three Strings for a media item (vediopath, imagepath and title), all required by the
 * single constructor, with getters and setters that store and return them unchanged.
 */
package com.constructor.kaoshi.level.entity;

public class VedioModel {
    private String vediopath ;
    private String imagepath;
    private String title;

    /**
     * Arguments go in the order vediopath, imagepath, title; because all three are Strings,
     * swapping two still compiles and stores them in the wrong fields.
     */
    public VedioModel(String vediopath, String imagepath,String title) {
        this.vediopath = vediopath;
        this.imagepath = imagepath;
        this.title = title;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getTitle() {
        return title;
    }

    public String getVediopath() {
        return vediopath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVediopath(String vediopath) {
        this.vediopath = vediopath;
    }
}
