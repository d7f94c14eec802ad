/*
 * Public mutable fields, filled from the response and read directly by the row binder.
 */
package com.meltezo.model.data.feed.bean;

/**
 * One news article: a row shows its title and source, a tap opens its url.
 */
public class TTNewsBean {
    public String title;
    public String source;
    public String url;
}
