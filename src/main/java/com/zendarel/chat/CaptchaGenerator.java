/*
 * Draws a four-digit numeric captcha into a fresh bitmap and remembers the digits so they can be
 * checked later through getCode. createImage drives the whole process: it resets the text cursor,
 * fills the background, asks generateCode for the digits, paints each digit in a random color at a
 * fixed step, then adds three random lines. generateCode and randomColor share one StringBuilder,
 * so each clears it before use. All dimensions are density-independent values, converted to pixels
 * once when the class loads.
 */
package com.zendarel.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.belrebex.base.core.utils.DensityUtils;

import java.util.Random;

public class CaptchaGenerator {
    private static CaptchaGenerator instance;

    private static final char[] DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

    private static int imageWidth = DensityUtils.dp2px(80f);

    private static int imageHeight = DensityUtils.dp2px(30f);

    /**
     * Digits land at x = 14dp, 28dp, 42dp and 56dp inside the 80dp width, all on a 22dp baseline
     * within the 30dp height.
     */
    private static int charSpacing = DensityUtils.dp2px(14f);

    private static int textBaseline = DensityUtils.dp2px(22f);

    /**
     * Set only by createImage, so it is null until the first image is made; calling generateCode
     * directly does not change it.
     */
    private String code;
    private StringBuilder buffer = new StringBuilder();
    private int cursorX;
    private int cursorY;
    private Random random = new Random();

    public static CaptchaGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    public Bitmap createImage() {
        // Reset so each new image puts its first digit one spacing from the left edge instead of
        // continuing from the previous image's last position.
        cursorX = 0;
        cursorY = 0;
        Bitmap img = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas ctx = new Canvas(img);

        // The digits are turned into a String before the drawing loop calls randomColor, which
        // clears and refills the shared buffer, so the stored code is not overwritten.
        code = generateCode();
        ctx.drawColor(Color.parseColor("#efefef"));

        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.dp2px(18f));

        for (int i = 0; i < code.length(); i++) {
            setRandomColor(paint);
            advanceCursor();
            ctx.drawText(code.charAt(i) + "", cursorX, cursorY, paint);
        }

        for (int i = 0; i < 3; i++) {
            drawNoiseLine(ctx, paint);
        }

        ctx.save();
        ctx.restore();

        return img;
    }

    public String getCode() {
        return code;
    }

    /**
     * Generates a four-digit captcha code.
     */
    public String generateCode() {
        buffer.delete(0, buffer.length());
        for (int i = 0; i < 4; i++) {
            buffer.append(DIGITS[random.nextInt(DIGITS.length)]);
        }
        return buffer.toString();
    }

    /**
     * Draws a random noise line.
     */
    private void drawNoiseLine(Canvas ctx, Paint paint) {
        int color = randomColor();
        int startX = random.nextInt(imageWidth);
        int startY = random.nextInt(imageHeight);
        int stopX = random.nextInt(imageWidth);
        int stopY = random.nextInt(imageHeight);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        ctx.drawLine(startX, startY, stopX, stopY, paint);
    }

    private int randomColor() {
        buffer.delete(0, buffer.length());
        for (int i = 0; i < 3; i++) {
            // nextInt(0xFF) yields 0 to 254, padded to two hex digits, so the three passes build a
            // six-digit RGB string such as "0a7f3c" for parseColor.
            String color = Integer.toHexString(random.nextInt(0XFF));
            if (color.length() == 1) {
                color = "0" + color;
            }
            buffer.append(color);
        }
        return Color.parseColor("#" + buffer.toString());
    }

    private void setRandomColor(Paint paint) {
        paint.setColor(randomColor());
    }

    private void advanceCursor() {
        cursorX += charSpacing;
        cursorY = textBaseline;
    }

}
