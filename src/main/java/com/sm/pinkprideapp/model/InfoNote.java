package com.sm.pinkprideapp.model;

/**
 * A temperature, weight or other note with its date; checked marks it in selection mode.
 */
public class InfoNote {
    private String value;
    private String date;
    private boolean checked;

    public InfoNote(String value, String date, boolean checked) {
        this.value = value;
        this.date = date;
        this.checked = checked;
    }

    public String getValue() {
        return this.value;
    }

    public String getDate() {
        return this.date;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
