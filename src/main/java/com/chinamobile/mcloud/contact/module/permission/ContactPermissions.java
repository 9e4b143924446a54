package com.chinamobile.mcloud.contact.module.permission;

import android.Manifest;

/**
 * The permissions the contact backup needs.
 */
public class ContactPermissions {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
}
