/*
 * Sets a FileIcon's colour and short label from a file name. A folder flag skips the name
 * entirely. Otherwise the extension picks a colour resource through colorOf and also becomes the
 * upper-cased label.
 */
package com.belrebex.base.core.utils;

import com.belrebex.base.core.widget.FileIcon;
import com.zendarel.utils.FileHelper;

import java.util.Locale;

/**
 * Shows a file's type on a FileIcon: the type's colour and, as its mark, the extension (folders
 * "DIR"). Picture thumbnails are not drawn; pictures get the picture colour.
 */
public class FileIconUtils {

    public static void setFileIcon(FileIcon icon, String name, String thumbUrl) {
        setFileIcon(icon, name, false, thumbUrl);
    }

    public static void setFileIcon(FileIcon icon, String name, boolean isDir, String thumbUrl) {
        // A null icon is ignored rather than causing a failure.
        if (icon == null) {
            return;
        }
        // The folder check runs before the name is looked at, so a folder named "a.zip" still
        // shows as DIR.
        if (isDir) {
            icon.setIconColor(com.belrebex.haxc.R.color.file_type_folder);
            icon.setText("DIR");
            return;
        }
        String ext = FileHelper.getExtension(name);
        icon.setIconColor(colorOf(ext));
        // Locale.ROOT keeps the label from changing with the device language. A name with no
        // extension shows "?".
        icon.setText(ext.isEmpty() ? "?" : ext.toUpperCase(Locale.ROOT));
    }

    public static void setIcon(FileIcon icon, String name, boolean isDir, String thumbUrl) {
        setFileIcon(icon, name, isDir, thumbUrl);
    }

    /**
     * The category lists share no extension, so the order of these checks never changes the
     * result. For example, "xlsx" reaches the spreadsheet test and gets the sheet colour, while
     * anything not listed gets the "other" colour.
     */
    private static int colorOf(String ext) {
        if (FileExtensions.imageExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_image;
        } else if (FileExtensions.videoExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_video;
        } else if (FileExtensions.audioExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_audio;
        } else if (FileExtensions.pdfExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_pdf;
        } else if (FileExtensions.spreadsheetExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_sheet;
        } else if (FileExtensions.presentationExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_slide;
        } else if (FileExtensions.documentExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_doc;
        } else if (FileExtensions.archiveExts.contains(ext)) {
            return com.belrebex.haxc.R.color.file_type_archive;
        }
        return com.belrebex.haxc.R.color.file_type_other;
    }
}
