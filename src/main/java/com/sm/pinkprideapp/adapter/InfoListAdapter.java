/*
 * Shows a list of titled rows that each lead to an HTML page or a sub-option list. htmlMode fixes
 * which model type becomes a clickable row: HtmlItem when true, HtmlPage when false.
 * getItemViewType returns 0 for that type and 1 for anything else, and only type 0 is inflated and
 * bound. Each click builds an Intent and hands it to FacebookAds instead of starting it directly.
 */
package com.sm.pinkprideapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.ShowHtmlActivity;
import com.sm.pinkprideapp.activity.ShowSubOpListActivity;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.model.HtmlItem;
import com.sm.pinkprideapp.model.HtmlPage;

import java.util.ArrayList;

public class InfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<Object>items;
    /**
     * Set once in the constructor. The list's rows must be of the type that matches it, since the
     * bind step casts according to this flag.
     */
    private boolean htmlMode;

    public InfoListAdapter(ArrayList<Object> items, boolean htmlMode) {
        this.items = items;
        this.htmlMode=htmlMode;
    }

    /**
     * Worked example: with htmlMode false, an HtmlPage gets 0 and an HtmlItem gets 1, because only
     * the current mode's type is checked.
     */
    @Override
    public int getItemViewType(int position) {
        if (htmlMode) {
            if (items.get(position) instanceof HtmlItem) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (items.get(position) instanceof HtmlPage) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new InfoRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_row, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Positions of type 1 are left untouched. Only type 0 rows get a label and a click
        // listener.
        if (getItemViewType(position) == 0) {
            final InfoRowHolder holder = (InfoRowHolder) viewHolder;
            if (htmlMode) {
                HtmlItem htmlItem = (HtmlItem) items.get(position);
                holder.label.setText(htmlItem.getTitle());
                // Each click stores the intent with setPendingNavigation, passing null as the
                // second argument, and then calls toggleAdsAndShow.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read from the list again at click time, by the bound
                        // position, rather than taken from the bind.
                        HtmlItem htmlItem = (HtmlItem) items.get(position);
                        // In HTML mode the target is ShowHtmlActivity, with the item's file name
                        // and title as extras.
                        FacebookAds.setPendingNavigation(new Intent(holder.label.getContext(), ShowHtmlActivity.class)
                                        .putExtra("htmlfilename", htmlItem.getHtmlFileName())
                                        .putExtra("title", htmlItem.getTitle()),
                                null);
                        FacebookAds.toggleAdsAndShow(holder.label.getContext());
                    }
                });
            } else {
                HtmlPage htmlPage = (HtmlPage) items.get(position);
                holder.label.setText(htmlPage.getTitle());
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HtmlPage htmlPage = (HtmlPage) items.get(position);
                        // A page type equal to "0", ignoring case, opens the sub-option list. Any
                        // other type opens ShowHtmlActivity. Both pass the same suboptionid and
                        // title extras.
                        if (htmlPage.getType().equalsIgnoreCase("0")) {
                            FacebookAds.setPendingNavigation(new Intent(holder.label.getContext(), ShowSubOpListActivity.class)
                                            .putExtra("suboptionid", htmlPage.getSubOptionId())
                                            .putExtra("title", htmlPage.getTitle()),
                                    null);
                            FacebookAds.toggleAdsAndShow(holder.label.getContext());
                        } else {
                            FacebookAds.setPendingNavigation(new Intent(holder.label.getContext(), ShowHtmlActivity.class)
                                            .putExtra("suboptionid", htmlPage.getSubOptionId())
                                            .putExtra("title", htmlPage.getTitle()),
                                    null);
                            FacebookAds.toggleAdsAndShow(holder.label.getContext());
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public class InfoRowHolder extends RecyclerView.ViewHolder {

        TextView label;

        public InfoRowHolder(View itemView) {
            super(itemView);
            label=(TextView) itemView.findViewById(R.id.tv);
        }
    }
}
