/*
 * Runs a PIN setup flow that either adds a first 4-digit PIN or changes an existing one, driven
 * entirely by a text watcher on the PIN field. When EnterPinActivity.pinEnabled is set, the user
 * first re-enters the old PIN, then a new PIN, then the new PIN again. Otherwise only the new PIN
 * and its confirmation are taken, together with an email. Two flags, atFirstStep and
 * awaitingNewPin, record the stage, and each stage clears the field so the next four digits
 * trigger the following branch. On a match the PIN is written both to EnterPinActivity's static
 * fields and to preferences before the screen finishes.
 */
package com.sm.pinkprideapp.accountSettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class EnableChangePin extends AppCompatActivity implements View.OnKeyListener{

    PinEntryEditText pinEntry;
    TextView headText,subtitleText;
    EditText emailInput;
    /**
     * newPin holds the first new-PIN entry, and briefly the old-PIN attempt in change mode;
     * confirmPin holds the second entry, which is compared against it.
     */
    int newPin,confirmPin;
    /**
     * True until the first 4-digit entry has been accepted: in change mode that is the old-PIN
     * check, in add mode the first new-PIN entry.
     */
    private boolean atFirstStep = true;
    /**
     * Only read in change mode: true while the next entry is the new PIN, and false once it has
     * been stored and the confirmation is expected.
     */
    private boolean awaitingNewPin = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_change_pin);
        emailInput = (EditText)findViewById(R.id.email);
        pinEntry = (PinEntryEditText) findViewById(R.id.et_pin);
        headText = (TextView)findViewById(R.id.head1);
        subtitleText = (TextView)findViewById(R.id.item1);
        pinEntry.setOnKeyListener(this);
        // pinEnabled gets its value in EnterPinActivity.onCreate; if that never ran, the default
        // false selects add mode, where the email field stays visible.
        if(EnterPinActivity.pinEnabled){
            emailInput.setVisibility(View.GONE);
            headText.setText("Enter Old PIN");
            subtitleText.setText("Enter your 4-digit Old PIN");
        }
        else{
            headText.setText("Add New PIN");
            subtitleText.setText("Select your 4-digit passcode");
        }

        pinEntry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard on any touch of the PIN field; returning false lets the
                // touch continue to the field's own handling.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
        pinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(EnterPinActivity.pinEnabled){

                    // Each branch waits for exactly four characters. parseInt drops leading zeros,
                    // so an entry of 0042 becomes 42, which still equals a saved PIN stored as 42.
                    if(pinEntry.getText().length()==4 && atFirstStep){

                        newPin = Integer.parseInt(pinEntry.getText().toString());
                        if(EnterPinActivity.savedPin == newPin){
                            headText.setText("Add New PIN");
                            subtitleText.setText("Select your 4-digit passcode");
                            // Clearing the field fires onTextChanged again with length 0, which
                            // matches no branch, so the next stage starts from an empty field.
                            pinEntry.getText().clear();
                            atFirstStep = false;
                            awaitingNewPin = true;
                        }
                        else{
                            // A wrong old PIN keeps the flow at the first step, so the next four
                            // digits are checked against savedPin again.
                            atFirstStep = true;
                            awaitingNewPin = false;
                            pinEntry.getText().clear();
                            AppUtils.showToast(EnableChangePin.this,getString(R.string.correct_old_pin_msg));
                        }
                    }
                    else if(pinEntry.getText().length()==4 && !atFirstStep && awaitingNewPin){
                        awaitingNewPin = false;
                        newPin = Integer.parseInt(pinEntry.getText().toString());
                        headText.setText("Re-Enter PIN");
                        subtitleText.setText("Confirm your 4-digit passcode");
                        pinEntry.getText().clear();
                    }
                    else if(pinEntry.getText().length()==4 && !atFirstStep && !awaitingNewPin){
                        confirmPin = Integer.parseInt(pinEntry.getText().toString());
                        if(newPin==confirmPin){
                            AppUtils.showToast(EnableChangePin.this,getString(R.string.pin_success_msg));
                            // The static fields are updated alongside preferences so
                            // EnterPinActivity checks against the new PIN without reloading it; in
                            // change mode the saved email is left as it was.
                            EnterPinActivity.pinEnabled = true;
                            EnterPinActivity.savedPin = confirmPin;
                            PrefsHelper.putBoolean(EnableChangePin.this,"is_pin_enable",true);
                            PrefsHelper.putInt(EnableChangePin.this,"password",confirmPin);
                            finish();
                        }
                        else{
                            pinEntry.getText().clear();
                            AppUtils.showToast(EnableChangePin.this,getString(R.string.pin_not_matched_msg));
                        }
                    }
                }
                else{
                    // Add mode has only two stages, so atFirstStep alone tracks them: the first
                    // entry stores newPin and the second is compared with it.
                    if(pinEntry.getText().length()==4 && atFirstStep){
                        atFirstStep = false;
                        newPin = Integer.parseInt(pinEntry.getText().toString());
                        headText.setText("Re-Enter PIN");
                        subtitleText.setText("Confirm your 4-digit passcode");
                        pinEntry.getText().clear();
                    }
                    else if(pinEntry.getText().length()==4 && !atFirstStep){
                        confirmPin = Integer.parseInt(pinEntry.getText().toString());
                        if(newPin==confirmPin){
                            AppUtils.showToast(EnableChangePin.this,getString(R.string.pin_success_msg));
                            EnterPinActivity.pinEnabled = true;
                            EnterPinActivity.savedPin = confirmPin;
                            PrefsHelper.putBoolean(EnableChangePin.this,"is_pin_enable",true);
                            PrefsHelper.putInt(EnableChangePin.this,"password",confirmPin);
                            // The email is stored as typed, even when empty; EnterPinActivity
                            // treats an empty email as not registered for PIN recovery.
                            PrefsHelper.putString(EnableChangePin.this,"email",emailInput.getText().toString());
                            finish();
                        }
                        else{
                            pinEntry.getText().clear();
                            AppUtils.showToast(EnableChangePin.this,getString(R.string.pin_not_matched_msg));
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Back is acted on and consumed; other keys and the key-up return
        // false and reach the view's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Past the first step, Back returns to the "Add New PIN" prompt and clears the field
            // instead of leaving; at the first step it leaves the screen.
            if(!atFirstStep){
                atFirstStep =true;
                headText.setText("Add New PIN");
                subtitleText.setText("Select your 4-digit passcode");
                pinEntry.getText().clear();
            }
            else {
                onBackPressed();
            }
            return true;
        }
        return false;
    }
}
