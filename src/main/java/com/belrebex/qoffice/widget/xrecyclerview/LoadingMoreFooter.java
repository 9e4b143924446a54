/*
 * Load-more footer that inflates its layout into itself and uses setState to switch between a
 * loading spinner, hidden, and a no-more-data message.
 */
package com.belrebex.qoffice.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.haxc.R;

/**
 * @Title: LoadingMoreFooter
 * States: 0 loading, 1 complete, 2 no more data.
 */
public class LoadingMoreFooter extends LinearLayout {

	private TextView hintTextView;
	private ProgressBar progressBar;
	private Context context;

	public LoadingMoreFooter(Context context) {
		super(context);
		init(context);
	}

	public LoadingMoreFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with this as root attaches the layout as a child, so the returned view can be
	 * searched for the hint and progress views.
	 */
	public void init(Context context) {
		this.context = context;
		LinearLayout loadingLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_footer, this);
		hintTextView = (TextView) loadingLayout.findViewById(R.id.listview_foot_more);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.listview_foot_progress);
	}

	/**
	 * 0 shows spinner and loading text; 1 hides the whole footer and resets the text for the next
	 * load; 2 hides only the spinner and shows the no-more text. Only state 0 makes the spinner
	 * visible again after state 2. Other values change nothing.
	 */
	public void setState(int state) {
		switch (state) {
			case 0:
				progressBar.setVisibility(View.VISIBLE);
				hintTextView.setText(context.getText(R.string.listview_loading));
				this.setVisibility(View.VISIBLE);
				break;
			case 1:
				hintTextView.setText(context.getText(R.string.listview_loading));
				this.setVisibility(View.GONE);
				break;
			case 2:
				hintTextView.setText(context.getText(R.string.nomore_loading));
				progressBar.setVisibility(View.GONE);
				this.setVisibility(View.VISIBLE);
				break;
		}
	}

}
