package com.sm.pinkprideapp.model;

/**
 * NotificationData with the id shared by its alarm and the notification it posts.
 */
public class AlarmNotification extends NotificationData {
    private int id;

    public AlarmNotification(int id, String title, String content, String bigTitle, String bigText, String sumText, boolean autoCancel) {
        super(title, content, bigTitle, bigText, sumText, autoCancel);
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
