/*
 * Runs a first-run or edit setup wizard, with one ViewFlipper card for each of nickname, age,
 * cycle length, period length and last period start, prefilled from preferences. Next on the last
 * card saves every value, stores the period start time and schedules reminder alarms through
 * scheduleReminders. "Not Sure" skips a card; on the last card it leaves without saving the picker
 * values. Back steps to the previous card before leaving the activity. The "is_edit" extra decides
 * whether finishing rebuilds the existing MainActivity.instance or starts a new one.
 */
package com.sm.pinkprideapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.model.AlarmNotification;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.Calendar;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

	TextView nextButton, notSureButton;
	TextView messageView;
	CardView ageCard, nickNameCard, cycleLengthCard, periodLengthCard, lastPeriodDateCard;
	EditText nickNameInput;
	NumberPicker agePicker, cycleLengthPicker, periodLengthPicker;
	ViewFlipper flipper;
	DatePicker lastPeriodPicker;
	boolean isEdit;

	void initViews() {
		nickNameInput = (EditText) findViewById(R.id.etNickName);
		nickNameInput.setText(PrefsHelper.getString(this, "usernickname", "Guest"));
		messageView = (TextView) findViewById(R.id.msg);
		notSureButton = (TextView) findViewById(R.id.notSure);
		notSureButton.setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		// initialise age numberPicker
		agePicker = (NumberPicker) findViewById(R.id.npAge);
		agePicker.setMinValue(12);
		agePicker.setMaxValue(60);
		// Age is limited to 12–60 and defaults to 18 when no value is saved.
		agePicker.setValue(PrefsHelper.getInt(this, "userselectedage", 18));

		// initialise cycle length numberPicker
		cycleLengthPicker = (NumberPicker) findViewById(R.id.npCLength);
		cycleLengthPicker.setMinValue(20);
		cycleLengthPicker.setMaxValue(50);
		// Cycle length is limited to 20–50 days and defaults to 28.
		cycleLengthPicker.setValue(PrefsHelper.getInt(this, "cycle_length", 28));

		// initialise period length numberPicker
		periodLengthPicker = (NumberPicker) findViewById(R.id.npPLength);
		periodLengthPicker.setMinValue(3);
		periodLengthPicker.setMaxValue(7);
		// Period length is limited to 3–7 days and defaults to 4; onClick saves it under the same
		// "piriod_length" key.
		periodLengthPicker.setValue(PrefsHelper.getInt(this, "piriod_length", 4));

		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		ageCard = (CardView) findViewById(R.id.cardAge);
		nickNameCard = (CardView) findViewById(R.id.cardNickName);
		periodLengthCard = (CardView) findViewById(R.id.cardPeriodLength);
		cycleLengthCard = (CardView) findViewById(R.id.cardCycleLength);
		lastPeriodDateCard = (CardView) findViewById(R.id.cardLastPeriodDate);
		lastPeriodPicker = (DatePicker) findViewById(R.id.datePicker);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLocale(this, PrefsHelper.getString(this, "language_code", ""));
		setContentView(R.layout.welcome_layout);
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		// Shown until either a list item or the close button writes "islangfirsttime" as false;
		// touching outside dismisses the dialog without writing it, so it appears again on the
		// next launch.
		if (PrefsHelper.getBoolean(this, "islangfirsttime", true)) {
			showLanguageDialog(this);
		}
		initViews();
		Calendar calendar = Calendar.getInstance();
		AppSettings.startTime = PrefsHelper.getLong(this, "last_period_date", 0l);
		// A stored 0 means no date was saved, so the picker opens on today.
		if (AppSettings.startTime != 0) {
			calendar.setTimeInMillis(AppSettings.startTime);
		}
		lastPeriodPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		nickNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Enter or IME Done on the nickname field advances the same way as Next. Returning
				// false leaves the event to the field's default handling.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					// move to the next card
					notSureButton.setText("Not Sure");
					flipper.showNext();
				}
				return false;
			}
		});
	}

	@Override
	protected void onPause() {
		MyApplication.pinEnabled = true;
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		int currentPosition = flipper.getDisplayedChild();
		// On the first card, Back leaves the activity. Otherwise it steps back one card and resets
		// the label: indices above 1 show "Not Sure" and indices 0 or 1 show "Skip", so going from
		// card 2 to card 1 shows "Skip".
		if (currentPosition > 0) {
			flipper.setDisplayedChild(currentPosition - 1);
			if (flipper.getDisplayedChild() > 1) {
				notSureButton.setText("Not Sure");
			} else {
				notSureButton.setText("Skip");
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// save the data and start the mainactivity if is the
			// last card
			if (flipper.getCurrentView().equals(lastPeriodDateCard)) {
				// save data and start main activity
				PrefsHelper.putBoolean(this, "isfirsttime", false);
				PrefsHelper.putInt(this, "userselectedage", agePicker.getValue());
				PrefsHelper.putString(this, "usernickname", nickNameInput.getText().toString());
				PrefsHelper.putInt(this, "cycle_length", cycleLengthPicker.getValue());
				PrefsHelper.putInt(this, "piriod_length", periodLengthPicker.getValue());
				// get all input from last period picker
				int day = lastPeriodPicker.getDayOfMonth();
				int month = lastPeriodPicker.getMonth();
				int year = lastPeriodPicker.getYear();
				Calendar calendar = Calendar.getInstance();
				// The chosen day is normalised to 00:00:01, so the stored start does not depend on
				// the time of day Next was pressed.
				calendar.set(year, month, day);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 1);
				AppSettings.startTime = calendar.getTimeInMillis();
				PrefsHelper.putLong(this, "last_period_date", calendar.getTimeInMillis());
				// This nextPeriodTime is overwritten by scheduleReminders, which repeats the same
				// calculation after cycleLength is reloaded.
				Calendar future = Calendar.getInstance();
				future.setTimeInMillis(AppSettings.startTime);
				future.add(Calendar.DAY_OF_MONTH, AppSettings.cycleLength);
				future.set(Calendar.HOUR_OF_DAY, 0);
				future.set(Calendar.MINUTE, 0);
				future.set(Calendar.SECOND, 0);
				AppSettings.nextPeriodTime = future.getTimeInMillis();
				// scheduleReminders reads cycleLength, so it is reloaded from the cycle
				// length just saved before the call.
				AppSettings.cycleLength = PrefsHelper.getInt(this, "cycle_length", 28);
				scheduleReminders(this);
				// In edit mode the existing MainActivity is rebuilt to show the new values. On
				// first run a new MainActivity is started and the wizard closes under it.
				if (isEdit) {
					finish();
					MainActivity.instance.recreate();
				} else {
					startActivity(new Intent(this, MainActivity.class));
					finish();
				}
			} else if (flipper.getCurrentView().equals(nickNameCard)) {
				notSureButton.setText("Not Sure");
				flipper.showNext();
			} else if (flipper.getCurrentView().equals(cycleLengthCard)) {
				// Limits the last-period picker to one cycle ending today. With cycle 30, the max
				// is today and the min is 29 days back. setMaxDate is called before the shared
				// calendar is moved back.
				AppSettings.cycleLength = cycleLengthPicker.getValue();
				Calendar calendar = Calendar.getInstance();
				lastPeriodPicker.setMaxDate(calendar.getTimeInMillis());
				calendar.add(Calendar.DATE, (-AppSettings.cycleLength) + 1);
				lastPeriodPicker.setMinDate(calendar.getTimeInMillis());
				flipper.showNext();
			} else {
				// The age and period-length cards only advance; their values are read when Next is
				// pressed on the last card.
				flipper.showNext();
			}
			break;
		case R.id.notSure:
			// just slide the view; on the last card leave the wizard as Next does: in edit mode
			// back to the MainActivity that opened it, on first run to a new one.
			if (flipper.getCurrentView().equals(lastPeriodDateCard)) {
				// Only the first-run flag is written here; the picker values on the cards are not
				// saved.
				PrefsHelper.putBoolean(this, "isfirsttime", false);
				if (!isEdit) {
					startActivity(new Intent(this, MainActivity.class));
				}
				finish();
			} else if (flipper.getCurrentView().equals(nickNameCard)) {
				notSureButton.setText("Not Sure");
				flipper.showNext();
			} else if (flipper.getCurrentView().equals(cycleLengthCard)) {
				Calendar calendar = Calendar.getInstance();
				lastPeriodPicker.setMaxDate(calendar.getTimeInMillis());
				// Uses the default 28-day window (today back to 27 days ago) without touching
				// cycleLength.
				calendar.add(Calendar.DATE, -27);
				lastPeriodPicker.setMinDate(calendar.getTimeInMillis());
				flipper.showNext();
			} else {
				flipper.showNext();
			}
			break;
		}
	}

	/**
	 * Next expected start = startTime + cycleLength days, at midnight. Alarm ids 1–7 are
	 * cancelled first, then one alarm is set for each of the "remind_day" days before that start,
	 * at 09:00. Example: start on the 1st, cycle 28, remind 3 → next start the 29th, alarms on the
	 * 28th, 27th and 26th.
	 */
	public static void scheduleReminders(Context context) {
		Calendar future = Calendar.getInstance();
		future.setTimeInMillis(AppSettings.startTime);
		future.add(Calendar.DAY_OF_MONTH, AppSettings.cycleLength);
		future.set(Calendar.HOUR_OF_DAY, 0);
		future.set(Calendar.MINUTE, 0);
		future.set(Calendar.SECOND, 0);
		AppSettings.nextPeriodTime = future.getTimeInMillis();
		// Defaults to 3 days when no reminder count is saved; a value of 0 schedules no alarms
		// after the cancels below.
		int remindDays = PrefsHelper.getInt(context, "remind_day", 3);
		// Cancelling all seven ids clears alarms left by an earlier run that used more reminder
		// days than the current count.
		for (int index = 1; index <= 7; index++) {
			AppUtils.cancelAlarm(context, index);
		}
		// index is both the number of days before the next start and the alarm id, and it appears
		// in the message text. Alarm 2 fires two days before and shows 2 between the two message
		// strings.
		for (int index = 1; index <= remindDays; index++) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(AppSettings.nextPeriodTime);
			calendar.add(Calendar.DAY_OF_MONTH, -index);
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 00);
			calendar.set(Calendar.SECOND, 00);
			String summery = context.getResources().getString(R.string.noti_title);
			String headline = context.getResources().getString(R.string.noti_content1) + " " + index + " " + context.getResources().getString(R.string.noti_content2);
			String title = context.getResources().getString(R.string.noti_title);
			String description = context.getResources().getString(R.string.noti_content1) + " " + index + " " + context.getResources().getString(R.string.noti_content2);
			String subText = context.getResources().getString(R.string.noti_sum_text);
			final String date = AppUtils.formatDate(calendar.getTimeInMillis());
			System.out.println("Jordan notification date " + date + " " + index + " day");
			AlarmNotification notification = new AlarmNotification(index, summery, headline, title, description, subText, true);
			AppUtils.scheduleAlarm(context, notification, calendar);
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

		// The choices come from the same languages string array as the index saved under
		// "language".
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, context.getResources()
				.getStringArray(R.array.languages));

		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setItemChecked(PrefsHelper.getInt(context, "language", 0), true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != PrefsHelper.getInt(context, "language", 0)) {
					PrefsHelper.putInt(context, "language", position);
					// Same mapping as the settings screen: index 0 gives "en" and every other
					// index gives "hi".
					if (position == 0) {
						PrefsHelper.putString(context, "language_code", "en");
					} else {
						PrefsHelper.putString(context, "language_code", "hi");
					}
					dialog.dismiss();
					/*
					 * reload the activity
					 */
					recreate();
				} else {
					dialog.dismiss();
				}
				PrefsHelper.putBoolean(context, "islangfirsttime", false);
			}
		});

		View closeButton = dialog.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrefsHelper.putBoolean(context, "islangfirsttime", false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
