/*
 * Draws the 27 fixed letters in equal vertical cells and keeps one highlighted index, chosen,
 * which touch and scroll share. A touch maps the finger's height to a cell and reports that cell's
 * letter. Scrolling maps the list's first visible row to its section through the LetterIndex and
 * highlights that section's letter. Scroll highlighting needs setLetterIndex, and
 * setOnscrollListener replaces the list's scroll listener, so any other one must be passed in as
 * other.
 */
package com.belrebex.core.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * The A–Z (and #) bar beside a list. Touching or sliding over a letter reports it (the screen
 * then scrolls its list there); lifting the finger reports the end. While the list scrolls, the
 * letter of its first visible row is highlighted.
 */
public class LetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public interface OnTouchingLetterFinishListener {
        void onTouchingLetteFinish();
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener changedListener;
    private OnTouchingLetterFinishListener finishListener;
    private LetterIndex letterIndex;
    /**
     * -1 means no letter is highlighted.
     */
    private int chosen = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.changedListener = listener;
    }

    public void setOnTouchingLetterFinishListener(OnTouchingLetterFinishListener listener) {
        this.finishListener = listener;
    }

    public void setLetterIndex(LetterIndex letterIndex) {
        this.letterIndex = letterIndex;
    }

    /**
     * Follows the list's scrolling to highlight the current letter; the list's own scroll
     * listener, if any, is still called.
     */
    public void setOnscrollListener(AbsListView listView, final AbsListView.OnScrollListener other) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (other != null) {
                    other.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (letterIndex != null) {
                    // List header rows are subtracted so that row counts from the first data row;
                    // a negative row means a header is at the top.
                    int row = firstVisibleItem - (view instanceof android.widget.ListView
                            ? ((android.widget.ListView) view).getHeaderViewsCount() : 0);
                    int section = -1;
                    // Walks back from the first visible row to the row that starts its section. If
                    // none is found, section stays -1; LetterIndexer then returns "", which clears
                    // the highlight.
                    for (int r = row; section < 0 && r >= 0; r--) section = letterIndex.getAlphaSession(r);
                    String letter = letterIndex.getSessionAlpha(section);
                    // A letter the bar does not have maps to -1 and also clears the highlight.
                    highlight(indexOf(letter));
                }
                if (other != null) {
                    other.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private static int indexOf(String letter) {
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    private void highlight(int index) {
        // Skips the redraw when the index has not changed.
        if (index != chosen) {
            chosen = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFF2F80ED : 0xFF666666);
            // Centres each letter in its cell. Ascent is negative, so subtracting half of ascent
            // plus descent moves the baseline down until the glyph's middle sits at the cell's
            // middle.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // For example, height 540 and y 100 give 100/540*27 = 5, the letter F. Touches above or
        // below the bar are clamped to A or #, and a view not yet laid out counts as A.
        int index = height <= 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A move reports only when the cell changes, but a down always reports, even on
                // the same letter.
                if (index != chosen || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    highlight(index);
                    if (changedListener != null) {
                        changedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (finishListener != null) {
                    finishListener.onTouchingLetteFinish();
                }
                return true;
        }
        // Other actions, such as a second pointer, are not consumed.
        return false;
    }
}
