package com.chinamobile.mcloud.contact.activity;

/**
 * The device's contacts that share a number; the button makes one contact of each group.
 */
public class MergePhoneActivity extends MergeNameActivity {
    @Override
    protected String groupsKey() {
        return "phoneDuplicateData";
    }
}
