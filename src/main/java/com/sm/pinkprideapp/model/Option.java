package com.sm.pinkprideapp.model;

/**
 * One row of the option table: a tab of the info screen.
 */
public class Option {
    private String id;
    private String title;
    private String type;

    public Option(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }
}
