/*
 * Shows each CheckItem as a single checkbox labelled with its name and copies every tap into that
 * item's checked flag. The caller's list therefore holds the current selection.
 */
package com.sm.pinkprideapp.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.model.CheckItem;

import java.util.ArrayList;

public class SelectChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CheckItem>items;

    public SelectChecklistAdapter(ArrayList<CheckItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectChecklistHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_checklist_row,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  viewHolder, int position) {
        SelectChecklistHolder holder=(SelectChecklistHolder) viewHolder;
        final CheckItem item=items.get(position);
        holder.checkBox.setText(item.getName());
        // The typeface is created from the asset fonts/comic.ttf on every bind.
        holder.checkBox.setTypeface(Typeface.createFromAsset(holder.checkBox.getContext().getAssets(), "fonts/comic.ttf"));
        // A tap on the checkbox is written back to the item, so the state outlives the row's view.
        holder.checkBox.setChecked(item.getChecked());
        // The listener captures the item itself rather than a position, so a tap always updates
        // the item this row was last bound to.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(((CheckBox) v).isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectChecklistHolder extends RecyclerView.ViewHolder {


        public CheckBox checkBox;

        public SelectChecklistHolder(View itemView) {
            super(itemView);
            checkBox=(CheckBox) itemView.findViewById(R.id.chBox);
        }

    }

}
