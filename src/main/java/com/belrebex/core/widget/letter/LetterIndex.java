package com.belrebex.core.widget.letter;

/**
 * The letter sections of a list sorted by name: which section a letter or a row is in, and where
 * each section starts. Sections are numbered in list order.
 */
public interface LetterIndex {
    /** The section of the letter, or -1 when no row starts with it. */
    int getSectionForItem(String letter);

    /** The first row of the section, or -1. */
    int getPositionForSection(int section);

    /** The section that the row starts (its header shows there), or -1 for the section's other rows. */
    int getAlphaSession(int position);

    /** The letter of the section. */
    String getSessionAlpha(int section);

    /** Reads the list again after it changed. */
    void updateIndexer();
}
