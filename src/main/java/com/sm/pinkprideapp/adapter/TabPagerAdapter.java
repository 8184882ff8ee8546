/*
 * Supplies one fragment per tab. The last tab is a FAQ page, and every other tab becomes an option
 * list or an HTML page, chosen by its Option's type.
 */
package com.sm.pinkprideapp.adapter;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sm.pinkprideapp.fragment.FaqFragment;
import com.sm.pinkprideapp.fragment.HtmlFragment;
import com.sm.pinkprideapp.fragment.OptionListFragment;
import com.sm.pinkprideapp.model.Option;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    Context context;
    ArrayList<Option> tabs;
    public TabPagerAdapter(FragmentManager fm, Context context, ArrayList<Option> tabs) {
        super(fm);
        this.context=context;
        this.tabs=tabs;
    }

    @Override
    public Fragment getItem(int position) {


        // The last tab is always the FAQ page
        if(position==tabs.size()-1){
            return new FaqFragment();
        }
        else{
            final Option option=tabs.get(position);

            // Type "0", ignoring case, gives an option list, and any other type gives an HTML
            // page. Both are built from the option's id.
            if(option.getType().equalsIgnoreCase("0")){
               return OptionListFragment.newInstance(option.getId());
            }
            else{
               return HtmlFragment.newInstance(option.getId());
            }
        }

    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the Option list for every tab, including the last one, which shows the
        // FAQ.
        return tabs.get(position).getTitle();
    }
}
