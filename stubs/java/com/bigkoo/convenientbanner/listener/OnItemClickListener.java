package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the banner library's click listener: the index of the page clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
