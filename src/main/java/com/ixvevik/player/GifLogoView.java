/*
 * Decodes the gif at info.path once and redraws itself every frame, picking the gif frame from the
 * time since the first draw. If the gif cannot be decoded, the view measures to its minimum size
 * and draws nothing.
 */
package com.ixvevik.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * Plays a gif logo in a loop. Sized like the bitmap logos: the width is info.scale of the
 * available width, and the height follows the gif's aspect ratio.
 */
public class GifLogoView extends View {
    private final MGSequenceConfig.SeqInfo info;
    private final Movie movie;
    private long startTime;

    public GifLogoView(Context context, MGSequenceConfig.SeqInfo info) {
        super(context);
        this.info = info;
        movie = Movie.decodeFile(info.path);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() <= 0) {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
            return;
        }
        // Example: with 1000 px available, scale 0.2 and a 100x50 gif, the view is 200 wide and
        // 200*50/100 = 100 high.
        int w = (int) (MeasureSpec.getSize(widthMeasureSpec) * info.scale);
        setMeasuredDimension(w, w * movie.height() / movie.width());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        // A zero duration would make the modulo below divide by zero, so a one-second cycle is
        // used instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Example: 2500 ms after the first draw, a 1000 ms gif shows its frame at 500 ms.
        movie.setTime((int) ((now - startTime) % duration));
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Requesting another draw straight away keeps the animation looping.
        invalidate();
    }
}
