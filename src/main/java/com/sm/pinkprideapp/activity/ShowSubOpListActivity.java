/*
 * Lists the items under one sub-option, identified by the "suboptionid" extra, in a RecyclerView
 * with divider lines. LoadSubOpsTask fetches the items from MainActivity.database on a background
 * thread using the saved language code and writes them into the shared items field. The adapter is
 * set only afterwards in onPostExecute, so the list stays empty until the query returns. The
 * language code is read once in onCreate, so the query and the locale applied to the screen use
 * the same value.
 */
package com.sm.pinkprideapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.adapter.InfoListAdapter;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

public class ShowSubOpListActivity extends AppCompatActivity{
	
	private ArrayList<Object> items;
	private RecyclerView recyclerView;
	private String subOptionId;
	private Toolbar toolbar;
	private String languageCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languageCode = PrefsHelper.getString(this, "language_code", "");
		// set the app language 
		AppUtils.setLocale(this, languageCode);
		setContentView(R.layout.sub_op_list_activity);
		
		// loading native ads
		CardView nativeAdCardView = (CardView) findViewById(R.id.native_ad_container);
		AdView adView = (AdView) findViewById(R.id.adView);
		FacebookAds.loadNativeAd(this, nativeAdCardView, adView);
		
		subOptionId = getIntent().getStringExtra("suboptionid");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getIntent().getStringExtra("title"));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		recyclerView = (RecyclerView) findViewById(R.id.rv);
		// Declares that the list's own size does not change with its content, which lets the
		// RecyclerView skip some layout passes.
		recyclerView.setHasFixedSize(true);
	    
        // use a linear layout manager
		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(llm);
		// The dividers follow the layout manager's orientation, so they sit between rows of the
		// vertical list.
		DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
		recyclerView.addItemDecoration(itemDecoration);
		// Started after the layout manager and decoration are attached, so the adapter set in
		// onPostExecute has a configured view to fill.
		new LoadSubOpsTask(subOptionId).execute();
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowSubOpListActivity.this.onBackPressed();
			}
		});
	}
	
	private class LoadSubOpsTask extends AsyncTask<Void, Void, Void> {
		private String subOptionId;
		
		public LoadSubOpsTask(String subOptionId){
			this.subOptionId = subOptionId;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Writes the activity's items field from the worker thread; it is read only in
			// onPostExecute, which runs after this returns.
			items = MainActivity.database.getSoItems(subOptionId,languageCode);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showItems(result);
		}
		
		protected void showItems(Void result) {
			super.onPostExecute(result);
			recyclerView.setAdapter(new InfoListAdapter(items, true));
		}
	}
	@Override
	protected void onPause() {
		MyApplication.pinEnabled = true;
		super.onPause();
	}
}
