/*
 * On every layout, measures the text with a StaticLayout at the available width. It drops the size
 * one pixel at a time until the height fits or 8 px is reached, then applies that size in pixels.
 * The size only ever shrinks: a later, larger box does not raise it again.
 */
package ro.ixvoza.romaniidanseaza.utils.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, one pixel at a time, until the text fits its box.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // With no size yet from a first layout, or with no text, there is nothing to measure.
        if (width <= 0 || height <= 0 || getText().length() == 0) {
            return;
        }
        // Trial sizes go into this copy, so the view's own paint stays unchanged until the final
        // setTextSize.
        TextPaint paint = new TextPaint(getPaint());
        float size = getTextSize();
        // For example, 20 px text that needs three lines in a box two lines high is retried at 19,
        // 18 and so on, until two lines fit or the size reaches 8.
        while (size > MIN_TEXT_SIZE && new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight() > height) {
            size--;
            paint.setTextSize(size);
        }
        // setTextSize requests another layout, so it is called only on a real change; calling it
        // every time would loop layout forever.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
