package com.constructor.kaoshi.level.entity;

/**
 * One article of the exam site's lists: its title, image path, the line shown as its time, and the path of
 * its page, both relative to the site.
 */
public class KaosModel {
    private final String title;
    private final String image;
    private final String time;
    private final String intenturl;

    public KaosModel(String title, String image, String time, String intenturl) {
        this.title = title;
        this.image = image;
        this.time = time;
        this.intenturl = intenturl;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getIntenturl() {
        return intenturl;
    }
}
