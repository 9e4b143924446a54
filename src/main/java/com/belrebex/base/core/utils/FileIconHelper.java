package com.belrebex.base.core.utils;

import java.util.List;

/**
 * Attachments shown as pictures.
 */
public class FileIconHelper {
    public static final List<String> IMAGE_SUFFIXES = FileExtensions.imageExts;
}
