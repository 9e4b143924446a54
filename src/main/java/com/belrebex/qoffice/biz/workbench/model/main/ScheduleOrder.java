package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * Where a team schedule sorts: first by the order of its first joiner, then of its second; 0 (all in) first.
 */
public class ScheduleOrder {
    private int firstOrder;
    private int secondOrder;
    private boolean allIn;

    public int getFirstOrder() {
        return firstOrder;
    }

    public int getSecondOrder() {
        return secondOrder;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public ScheduleOrder(int firstOrder) {
        this.firstOrder = firstOrder;
        this.allIn = true;
    }

    public ScheduleOrder(int firstOrder, int secondOrder) {
        this.firstOrder = firstOrder;
        this.secondOrder = secondOrder;
    }

}
