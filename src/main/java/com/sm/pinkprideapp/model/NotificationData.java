/*
 * Carries notification values: five strings and an autoCancel flag, all set by the constructor;
 * only autoCancel can change afterwards, through setAutoCancel.
 */
package com.sm.pinkprideapp.model;

public class NotificationData {
    private String title;
    private String content;

    private String bigTitle;
    private String bigText;
    private String sumText;
    private boolean autoCancel;

    /**
     * The five String parameters share one type, so passing them in the wrong order, for example
     * bigText before bigTitle, still compiles.
     */
    public NotificationData(String title, String content, String bigTitle, String bigText, String sumText, boolean autoCancel) {
        this.title = title;
        this.content = content;
        this.bigTitle = bigTitle;
        this.bigText = bigText;
        this.sumText = sumText;
        this.autoCancel = autoCancel;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getBigTitle() {
        return this.bigTitle;
    }

    public String getBigText() {
        return this.bigText;
    }

    public String getSumText() {
        return this.sumText;
    }

    public boolean isAutoCancel() {
        return this.autoCancel;
    }

    public void setAutoCancel(boolean value) {
        this.autoCancel = value;
    }
}
