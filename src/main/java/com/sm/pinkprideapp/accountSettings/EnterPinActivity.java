/*
 * Gates the app behind a 4-digit PIN and offers PIN recovery by email. onCreate applies the saved
 * language, then loads pinEnabled, savedPin and savedEmail from preferences into public static
 * fields that EnableChangePin also reads and writes. A text watcher compares each full 4-digit
 * entry with savedPin. A "forgot PIN" link checks connectivity and then posts the PIN and the
 * stored email to a recovery URL through a Volley queue. The static instance field points at the
 * most recently created activity.
 */
package com.sm.pinkprideapp.accountSettings;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EnterPinActivity extends AppCompatActivity{

    PinEntryEditText pinEntry;
    /**
     * These are static so EnableChangePin can read the mode and update the PIN without going
     * through preferences; each onCreate refreshes them from preferences.
     */
    public static boolean pinEnabled;
    public static int savedPin;
    public static String savedEmail = "";
    public static EnterPinActivity instance;
    TextView forgotPinText;
    String recoveryUrl = "https://www.pinrecovery.example/pinrecover/index.php";
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The locale is set before setContentView so the inflated layout and its strings use the
        // chosen language; an empty code is passed when none is stored.
        String languageToLoad  = PrefsHelper.getString(EnterPinActivity.this,"language_code","");
        AppUtils.setLocale(instance,languageToLoad);
        setContentView(R.layout.enter_pin);
        // One request queue per activity instance, used by sendPinEmail.
        requestQueue = Volley.newRequestQueue(EnterPinActivity.this);
        forgotPinText = (TextView)findViewById(R.id.forgot_pin);
        pinEntry= (PinEntryEditText)findViewById(R.id.et_pin);
        pinEnabled = PrefsHelper.getBoolean(EnterPinActivity.this,"is_pin_enable",false);
        // Without a stored PIN, the default 1234 is the code that must be matched.
        savedPin = PrefsHelper.getInt(EnterPinActivity.this,"password",1234);
        savedEmail = PrefsHelper.getString(EnterPinActivity.this,"email","");

        forgotPinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovery needs a stored email, and only the add-PIN path in EnableChangePin
                // saves one.
                if(savedEmail.isEmpty()){
                    AppUtils.showToast(EnterPinActivity.this,"Email not registered");
                }
                else if(isNetworkConnected(EnterPinActivity.this)) {
                    // %04d restores leading zeros lost when the PIN was parsed as an int, so a
                    // saved value of 42 is sent as 0042.
                    sendPinEmail(recoveryUrl,savedEmail,"Pin for " +
                                        getString(R.string.app_name)+
                                        " is "+String.format(Locale.US, "%04d", savedPin)+
                                        " .\n  Thank you");
                } else {
                    Toast.makeText(EnterPinActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a full 4-digit entry is checked; clearing after a wrong entry re-enters
                // this method with length 0 and does nothing.
                if(pinEntry.getText().length()==4){

                    int enteredPin = Integer.parseInt(pinEntry.getText().toString());
                    if(savedPin == enteredPin){
                        // When MyApplication.pinEnabled is false, the main screen is started
                        // first; otherwise the activity just finishes and returns to whatever lay
                        // beneath it.
                        if(!MyApplication.pinEnabled) {
                            startActivity(new Intent(EnterPinActivity.this, MainActivity.class));
                        }
                        finish();
                    }
                    else{
                        Toast.makeText(EnterPinActivity.this,getString(R.string.correct_pin_msg),Toast.LENGTH_SHORT).show();
                        pinEntry.getText().clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends a form-encoded POST with the fields to and message. The server's response text is
     * shown as a toast, and any Volley error is reported as a connection problem.
     */
    private void sendPinEmail(String url, final String to, final String message) {
        StringRequest sr = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(EnterPinActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                params.put("to", to);
                params.put("message", message);
                return params;
            }

        };

        //Adding the string request to the queue
        requestQueue.add(sr);
    }
    /**
     * Checks the mobile and Wi-Fi networks separately and returns true if either is in the
     * CONNECTED state; other network types count as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Left empty so that Back cannot dismiss the PIN screen.
     */
    @Override
    public void onBackPressed() {
    }
}
