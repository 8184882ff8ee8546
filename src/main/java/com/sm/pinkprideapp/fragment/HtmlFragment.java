/*
 * Shows one HTML page from the app's assets in a WebView, alongside a native banner ad.
 * newInstance stores the option id in the arguments and onCreateView reads it back. onCreateView
 * then inflates the layout, starts the ad load and launches LoadPageTask. The task looks up the
 * page record on a background thread and loads its asset file once back on the main thread.
 */
package com.sm.pinkprideapp.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class HtmlFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreateView; both must use it for the option id to
     * arrive.
     */
    private static String OPTION_ID_KEY = "optionid";
    private WebView webView;
    private String languageCode;

    public static HtmlFragment newInstance(String optionId) {
        Bundle args = new Bundle();
        args.putString(OPTION_ID_KEY, optionId);
        HtmlFragment fragment = new HtmlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the background task passes it to the database query; an unset
        // preference gives an empty code.
        languageCode = PrefsHelper.getString(getActivity(), "language_code",
                "");
        AppUtils.readFile(getActivity(), languageCode);
        View view = inflater.inflate(R.layout.show_html, container, false);
        Bundle args = getArguments();
        String optionId = args.getString(OPTION_ID_KEY);
        CardView cardView = view.findViewById(R.id.native_ad_container);
        AdView qurekaAdView = view.findViewById(R.id.adView);
        FacebookAds.loadNativeBannerAd(view.getContext(), cardView, qurekaAdView);
        webView = (WebView) view.findViewById(R.id.webView);
        // Started after webView is assigned, because showPage loads into it.
        new LoadPageTask(optionId).execute();
        return view;
    }

    private class LoadPageTask extends AsyncTask<Void, Void, Void> {
        private com.sm.pinkprideapp.model.HtmlPage page;
        private String optionId;

        public LoadPageTask(String optionId) {
            this.optionId = optionId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            showPage(result);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; the result is kept in a field rather than in the Void
            // return value.
            page = MainActivity.database.getFirstSubOption(optionId, languageCode);
            return null;
        }

        protected void showPage(Void result) {
            // When no record matches, nothing is loaded into the WebView.
            if (page != null) {
                AppUtils.setupWebView(getContext(), webView, "file:///android_asset/" + page.getFileName());
            }
        }
    }
}
