package com.sm.pinkprideapp.model;

/**
 * One row of the suboption table: a list entry or html page of an option.
 */
public class HtmlPage {
    private String subOptionId;
    private String title;
    private String type;
    private String fileName;
    private String optionId;

    public HtmlPage(String subOptionId, String title, String type, String fileName, String optionId) {
        this.subOptionId = subOptionId;
        this.title = title;
        this.type = type;
        this.fileName = fileName;
        this.optionId = optionId;
    }

    public String getSubOptionId() {
        return this.subOptionId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    /**
     * The page's file name in the assets folder.
     */
    public String getFileName() {
        return this.fileName;
    }
}
