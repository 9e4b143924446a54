/*
 * Sorts file extensions by which viewer opens them, in fixed lists matched exactly and
 * case-sensitively. The grouping differs from FileExtensions: for example, "txt" here is plain
 * text rather than a document.
 */
package com.belrebex.base.core.utils;

import java.util.Arrays;
import java.util.List;

/**
 * File extensions (lower case, no dot) by the viewer that opens them.
 */
public class FileTypeUtils {
    public static final List<String> WORD_TYPES = Arrays.asList("doc", "docx", "wps", "dot", "dotx");
    public static final List<String> EXCEL_TYPES = Arrays.asList("xls", "xlsx", "et", "csv");
    public static final List<String> PPT_TYPES = Arrays.asList("ppt", "pptx", "dps", "pps");
    public static final List<String> TXT_TYPES = Arrays.asList("txt", "log", "xml", "json");
    public static final List<String> DOCUMENT_TYPES = Arrays.asList("pdf", "epub");
    /**
     * Unlike FileExtensions.imageExts, this list has no "heic".
     */
    public static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    public static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "rmvb", "flv", "wmv", "m4v");
}
