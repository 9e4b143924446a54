package com.chinamobile.mcloud.contact.model;

/**
 * The outcome of switching the automatic contact sync: choice 1 on, 0 off; count the way chosen
 * to merge (3, 26, 27), -1 when none.
 */
public class SyncChoice {
    private int choice;

    private int count;

    public SyncChoice() {
    }

    public SyncChoice(int choice, int count) {
        this.choice = choice;
        this.count = count;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The outcome's kind: the choice (1 on, 0 off). */
    public int getType() {
        return choice;
    }
}
