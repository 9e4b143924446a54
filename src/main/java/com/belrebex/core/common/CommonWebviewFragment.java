/*
 * Builds the shared web screen from base_common_webview. The factory methods put the address,
 * token, post-token flag and title-bar choice into the arguments, which the base fragment reads in
 * onCreate. onCreateView binds the layout's views to the base class fields and routes the back and
 * close buttons to the base onClick. It also makes a tap on the error view reload the page, then
 * loads the address.
 */
package com.belrebex.core.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.R;

/**
 * The web screen used everywhere: a title bar with back and close, a loading bar, the page and
 * an error view. The page's address comes in the arguments.
 */
public class CommonWebviewFragment extends BaseWebviewFragment {

    public static CommonWebviewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        CommonWebviewFragment fragment = new CommonWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonWebviewFragment newInstance(String url, String token, boolean postToken, boolean showTitle) {
        CommonWebviewFragment fragment = newInstance(url);
        // getArguments is the bundle that newInstance(url) just set, so these entries sit beside
        // the address.
        fragment.getArguments().putString(KEY_TOKEN, token);
        fragment.getArguments().putBoolean(KEY_POST_TOKEN, postToken);
        fragment.getArguments().putBoolean(KEY_SHOW_TITLE_BAR, showTitle);
        return fragment;
    }

    /** Hides the title bar, for pages shown inside another screen. */
    public void setShowTitle(boolean showTitle) {
        // Written to the arguments as well, since onCreate reads the bar choice from them and
        // would otherwise undo a call made before it. When the view already exists, the bar
        // changes at once.
        getArguments().putBoolean(KEY_SHOW_TITLE_BAR, showTitle);
        showTitleBar = showTitle;
        if (titleBar != null) {
            titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_common_webview, container, false);
        titleBar = view.findViewById(R.id.base_web_title_bar);
        titleView = view.findViewById(R.id.base_web_title);
        backButton = view.findViewById(R.id.back);
        actionView = view.findViewById(R.id.base_web_close);
        progressBar = view.findViewById(R.id.base_web_progress);
        errorView = view.findViewById(R.id.base_web_error);
        webView = view.findViewById(R.id.base_web_view);
        // showTitleBar was read from the arguments in onCreate, which runs before the view is
        // made.
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
        errorView.setOnClickListener(v -> webView.reload());
        // getUrl gives an empty string when the arguments hold no address.
        initWebView(getUrl());
        return view;
    }
}
