package com.belrebex.qoffice.biz.workbench.main.adapter;

/**
 * The schedule list's adapter, as the day view (NewLifeFragment) names it: the day view only declares a
 * field of it and never sets or calls it, so it has no members.
 */
public class ScheduleAdapter {
}
