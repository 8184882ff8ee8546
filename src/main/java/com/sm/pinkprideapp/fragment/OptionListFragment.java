/*
 * Lists the sub-options of one feature option in a vertical RecyclerView with dividers, alongside
 * a native ad. newInstance stores the option id; onCreateView reads it, sets up the list and
 * starts LoadItemsTask. The task queries MainActivity.database on a background thread into the
 * items field. onPostExecute then builds an InfoListAdapter from that field on the main thread, so
 * the list shows nothing until the query finishes.
 */
package com.sm.pinkprideapp.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.adapter.InfoListAdapter;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

/**
 * All Feature item List vertically.
 */
public class OptionListFragment extends Fragment {

    /**
     * The same key must be used in newInstance and onCreateView for the option id to arrive.
     */
    private static String OPTION_ID_KEY = "optionid";
    private RecyclerView recyclerView;
    /**
     * Written by the background task and read in onPostExecute, after the task has finished.
     */
    private ArrayList<Object> items;
    private String languageCode;

    /**
     * Create Features item Fragment.
     *
     * @param optionId {@link String} optionId feature option id
     * @return a new Features item Fragment
     */
    public static OptionListFragment newInstance(String optionId) {
        Bundle args = new Bundle();
        args.putString(OPTION_ID_KEY, optionId);
        OptionListFragment fragment = new OptionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field for the background query; a missing preference gives an empty code.
        languageCode = PrefsHelper.getString(getActivity(), "language_code",
                "");
        AppUtils.readFile(getActivity(), languageCode);
        View view = inflater.inflate(R.layout.primary_layout, container, false);

        Bundle args = getArguments();
        String optionId = args.getString(OPTION_ID_KEY);
        CardView cardView = view.findViewById(R.id.native_ad_container);
        AdView qurekaAdView = view.findViewById(R.id.adView);
        FacebookAds.loadNativeAd(view.getContext(), cardView, qurekaAdView);

        // show list of feature item
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // Tells the RecyclerView its own size does not depend on the adapter contents, so item
        // changes need not trigger a relayout of the whole list.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Divider orientation follows the layout manager, which is vertical by default, so the
        // lines fall between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Started after recyclerView is assigned, because showItems sets the adapter on it.
        new LoadItemsTask(optionId).execute();

        return view;
    }

    private class LoadItemsTask extends AsyncTask<Void, Void, Void> {
        private String optionId;

        /**
         * Asynchronous task that loads the feature items of an option
         * off the main UI thread.
         *
         * @param optionId {@link String} Feature option id
         */
        public LoadItemsTask(String optionId) {
            this.optionId = optionId;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... params) {
            // The query runs off the main thread; the list lands in the outer field rather than in
            // the Void result.
            items = MainActivity.database.getSubOptions(optionId, languageCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showItems(result);
            super.onPostExecute(result);

        }

        /**
         * Show Feature Item in Recyclerview.
         *
         * @param result {@link Void}
         */

        protected void showItems(Void result) {

            // A new adapter is built from the loaded list each time the task finishes.
            InfoListAdapter mAdapter = new InfoListAdapter(items, false);
            recyclerView.setAdapter(mAdapter);
        }
    }

}
