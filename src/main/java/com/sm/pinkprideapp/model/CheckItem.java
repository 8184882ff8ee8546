/*
 * Holds one checklist entry. The name and detail text are fixed by the constructor and can only be
 * read, while the checked and enabled flags can be read and changed through getters and setters.
 */
package com.sm.pinkprideapp.model;

public class CheckItem {

    private String name;
    private String detail;

    private boolean checked;
    private boolean enabled;

    public CheckItem(String name, String detail, boolean checked, boolean enabled) {
        this.name = name;
        this.detail = detail;
        this.checked = checked;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDetail() {
        return detail;
    }
}
