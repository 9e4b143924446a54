/*
 * Wraps three inflated layouts in one FrameLayout and switches which one shows by visibility,
 * starting on the content. A caller sets the three layout ids on the Builder, calls build(), puts
 * getLayoutView() into its own hierarchy and then calls showContent, showEmpty or showLoading as
 * the screen's state changes.
 */
package com.chinamobile.mcloud.transfer.statuslayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One view holding a screen's content, empty and loading layouts, showing one of them at a time.
 */
public class StatusLayoutHelper {
    private final FrameLayout layout;

    private final View content;

    private final View empty;

    private final View loading;

    private StatusLayoutHelper(Builder builder) {
        layout = new FrameLayout(builder.context);
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        // Each layout is inflated against the frame without attaching, then added in a fixed
        // order; each of the three ids must be set on the Builder, since an unset id stays 0 and
        // is passed to inflate as is.
        content = inflater.inflate(builder.contentLayout, layout, false);
        empty = inflater.inflate(builder.emptyLayout, layout, false);
        loading = inflater.inflate(builder.loadingLayout, layout, false);
        layout.addView(content);
        layout.addView(empty);
        layout.addView(loading);
        // The content is what shows until a caller asks for the empty or loading layout.
        showContent();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public View getLayoutView() {
        return layout;
    }

    public void showContent() {
        show(content);
    }

    public void showEmpty() {
        show(empty);
    }

    public void showLoading() {
        show(loading);
    }

    /**
     * Compares by reference and sets all three views on every call, so the visible view depends
     * only on the last call; the other two are GONE and take no space.
     */
    private void show(View shown) {
        content.setVisibility(shown == content ? View.VISIBLE : View.GONE);
        empty.setVisibility(shown == empty ? View.VISIBLE : View.GONE);
        loading.setVisibility(shown == loading ? View.VISIBLE : View.GONE);
    }

    public static class Builder {
        private final Context context;

        private int contentLayout;

        private int emptyLayout;

        private int loadingLayout;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setContentLayout(int id) {
            contentLayout = id;
            return this;
        }

        public Builder setEmptyLayout(int id) {
            emptyLayout = id;
            return this;
        }

        public Builder setLoadingLayout(int id) {
            loadingLayout = id;
            return this;
        }

        public StatusLayoutHelper build() {
            return new StatusLayoutHelper(this);
        }
    }
}
