/*
 * Shows the FAQ as an expandable list, with one group per question and its answer as the only
 * child. onCreateView applies the saved language, loads the native ad and places the group
 * indicator near the right edge. Then loadFaqs fills questions and answers from the JSON that
 * AppUtils.loadFaqJson returns, and only after that is the adapter built from them. Answers are
 * keyed by the question's index as a string, so question i's answer is stored under "i".
 */
package com.sm.pinkprideapp.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.adapter.GroupedListAdapter;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqFragment extends Fragment {
    GroupedListAdapter adapter;
    ExpandableListView listView;
    List<String> questions;
    HashMap<String, List<String>> answers;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String language = PrefsHelper.getString(getActivity(), "language_code", "");
        AppUtils.setLocale(getActivity(), language);
        View view = layoutInflater.inflate(R.layout.faq_layout, viewGroup, false);
        String currentLanguage = PrefsHelper.getString(view.getContext(), "language_code", "");
        listView = (ExpandableListView) view.findViewById(R.id.lvExp);
        FacebookAds.loadNativeAd(view.getContext(), (CardView) view.findViewById(R.id.native_ad_container), (AdView) view.findViewById(R.id.adView));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080 px wide screen at density 3 puts the indicator between 900 and 1050
        // px.
        int screenWidth = displayMetrics.widthPixels;
        // Moves the group indicator to the right edge. From API 18 the theme's start and end
        // bounds override left and right ones, so there the relative call is the one that counts.
        if (Build.VERSION.SDK_INT >= 18) {
            listView.setIndicatorBoundsRelative(screenWidth - dpToPx(60.0f), screenWidth - dpToPx(10.0f));
        } else {
            listView.setIndicatorBounds(screenWidth - dpToPx(60.0f), screenWidth - dpToPx(10.0f));
        }
        // Must run before the adapter is built, since the adapter takes the lists this call
        // creates.
        loadFaqs(AppUtils.loadFaqJson(getContext()), currentLanguage);
        adapter = new GroupedListAdapter(getActivity(), questions, answers);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, for example 10 dp at density
     * 2.625 gives 26.75, then 26.
     */
    public int dpToPx(float dp) {
        return (int)((dp * getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Hindi uses its own question and answer keys
    void loadFaqs(String json, String languageCode) {
        // Both collections are created first, so on a JSONException they still exist and keep the
        // entries added before the failure. A missing key for the chosen language also stops the
        // loop at that entry.
        try {
            questions = new ArrayList();
            answers = new HashMap();
            JSONArray faqs = new JSONObject(json).getJSONArray("data");
            String questionKey = "qs";
            String answerKey = "ans";
            // The match ignores case. Any other code, including an empty one, reads "qs" and
            // "ans".
            if (languageCode.equalsIgnoreCase("hi")) {
                questionKey = "hqs";
                answerKey = "hans";
            }
            for (int i = 0; i < faqs.length(); i++) {
                JSONObject faq = faqs.getJSONObject(i);
                questions.add(faq.getString(questionKey));
                ArrayList answer = new ArrayList();
                answer.add(faq.getString(answerKey));
                // Keys are "0", "1" and so on, matching each question's position in the list.
                answers.put(String.valueOf(i), answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
