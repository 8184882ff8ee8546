/*
 * Shows information topics as tabs, one page for each Option that MainActivity.database.getOptions
 * returns for the saved language. onCreateView applies that language, inflates the tab layout and
 * gives the ViewPager a TabPagerAdapter built on the child fragment manager. It then posts the
 * TabLayout setup so that it runs later, on the UI thread's message queue. viewPager and tabLayout
 * are static, so each new view replaces them.
 */
package com.sm.pinkprideapp.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.adapter.TabPagerAdapter;
import com.sm.pinkprideapp.model.Option;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

public class InfoFragment extends Fragment {
    public static int maxTabs = 5;
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    ArrayList<Option> tabItems;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String language = PrefsHelper.getString(getActivity(), "language_code", "");
        AppUtils.setLocale(getActivity(), language);
        // With a null parent, the root's layout_ attributes produce no layout params.
        View view = layoutInflater.inflate(R.layout.tab_layout,null);
        String currLang = PrefsHelper.getString(getContext(), "language_code", "");
        getActivity().setTitle(getString(R.string.info));
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabItems = MainActivity.database.getOptions(currLang);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getActivity(), tabItems));
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // setupWithViewPager creates the tabs from the adapter, so the margins below can
                // only be set after it.
                tabLayout.setupWithViewPager(viewPager);
                // Right margin between tabs, except after the last one
                int i = 0;
                while (i < tabLayout.getTabCount() - 1) {
                    // The tab views are held in the TabLayout's first child.
                    View tab = ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)tab.getLayoutParams();
                    // The margin is 10 raw pixels, not converted from dp.
                    marginLayoutParams.setMargins(0, 0, 10, 0);
                    tab.requestLayout();
                    i++;
                }
            }
        });
        return view;
    }
}
