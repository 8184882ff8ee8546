package com.sm.pinkprideapp.model;

/**
 * A predicted date with its title and message, one row of the period info dialog.
 */
public class CalendarItem {
    private String title;
    private String date;
    private String message;

    public CalendarItem(String title, String date, String message) {
        this.title = title;
        this.date = date;
        this.message = message;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDate() {
        return this.date;
    }

    public String getMessage() {
        return this.message;
    }
}
