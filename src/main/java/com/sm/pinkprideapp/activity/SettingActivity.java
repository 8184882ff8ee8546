/*
 * Runs the settings screen, where each of language, PIN lock and notifications is backed by a
 * preference key. onCreate applies the saved locale, wires click listeners through initViews and
 * then fills the views from preferences; onClick routes each tap by view id. The PIN switch never
 * writes its own preference: it opens RemovePin or EnableChangePin, and onResume re-reads
 * "is_pin_enable" so the switch shows what that screen stored. Picking a different language stores
 * both its index and its code, then recreates both MainActivity.instance and this activity.
 */
package com.sm.pinkprideapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.accountSettings.EnableChangePin;
import com.sm.pinkprideapp.accountSettings.RemovePin;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{

	private TextView languageText;
	private String[] languages;
	private Switch pinSwitch, notificationSwitch;
	private boolean pinEnabled;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set the app language 
		AppUtils.setLocale(this, PrefsHelper.getString(this, "language_code", ""));
		setContentView(R.layout.setting_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.action_settings);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		languages = this.getResources().getStringArray(R.array.languages);
		initViews();
		
		// loading native ads
		CardView nativeAdCardView = (CardView) findViewById(R.id.native_ad_container);
		AdView adView = (AdView) findViewById(R.id.adView);
		FacebookAds.loadNativeAd(this, nativeAdCardView, adView);
		
		// The stored "language" value is an index into the languages array; when it was never
		// saved, 0 selects the first entry.
		languageText.setText(languages[PrefsHelper.getInt(this, "language", 0)]);
		// Notifications count as on and the PIN as off until their keys are first written.
		notificationSwitch.setChecked(PrefsHelper.getBoolean(this,"is_notifi_enable",true));
		pinSwitch.setChecked(PrefsHelper.getBoolean(this,"is_pin_enable",false));
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingActivity.this.onBackPressed();
			}
		});
	}
	
	@Override
	protected void onPause() {
		// Every activity in this group sets the shared MyApplication.pinEnabled flag when it is
		// paused.
		MyApplication.pinEnabled = true;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on return because the PIN screens opened from onClick change "is_pin_enable"
		// while this screen is in the background.
		pinSwitch.setChecked(PrefsHelper.getBoolean(this,"is_pin_enable",false));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.langLinLay:
			showLanguageDialog(this);
			break;
		case R.id.swEnablePin:
			// The stored value decides which screen opens, not the switch: the tap has already
			// flipped the switch, and onResume resets it from the preference afterwards.
			pinEnabled = PrefsHelper.getBoolean(this,"is_pin_enable",false);
			if(pinEnabled){
				startActivity(new Intent(this, RemovePin.class));
			}else{
				startActivity(new Intent(this, EnableChangePin.class));
			}
			break;
		case R.id.swNotification:
			// The click has already toggled the switch, so isChecked gives the new value to store.
			PrefsHelper.putBoolean(this,"is_notifi_enable", notificationSwitch.isChecked());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Walks the direct children of R.id.linLay. The language row gets the listener itself; inside
	 * each LinearLayout child, LinearLayouts nested two levels down get it; TextView or Switch
	 * children get it directly.
	 */
	void initViews(){
		languageText = (TextView)findViewById(R.id.langValue);
		pinSwitch = (Switch)findViewById(R.id.swEnablePin);
		pinSwitch.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/comic.ttf"));
		notificationSwitch = (Switch)findViewById(R.id.swNotification);
		
		// setting on click listener for buttons
		LinearLayout mainLinLay = (LinearLayout) findViewById(R.id.linLay);
		View obj;
		LinearLayout linObj;
		for(int i = 0; i< mainLinLay.getChildCount(); i++){
			obj = mainLinLay.getChildAt(i);
			if(obj instanceof LinearLayout){
				if(obj.getId() == R.id.langLinLay){
					obj.setOnClickListener(this);
				}
				linObj = (LinearLayout) obj;
				for(int j = 0; j< linObj.getChildCount(); j++){
					if(linObj.getChildAt(j) instanceof LinearLayout){
						LinearLayout tempObj = (LinearLayout) linObj.getChildAt(j);
						for(int k = 0; k< tempObj.getChildCount(); k++){
							if(tempObj.getChildAt(k) instanceof LinearLayout){
								tempObj.getChildAt(k).setOnClickListener(this);
							}
						}
					}
				}
			}else if(obj instanceof TextView){
				obj.setOnClickListener(this);
			}else if(obj instanceof Switch){
				obj.setOnClickListener(this);
			}
		}
	}

	private void showLanguageDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.set_language_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(R.string.select_your_language);
		ListView lv = (ListView) dialog.findViewById(R.id.lv);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, languages);

		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Preselects the saved language so the dialog opens on the current choice.
		lv.setItemChecked(PrefsHelper.getInt(context, "language", 0), true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				// Tapping the language already in use only closes the dialog, with no reload.
				if (position != PrefsHelper.getInt(context, "language", 0)) {
					languageText.setText(languages[position]);
					PrefsHelper.putInt(context, "language", position);
					// Index 0 maps to "en"; every other index maps to "hi".
					if(position == 0){
						PrefsHelper.putString(context, "language_code", "en");
					}else{
						PrefsHelper.putString(context, "language_code", "hi");
					}
					dialog.dismiss();
					/*
					 * reload the activity
					 */
					MainActivity.instance.recreate();
					recreate();
				} else {
					dialog.dismiss();
				}
			}
		});

		View closeButton = dialog.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
