package com.sm.pinkprideapp.model;

/**
 * One row of the solist table: an html page listed under a sub-option.
 */
public class HtmlItem {
    private String id;
    private String title;
    private String htmlFileName;

    public HtmlItem(String id, String title, String htmlFileName) {
        this.id = id;
        this.title = title;
        this.htmlFileName = htmlFileName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getHtmlFileName() {
        return this.htmlFileName;
    }
}
