/*
 * Groups file extensions into eight fixed category lists and, when the class loads, copies them
 * all into one combined list for testing whether an extension is in any category. Matching is done
 * with List.contains, so it is exact and case-sensitive: "PNG" is in no list.
 */
package com.belrebex.base.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File extensions (lower case, no dot) by the category the cloud disk filters on; knownExts is
 * all of them, so anything else counts as "other".
 */
public class FileExtensions {
    public static final List<String> imageExts = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    public static final List<String> videoExts = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "rmvb", "flv", "wmv", "m4v");
    public static final List<String> audioExts = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "flac", "ogg", "wma");
    public static final List<String> documentExts = Arrays.asList("doc", "docx", "wps", "txt", "rtf");
    public static final List<String> pdfExts = Arrays.asList("pdf");
    public static final List<String> spreadsheetExts = Arrays.asList("xls", "xlsx", "et", "csv");
    public static final List<String> presentationExts = Arrays.asList("ppt", "pptx", "dps", "pps");
    public static final List<String> archiveExts = Arrays.asList("zip", "rar", "7z", "tar", "gz");
    /**
     * Filled by the static block below in category order, images first and archives last. No
     * extension appears in two category lists, so it holds 43 entries with no duplicates.
     */
    public static final List<String> knownExts = new ArrayList<>();

    static {
        knownExts.addAll(imageExts);
        knownExts.addAll(videoExts);
        knownExts.addAll(audioExts);
        knownExts.addAll(documentExts);
        knownExts.addAll(pdfExts);
        knownExts.addAll(spreadsheetExts);
        knownExts.addAll(presentationExts);
        knownExts.addAll(archiveExts);
    }
}
