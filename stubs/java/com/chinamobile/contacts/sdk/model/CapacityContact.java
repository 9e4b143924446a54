/*
 * Stand-in for the outside contacts library (com.chinamobile.contacts.sdk, no registry serves it):
 * a contact that stands for several identical device contacts (same name and numbers), under the
 * key the duplicate finder groups them by.
 */
package com.chinamobile.contacts.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class CapacityContact {
    public String key;

    public String name;

    public List<String> phones = new ArrayList<String>();
}
