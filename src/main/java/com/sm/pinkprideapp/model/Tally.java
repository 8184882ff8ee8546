/*
 * Reads out period and cycle lengths; its package-private fields start at 0.
 */
package com.sm.pinkprideapp.model;

public class Tally {
    int periodLength, cycleLength;

    public int getPeriodLength() {
        return this.periodLength;
    }

    public int getCycleLength() {
        return this.cycleLength;
    }
}
