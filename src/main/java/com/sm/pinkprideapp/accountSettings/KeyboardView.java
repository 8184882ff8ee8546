/*
 * Provides a custom on-screen numeric keypad that inflates its own layout, holding a PIN field and
 * a set of buttons, and writes into that field on clicks. All three constructors share init, which
 * inflates the layout before binding, so the views exist before listeners are attached. Digit
 * buttons are recognised by their tag and clear and backspace by their id, and getInputText
 * returns the field's current text.
 */
package com.sm.pinkprideapp.accountSettings;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sm.pinkprideapp.R;

public class KeyboardView extends FrameLayout implements View.OnClickListener {

    private EditText pinField;

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.keyboard, this);
        bindKeys();
    }

    private void bindKeys() {
        pinField = findChild(R.id.et_pin);
        // TYPE_NULL stops the soft keyboard from editing the field, so input arrives only through
        // the keypad buttons.
        pinField.setInputType(InputType.TYPE_NULL);
        findChild(R.id.t9_key_0).setOnClickListener(this);
        findChild(R.id.t9_key_1).setOnClickListener(this);
        findChild(R.id.t9_key_2).setOnClickListener(this);
        findChild(R.id.t9_key_3).setOnClickListener(this);
        findChild(R.id.t9_key_4).setOnClickListener(this);
        findChild(R.id.t9_key_5).setOnClickListener(this);
        findChild(R.id.t9_key_6).setOnClickListener(this);
        findChild(R.id.t9_key_7).setOnClickListener(this);
        findChild(R.id.t9_key_8).setOnClickListener(this);
        findChild(R.id.t9_key_9).setOnClickListener(this);
        findChild(R.id.t9_key_clear).setOnClickListener(this);
        findChild(R.id.t9_key_backspace).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any view tagged number_button appends its own label text, so a digit's value comes from
        // the layout, not from its id.
        if (v.getTag() != null && "number_button".equals(v.getTag())) {
            pinField.append(((TextView) v).getText());
        } else {
            Editable editable;
            int length;
            // A view without the tag whose id is neither clear nor backspace is ignored.
            switch (v.getId()) {
                case R.id.t9_key_clear:
                    pinField.setText(null);
                    break;
                case R.id.t9_key_backspace:
                    editable = pinField.getText();
                    length = editable.length();
                    // Backspace on an empty field does nothing; otherwise it removes the last
                    // character, so 123 becomes 12.
                    if (length > 0) {
                        editable.delete(length - 1, length);
                    }
                    break;
            }
        }
    }

    public String getInputText() {
        return pinField.getText().toString();
    }

    /**
     * Unchecked cast to the type the caller expects; a mismatch surfaces as a ClassCastException
     * where the result is used.
     */
    protected <T extends View> T findChild(int viewId) {
        return (T) super.findViewById(viewId);
    }


}
