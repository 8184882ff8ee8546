/*
 * Shows calendar entries and native ad slots together in one RecyclerView. getItemViewType picks
 * each row's kind from the element's runtime type, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder casts both the element and the holder by that same kind, so all three
 * methods must agree on typeInfo and typeAd.
 */
package com.sm.pinkprideapp.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.model.CalendarItem;

import java.util.ArrayList;

public class CalendarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int typeInfo=1;
    private final int typeAd=2;
    /**
     * The caller's list is held by reference, so the caller's later changes show up once the
     * adapter is notified.
     */
    private ArrayList<Object>items;

    public CalendarInfoAdapter(ArrayList<Object> items) {
        this.items=items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns typeInfo or typeAd, so one of these two branches is
        // always taken.
        if(viewType==typeInfo){
            return new InfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.period_cal_info_row,parent,false));
        }
        else if(viewType==typeAd){
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_container,parent,false));
        }
        else return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type= getItemViewType(position);
        if (type==typeInfo) {
             CalendarItem calendarItem= (CalendarItem) items.get(position);
             InfoHolder infoHolder= (InfoHolder) viewHolder;
             infoHolder.titleText.setText(calendarItem.getTitle());
             infoHolder.dateText.setText(calendarItem.getDate());
             infoHolder.messageText.setText(calendarItem.getMessage());
        }
        else if(type==typeAd){
            AdHolder adHolder= (AdHolder) viewHolder;
            // The ad load is requested on every bind, including each time a recycled ad row is
            // shown again. The third argument is null.
            FacebookAds.loadNativeAd(adHolder.adContainer.getContext(), adHolder.adContainer, null);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Any element that is not a CalendarItem, including null, is treated as an ad slot, so an
        // ad placeholder can be any other object.
        if (items.get(position) instanceof CalendarItem) {
            return typeInfo;
        } else {
            return typeAd;
        }
    }

    private class InfoHolder extends RecyclerView.ViewHolder  {

        TextView titleText;
        TextView dateText;
        TextView messageText;

        public InfoHolder(View itemView) {
            super(itemView);

            titleText=(TextView) itemView.findViewById(R.id.title);
            dateText=(TextView) itemView.findViewById(R.id.date);
            messageText=(TextView) itemView.findViewById(R.id.msg);
        }
    }


    private class AdHolder extends RecyclerView.ViewHolder  {

        public CardView adContainer;

        public AdHolder(View itemView) {
            super(itemView);

            adContainer=(CardView) itemView.findViewById(R.id.native_ad_container);
        }
    }
}
