/*
 * Stand-in for the outside contacts library (com.chinamobile.contacts.sdk, no registry serves it):
 * one of the device's contacts as the duplicate finder lists it.
 */
package com.chinamobile.contacts.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class SimpleRawContact {
    public long rawId;

    public String name;

    public List<String> phones = new ArrayList<String>();
}
