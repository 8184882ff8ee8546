/*
 * Shows one HTML file from the app's assets in a WebView. When the "htmlfilename" extra is present
 * it is loaded at once. Otherwise LoadHtmlTask looks up the "suboptionid" extra in
 * MainActivity.database on a background thread and loads the file name it returns. The language
 * code read in onCreate is kept in a field so that lookup uses the same language as the locale
 * applied to the screen.
 */
package com.sm.pinkprideapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.model.HtmlPage;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class ShowHtmlActivity extends AppCompatActivity {

	private WebView webView;
	private String languageCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languageCode = PrefsHelper.getString(this, "language_code", "");
		// set the app language 
		AppUtils.setLocale(this, languageCode);
		setContentView(R.layout.activity_html);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getIntent().getStringExtra("title"));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// loading native banner ads
		CardView nativeAdView = (CardView) findViewById(R.id.native_ad_container);
		AdView adsBannerView = (AdView) findViewById(R.id.adView);
		FacebookAds.loadNativeBannerAd(this, nativeAdView, adsBannerView);

		webView = (WebView) findViewById(R.id.webView);

		String htmlPageFileName = getIntent().getStringExtra("htmlfilename");

		// A direct file name takes precedence; the database lookup is used only when the extra is
		// missing.
		if (htmlPageFileName != null) {
			AppUtils.setupWebView(getApplicationContext(), webView, "file:///android_asset/" + htmlPageFileName);
		} else {
			new LoadHtmlTask(getIntent().getStringExtra("suboptionid")).execute();
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowHtmlActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * doInBackground only queries the database; the WebView is touched in onPostExecute, which
	 * runs on the UI thread.
	 */
	private class LoadHtmlTask extends AsyncTask<Void, Void, Void> {
		private String subOptionId;
		private HtmlPage page;

		public LoadHtmlTask(String subOptionId) {
			this.subOptionId = subOptionId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The result is held in the task's page field for showPage to read after the query
			// completes.
			page = MainActivity.database.getSubOptionById(subOptionId, languageCode);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showPage(result);
		}

		protected void showPage(Void result) {
			super.onPostExecute(result);
			// When no page matches the id and language, nothing is loaded and the WebView stays
			// empty.
			if (page != null) {
				AppUtils.setupWebView(getApplicationContext(), webView, "file:///android_asset/" + page.getFileName());
			}
		}
	}

	@Override
	protected void onPause() {
		MyApplication.pinEnabled = true;
		super.onPause();
	}
}
