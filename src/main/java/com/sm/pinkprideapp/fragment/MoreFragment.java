/*
 * Builds the More screen, a column of text entries. They open the profile, settings and reminder
 * screens, this app's store page, or a share chooser. onCreateView loads a native ad and registers
 * the fragment itself as click listener on each TextView directly inside the linLay container;
 * onClick then routes by view id. Failures when starting the store or share activities are shown
 * as a short toast instead of being thrown.
 */
package com.sm.pinkprideapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.ProfileActivity;
import com.sm.pinkprideapp.activity.ReminderActivity;
import com.sm.pinkprideapp.activity.SettingActivity;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

/**
 * More Page navigation
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Create More  Fragment.
     *
     * @return a new More Fragment
     */

    public static MoreFragment newInstance(String message) {
        // The message is stored in the arguments under this descriptive key.
        Bundle args = new Bundle();
        args.putString("Four Buttons Bottom Navigation", message);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Language code from preferences, empty if never set, is passed to AppUtils.readFile
        // before the layout is inflated.
        String applicationLanguageCode = PrefsHelper.getString(getActivity(), "language_code",
                "");
        AppUtils.readFile(getActivity(), applicationLanguageCode);
        View view = inflater.inflate(R.layout.more_fragment, container, false);
        // The host activity's title is reset every time this view is created.
        getActivity().setTitle(getString(R.string.more));
        CardView cardView = view.findViewById(R.id.native_ad_container);
        AdView qurekaAdView = view.findViewById(R.id.adView);
        FacebookAds.loadNativeAd(view.getContext(), cardView, qurekaAdView);

        LinearLayout linearLayout = view.findViewById(R.id.linLay);
        // Only direct children that are TextViews, subclasses included, get the listener; deeper
        // nested views and other view types get no click handling from here.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof TextView) {
                linearLayout.getChildAt(i).setOnClickListener(this);
            }

        }
        return view;
    }

    /**
     * Click event on  More Page features.
     *
     * @param view {@link View} View reference
     */
    @Override
    public void onClick(View view) {

        // Routes on the clicked view's id; tvLogin and any id not listed fall through with no
        // action.
        switch (view.getId()) {
            case R.id.tvProfile:
                // Each navigation case starts a new activity without finishing this one, so Back
                // returns to this screen.
                startActivity(new Intent(view.getContext(), ProfileActivity.class));
                break;

            case R.id.tvRateUs:
                // Opens this app's own store page through a market URI built from the running
                // package name. Without a store app, the error is shown as a toast, as for share.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvSetting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.tvShare:
                try {
                    // The shared text has three lines: the word Download, the app name, and a
                    // store link built from the running package name.
                    Intent showIntent = new Intent(Intent.ACTION_SEND);
                    showIntent.setType("text/plain");
                    String shareMessage = "";
                    shareMessage = "Download" + "\n";
                    shareMessage = shareMessage + getString(R.string.app_name) + "\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n";
                    showIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(showIntent, "choose one"));
                } catch (Exception e) {
                    // Any exception while building the message or starting the chooser ends in a
                    // toast showing its message.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tvReminder:
                startActivity(new Intent(getContext(), ReminderActivity.class));
                break;

            case R.id.tvLogin:
                break;
            default:
                break;
        }
    }


}
