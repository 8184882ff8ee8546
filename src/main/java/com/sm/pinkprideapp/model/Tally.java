package com.sm.pinkprideapp.model;

public class Tally {
    /**
     * No setters exist, so only code in this package can assign these. Both start at 0.
     */
    int count, limit;

    public int getCount() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }
}
