/*
 * LinearLayout that measures its height with the width's measure spec, discarding the height spec
 * from the parent.
 */
package com.sm.pinkprideapp.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    public SquareLinearLayout(Context ctx) {
        super(ctx);
    }

    public SquareLinearLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public SquareLinearLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    /**
     * With an exact width of 200 px, the height is also measured as exactly 200 px, whatever
     * height the parent offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
