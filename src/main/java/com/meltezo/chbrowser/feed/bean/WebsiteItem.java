/*
 * Holds one site shortcut, filled once by the create factory and only read through its getters
 * afterwards, since it has no setters.
 */
package com.meltezo.chbrowser.feed.bean;

/**
 * A site shortcut on the feed page: its icon, its name and the address it opens.
 */
public class WebsiteItem {

    /**
     * A drawable resource id, which the grid cell passes straight to setImageResource.
     */
    private int icon;
    private String name;
    private String url;

    public static WebsiteItem create(int icon, String name, String url) {
        WebsiteItem item = new WebsiteItem();
        item.icon = icon;
        item.name = name;
        item.url = url;
        return item;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
