package com.chinamobile.mcloud.contact.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact kept in the cloud: its name and phone numbers.
 */
public class ContactEntity {
    public String name;

    public List<String> phones = new ArrayList<String>();
}
