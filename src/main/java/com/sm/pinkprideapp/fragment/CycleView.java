/*
 * Draws a ring of coloured day dots for one cycle, each labelled with its calendar date, plus a
 * scaled bitmap indicator rotated to the current day. Each onDraw reads static AppSettings values
 * afresh. cycleLength sets the dot count and angular step, periodLength and fixed offsets from the
 * cycle end choose the colours, startTime gives the first date and cycleDay the indicator angle.
 * Sizes scale with the viewSize passed to the constructor, while the centre comes from the view's
 * actual width and height.
 */
package com.sm.pinkprideapp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.config.AppSettings;

import java.util.Calendar;

/**
 * Circular View for show period , Ovulation , Fertility Days
 */

public class CycleView extends View {
    /**
     * Reference size in pixels; it scales the dots and text and picks the label-offset tier.
     */
    int viewSize = 0;
    int viewHeight;
    /**
     * Label positions, recomputed for every dot in the date loop: the small pair is for one-digit
     * dates and the large pair for two-digit ones.
     */
    float smallDayX, smallDayY, largeDayX, largeDayY;
    int dotRadius = 0, textSize = 0;
    int currentDay = 0;

    /**
     * Custom View For drawing the cycle ring & its component
     *
     * @param context {@link Context} context reference
     */
    public CycleView(Context context, int viewSize, int viewHeight) {
        super(context);
        this.viewSize = viewSize;
        this.viewHeight = viewHeight;
    }

    /**
     * draw on Custom View
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setStrokeWidth(3);

        // Clamps the shared setting itself, not a local copy, so the indicator never rotates past
        // the last dot and later readers of AppSettings see the clamped day.
        if (AppSettings.cycleDay > AppSettings.cycleLength) {
            AppSettings.cycleDay = AppSettings.cycleLength;
        }

        // Both scale with viewSize; at 1000 px each is 35 px.
        dotRadius = (int) (viewSize * .035);
        textSize = (int) (viewSize * .035);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        // rotate the indicator to point at the current day
        Paint paint = new Paint();
        Bitmap arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.indicate);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Matrix matrix = new Matrix();
        currentDay = AppSettings.cycleDay;
        // The indicator square's side is 1.45 times half the width, e.g. 435 px when the view is
        // 600 px wide.
        int scaleSize = (int) (1.45 * cx);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(arrowBitmap, scaleSize, scaleSize, false);
        // The two terms reduce to currentDay * 360 / cycleLength, the same angle as dot number
        // currentDay in the loop below: a 28-day cycle on day 7 gives 90 degrees, pivoting on the
        // bitmap's centre.
        matrix.setRotate(360.0f / (AppSettings.cycleLength) + 360.0f / (AppSettings.cycleLength) * (currentDay - 1), resizedBitmap.getWidth() / 2, resizedBitmap.getHeight() / 2);
        // Moves the rotated bitmap so its centre sits on the canvas centre.
        matrix.postTranslate(canvas.getWidth() / 2 - resizedBitmap.getWidth() / 2, canvas.getHeight() / 2 - resizedBitmap.getHeight() / 2);
        canvas.drawBitmap(resizedBitmap, matrix, paint);


        float xDay = 0;
        float yDay = 0;
        // Ring radius: with cx = cy = 300 it is (300 + 25) * 4 / 5 = 260 px.
        float radius = (Math.min(cx, cy) + 25.0f) * 4 / 5;

        // draw day indicator ring
        for (int i = 1; i <= AppSettings.cycleLength; i++) {

            // select color for ring
            if (i <= AppSettings.periodLength && i > 0) {
                // The first periodLength days take the period colour; this is tested first,
                // so it wins over the ranges below when they overlap.
                dotPaint.setColor(getResources().getColor(R.color.edit_period_color));
            } else if ((i <= AppSettings.cycleLength + 1 - 12) && (i >= AppSettings.cycleLength + 1 - 16)) {
                // The ovulation band covers days cycleLength - 15 to cycleLength - 11, e.g. 13 to
                // 17 for a 28-day cycle.
                dotPaint.setColor(getResources().getColor(R.color.ovulation_color));

            } else if ((i <= (AppSettings.cycleLength + 1 - 12 - 5)) && (i >= (AppSettings.cycleLength + 1 - 16 - 5))) {
                // The fertile band is the same five-day window five days earlier, e.g. 8 to 12 for
                // a 28-day cycle.
                dotPaint.setColor(getResources().getColor(R.color.fertile_color));

            } else {
                dotPaint.setColor(getResources().getColor(R.color.small_circle_color_blue));
            }


            // Dot i sits i * 360 / cycleLength degrees clockwise from the right of centre, because
            // screen y grows downward, so dot cycleLength lands back at the right. Coordinates are
            // rounded to whole pixels.
            xDay = (float) Math.round(cx + radius * Math.cos(i * 2 * Math.PI / (AppSettings.cycleLength)));
            yDay = (float) Math.round(cy + radius * Math.sin(i * 2 * Math.PI / (AppSettings.cycleLength)));

            canvas.drawCircle(xDay, yDay, dotRadius, dotPaint);
        }

        Calendar dateobj = Calendar.getInstance();
        // Dot 1 shows the startTime date and each later dot the next day; Calendar.add carries the
        // dates across month ends.
        dateobj.setTimeInMillis(AppSettings.startTime);

        // set date
        for (int i = 1; i <= AppSettings.cycleLength; i++) {

            xDay = Math.round(cx + radius * Math.cos(i * 2 * Math.PI / (AppSettings.cycleLength)));
            yDay = Math.round(cy + radius * Math.sin(i * 2 * Math.PI / (AppSettings.cycleLength)));

            // Three tiers (below 720, below 1080, and 1080 px or more) nudge the text left and
            // down so it sits roughly centred on the dot.
            if (viewSize < 720) {
                smallDayX = xDay - 5;
                smallDayY = yDay + 5;
                largeDayX = xDay - 9;
                largeDayY = yDay + 5;

            } else if (viewSize < 1080) {
                smallDayX = xDay - 7;
                smallDayY = yDay + 7;
                largeDayX = xDay - 15;
                largeDayY = yDay + 7;

            } else {
                smallDayX = xDay - 9;
                smallDayY = yDay + 12;
                largeDayX = xDay - 16;
                largeDayY = yDay + 10;
            }

            // Two-digit dates shift further left because their text is wider.
            if (dateobj.get(Calendar.DATE) < 10) {
                canvas.drawText("" + dateobj.get(Calendar.DATE), smallDayX, smallDayY, textPaint);
            } else {
                canvas.drawText("" + dateobj.get(Calendar.DATE), largeDayX, largeDayY, textPaint);
            }

            dateobj.add(Calendar.DATE, 1);
        }

    }

}
