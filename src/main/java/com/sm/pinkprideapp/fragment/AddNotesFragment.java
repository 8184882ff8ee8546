/*
 * Shows the list of note types and opens the note log screen for the one that is tapped.
 * onCreateView applies the saved language, inflates the layout and loads the native ad. It then
 * makes this fragment the click listener of each TextView directly inside linLay. onClick turns
 * the tapped view's id into a type number and sends it as the "type" extra.
 */
package com.sm.pinkprideapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.AddNotesLogActivity;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class AddNotesFragment extends Fragment implements View.OnClickListener {
    private TextView tvWeight, tvTemperature;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The saved language is applied before inflating, so the layout and the title below are
        // built after it.
        String language = PrefsHelper.getString(getActivity(), "language_code", "");
        AppUtils.setLocale(getActivity(), language);
        View view = layoutInflater.inflate(R.layout.add_notes_fragment, viewGroup, false);
        getActivity().setTitle(getString(R.string.add_notes));
        FacebookAds.loadNativeAd(view.getContext(), (CardView) view.findViewById(R.id.native_ad_container), (AdView) view.findViewById(R.id.adView));
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linLay);
        tvWeight = (TextView) view.findViewById(R.id.tvWeight);
        tvTemperature = (TextView) view.findViewById(R.id.tvTemperature);
        // Every TextView in the list opens the log screen for its note type
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Only direct children are checked, so a TextView nested inside another child layout
            // gets no listener.
            if (linearLayout.getChildAt(i) instanceof TextView) {
                linearLayout.getChildAt(i).setOnClickListener(this);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int type;
        // For example, tapping tvWeight sends 2. Any other registered TextView sends 0.
        switch (view.getId()) {
            case R.id.tvOthers:
                type = 3;
                break;
            case R.id.tvTemperature:
                type = 1;
                break;
            case R.id.tvWeight:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        startActivity(new Intent(view.getContext(), AddNotesLogActivity.class).putExtra("type", type));
    }
}
