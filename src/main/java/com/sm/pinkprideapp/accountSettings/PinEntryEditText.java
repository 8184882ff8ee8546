package com.sm.pinkprideapp.accountSettings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The PIN field of the PIN screens; KeyboardView types into it.
 */
public class PinEntryEditText extends EditText {

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
