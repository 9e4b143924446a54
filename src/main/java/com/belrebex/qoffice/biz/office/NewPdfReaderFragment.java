/*
 * Renders every page of the PDF into its own bitmap during onCreateView and stacks the pages in a
 * vertical list inside a ScrollView. The pdfium core, document and descriptor live only for this
 * call: they are opened in the try and released in the finally. Any failure adds a text of its
 * message after the pages already drawn.
 */
package com.belrebex.qoffice.biz.office;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

/**
 * Shows a downloaded PDF the X5 reader does not take: its pages, one under the other at the screen's width, drawn
 * by pdfium. A file pdfium cannot open shows the reason instead.
 */
public class NewPdfReaderFragment extends Fragment {
    private static final String ARG_PATH = "filePath";

    public static NewPdfReaderFragment newInstance(String filePath) {
        NewPdfReaderFragment fragment = new NewPdfReaderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout pages = new LinearLayout(inflater.getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        // Pages are drawn at the screen's pixel width, so the list never needs to scroll sideways.
        int width = inflater.getContext().getResources().getDisplayMetrics().widthPixels;
        PdfiumCore core = null;
        PdfDocument doc = null;
        ParcelFileDescriptor fd = null;
        try {
            core = new PdfiumCore(inflater.getContext());
            fd = ParcelFileDescriptor.open(new File(getArguments().getString(ARG_PATH)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            doc = core.newDocument(fd);
            // Pages are rendered in order, so a failure partway through leaves the earlier pages
            // visible above the error text.
            for (int i = 0; i < core.getPageCount(doc); i++) {
                // pdfium needs a page opened before it can read its size or draw it.
                core.openPage(doc, i);
                // Keeps the page's aspect ratio at screen width; multiplying before dividing keeps
                // integer precision. Example: an A4 page of 595x842 points on a 1080-pixel screen
                // gives 1080*842/595 = 1528. max(1, ...) guards against a zero page width.
                int height = width * core.getPageHeightPoint(doc, i) / Math.max(1, core.getPageWidthPoint(doc, i));
                // Bitmap.createBitmap rejects a zero height, so a page with no height still gets a
                // bitmap 1 pixel high.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                core.renderPageBitmap(doc, bitmap, i, 0, 0, width, height);
                ImageView page = new ImageView(inflater.getContext());
                page.setImageBitmap(bitmap);
                pages.addView(page);
            }
        } catch (Throwable e) {
            TextView error = new TextView(inflater.getContext());
            // String.valueOf turns a null message into the text "null" instead of failing.
            error.setText(String.valueOf(e.getMessage()));
            pages.addView(error);
        } finally {
            // Once the document is open it is closed through pdfium; the descriptor is closed
            // directly only when opening the document never succeeded.
            if (doc != null) {
                core.closeDocument(doc);
            } else if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
        return scroll;
    }
}
