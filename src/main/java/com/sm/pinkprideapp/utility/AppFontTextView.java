/*
 * TextView that takes its typeface from the asset fonts/comic.ttf; each of the three constructors
 * calls applyFont after super, so the font applies whether the view is built in code or inflated
 * from XML.
 */
package com.sm.pinkprideapp.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppFontTextView extends TextView {

    public AppFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public AppFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public AppFontTextView(Context context) {
        super(context);
        applyFont();
    }

    public void applyFont() {
        Typeface face = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/comic.ttf");
        setTypeface(face, Typeface.NORMAL);
    }
}
