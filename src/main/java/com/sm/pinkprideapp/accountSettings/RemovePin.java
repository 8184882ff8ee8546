/*
 * Shows the PIN entry layout with its forgot-PIN link hidden and checks the field after every text
 * change. Once four characters are typed, it parses them as an integer and compares them with the
 * saved "password", or with 1234 when none is saved. On a match it clears "is_pin_enable" in the
 * preferences and the static EnterPinActivity.pinEnabled flag, then closes the screen. On a
 * mismatch it shows a toast and empties the field for another try.
 */
package com.sm.pinkprideapp.accountSettings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

/**
 * Asks for the saved PIN and, on a match, turns the PIN lock off.
 */
public class RemovePin extends AppCompatActivity {

    PinEntryEditText pinEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLocale(this, PrefsHelper.getString(this, "language_code", ""));
        setContentView(R.layout.enter_pin);
        findViewById(R.id.forgot_pin).setVisibility(View.GONE);
        pinEntry = (PinEntryEditText) findViewById(R.id.et_pin);
        pinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the fourth character triggers the check. Shorter input waits, and the clear
                // below brings the length back to 0.
                if (s.length() == 4) {
                    if (Integer.parseInt(s.toString()) == PrefsHelper.getInt(RemovePin.this, "password", 1234)) {
                        PrefsHelper.putBoolean(RemovePin.this, "is_pin_enable", false);
                        EnterPinActivity.pinEnabled = false;
                        finish();
                    } else {
                        AppUtils.showToast(RemovePin.this, getString(R.string.correct_pin_msg));
                        // Clearing the text runs afterTextChanged again with length 0, which the
                        // check above ignores.
                        s.clear();
                    }
                }
            }
        });
    }
}
