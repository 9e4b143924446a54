/*
 * Sends a local PDF or picture file to the Android print framework. canPrint decides by extension
 * whether a file is handled, and print repeats that check before choosing a route. A PDF goes to
 * PrintManager with PdfAdapter, which streams the file's bytes unchanged as the printed document.
 * A picture is decoded to a bitmap and handed to the support library's PrintHelper, scaled to fit
 * the page.
 */
package com.zendarel.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;

import com.belrebex.base.core.utils.FileExtensions;
import com.zendarel.utils.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints a downloaded file with the system's print service: PDF files as they are, pictures fitted
 * to the page.
 */
public class FilePrinter {

    /**
     * True for the extension "pdf" or any extension in FileExtensions.imageExts; print refuses
     * every other file.
     */
    public static boolean canPrint(String path) {
        String ext = FileHelper.getExtension(path);
        return "pdf".equals(ext) || FileExtensions.imageExts.contains(ext);
    }

    public static void print(Activity activity, String path) {
        // Nothing is printed and no error is reported when the activity or path is null, the path
        // is not a regular file, or its type is not printable.
        if (activity == null || path == null || !new File(path).isFile() || !canPrint(path)) {
            return;
        }
        String name = new File(path).getName();
        if ("pdf".equals(FileHelper.getExtension(path))) {
            PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
            if (manager != null) {
                // The file name becomes the print job's name; the attributes are built with no
                // settings of their own.
                manager.print(name, new PdfAdapter(path, name), new PrintAttributes.Builder().build());
            }
        } else {
            PrintHelper helper = new PrintHelper(activity);
            helper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            helper.printBitmap(name, BitmapFactory.decodeFile(path));
        }
    }

    private static class PdfAdapter extends PrintDocumentAdapter {
        private final String path;
        private final String name;

        PdfAdapter(String path, String name) {
            this.path = path;
            this.name = name;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            // A layout the framework has cancelled must be answered with onLayoutCancelled instead
            // of a finished layout.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // No page count is set, and true marks the layout as changed on every call, so the
            // content is written again after each layout.
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // The whole file is copied whatever pages were asked for, and is reported as all
            // pages. Both streams close on exit, and an IOException ends in onWriteFailed with its
            // message.
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
