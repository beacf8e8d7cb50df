package com.constructor.kaoshi.level.util.oss;

/**
 * One video lesson in storage: its file name, the title shown for it and the address it plays from.
 */
public class SpkItem {
    private final String name;
    private final String title;
    private final String url;

    public SpkItem(String name, String title, String url) {
        this.name = name;
        this.title = title;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
