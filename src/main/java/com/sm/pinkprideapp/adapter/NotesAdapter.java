/*
 * Shows and edits a log that mixes NotificationData entries with InfoNote entries, with a
 * long-press selection mode for deleting rows. getItemViewType maps NotificationData to 0 and any
 * other element to 1, and both onCreateViewHolder and onBindViewHolder branch on that value. A
 * row's selection is kept in its own model flag, autoCancel for NotificationData and checked for
 * InfoNote, and selected rows are drawn gray. The footer of AddNotesLogActivity.activeInstance
 * appears when selection starts. deleteCheckedItems removes the selected rows and writes the rest
 * back to a JSON file.
 */
package com.sm.pinkprideapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.AddNotesLogActivity;
import com.sm.pinkprideapp.model.InfoNote;
import com.sm.pinkprideapp.model.NotificationData;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {

    private ArrayList<Object> items;
    /**
     * Per instance. It becomes true on any long press, and exitSelectionMode sets it back to
     * false.
     */
    public boolean selectionMode = false;

    public NotesAdapter(ArrayList<Object> items) {
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NoteLogHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_notes_log_row, parent, false));
        } else {
            return new InfoLogHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_notes_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder  holder, final int position) {
        if (getItemViewType(position) == 0 ) {
            NoteLogHolder noteHolder=(NoteLogHolder) holder;
            final NotificationData nf = (NotificationData) items.get(position);
            noteHolder.nameText.setText(nf.getTitle());
            noteHolder.powerText.setText(nf.getContent());
            noteHolder.startDateText.setText(nf.getBigTitle());
            noteHolder.endDateText.setText(nf.getBigText());
            noteHolder.prescriptionText.setText(nf.getSumText());

            // autoCancel serves as the selection mark for this row type: gray when set, white
            // otherwise. Both colors are set on every bind, so a recycled row never keeps the
            // previous row's color.
            if(nf.isAutoCancel()){
                noteHolder.itemView.setBackgroundColor(Color.GRAY);
            }
            else{
                noteHolder.itemView.setBackgroundColor(Color.WHITE);
            }

            noteHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Unlike a tap, a long press toggles the row even when selection mode is
                    // already on, and it shows the footer every time.
                    selectionMode=true;
                    AddNotesLogActivity.activeInstance.footer.setVisibility(View.VISIBLE);
                    // The item is fetched again by the bound position. That position stays current
                    // because every toggle calls notifyDataSetChanged, which rebinds all rows with
                    // fresh positions.
                    NotificationData nf= (NotificationData) items.get(position);
                    nf.setAutoCancel(!nf.isAutoCancel());
                    notifyDataSetChanged();
                    // Consumed, so the click listener does not also toggle on release.
                    return true;
                }
            });

            noteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectionMode){
                        NotificationData nf= (NotificationData) items.get(position);
                        nf.setAutoCancel(!nf.isAutoCancel());
                        notifyDataSetChanged();
                    }
                }
            });
        }
        else {

            InfoLogHolder infoHolder=(InfoLogHolder) holder;
            final InfoNote infoNote= (InfoNote) items.get(position);
            infoHolder.valueText.setText(infoNote.getValue());
            infoHolder.dateText.setText(infoNote.getDate());
            // Same selection rule as above, with checked as the mark.
            if(infoNote.isChecked()){
                infoHolder.itemView.setBackgroundColor(Color.GRAY);
            }
            else{
                infoHolder.itemView.setBackgroundColor(Color.WHITE);
            }

            infoHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode=true;
                    AddNotesLogActivity.activeInstance.footer.setVisibility(View.VISIBLE);
                    InfoNote infoNote= (InfoNote) items.get(position);
                    infoNote.setChecked(!infoNote.isChecked());
                    notifyDataSetChanged();
                    return true;
                }
            });

            infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectionMode){
                        InfoNote infoNote= (InfoNote) items.get(position);
                        infoNote.setChecked(!infoNote.isChecked());
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NotificationData) {
            return 0;
        } else {
            return 1;
        }
    }


    public class NoteLogHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameText;
        TextView powerText;
        TextView startDateText;
        TextView endDateText;
        TextView prescriptionText;


        public NoteLogHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
            powerText = (TextView) itemView.findViewById(R.id.power);
            startDateText = (TextView) itemView.findViewById(R.id.stDate);
            endDateText = (TextView) itemView.findViewById(R.id.enDate);
            prescriptionText = (TextView) itemView.findViewById(R.id.prctn);
        }
    }

    public class InfoLogHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView dateText;
        TextView valueText;

        public InfoLogHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dateText = (TextView) itemView.findViewById(R.id.date);
            valueText = (TextView) itemView.findViewById(R.id.value);

        }
    }

    public void deleteCheckedItems(Context context){
        // Runs from the last index down, so a removal shifts only elements already visited. Worked
        // example: [A*, B, C*] removes C at 2, keeps B at 1 and removes A at 0, leaving [B]. Any
        // element that is not NotificationData is cast to InfoNote.
        for(int i=items.size()-1 ; i>=0 ; i--){
            if(items.get(i) instanceof NotificationData){
                if(((NotificationData)items.get(i)).isAutoCancel()){
                    items.remove(i);
                }
            }
            else{
                if(((InfoNote)items.get(i)).isChecked()){
                    items.remove(i);
                }
            }
        }
        // selectedType 0 saves to medicine.json and any other value saves to info.json, in both
        // cases under sectionKeys[selectedType]. The file is written before the views are
        // refreshed.
        if(AddNotesLogActivity.selectedType==0){saveItemsToFile(context,"medicine.json",AddNotesLogActivity.sectionKeys[AddNotesLogActivity.selectedType]);}
        else{saveItemsToFile(context,"info.json",AddNotesLogActivity.sectionKeys[AddNotesLogActivity.selectedType]);}

        notifyDataSetChanged();
    }


    /**
     * Sets every row's selection mark to b and leaves selectionMode unchanged.
     */
    public void setAllChecked(boolean b){
        for(int i=0; i<items.size() ; i++){
            if(items.get(i) instanceof NotificationData){
                ((NotificationData)items.get(i)).setAutoCancel(b);
            }
            else {
                ((InfoNote)items.get(i)).setChecked(b);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every mark first, through setAllChecked, whose notifyDataSetChanged redraws all rows
     * white. It then leaves the mode and hides the footer.
     */
    public void exitSelectionMode(){
        setAllChecked(false);
        selectionMode=false;
        AddNotesLogActivity.activeInstance.footer.setVisibility(View.GONE);
    }


    /**
     * Reads the whole file, replaces only the array under key with the current list, and writes
     * the object back, so other sections of the file keep their content. If the content does not
     * parse or a put fails, the JSONException is printed and nothing is written, since the write
     * is the last step in the try.
     */
    private void saveItemsToFile(Context context, String fileName, String key) {
        String value = AppUtils.readFile(context, fileName);
        try {
            JSONObject jsonObject = new JSONObject(value);
            JSONArray array=new JSONArray();
            for(int i=0; i<items.size(); i++){
                JSONObject jsonObject1=new JSONObject();
                // InfoNote items go back under the keys they are read from, name and date.
                if(!(items.get(i) instanceof NotificationData)){
                    InfoNote note=(InfoNote) items.get(i);
                    jsonObject1.put("name",note.getValue());
                    jsonObject1.put("date",note.getDate());
                    array.put(jsonObject1);
                    continue;
                }
                // NotificationData getters map to the keys name, power, startdate, enddate and
                // prescription, in the same order the row's five text views show them.
                NotificationData item=(NotificationData) items.get(i);
                jsonObject1.put("name",item.getTitle());
                jsonObject1.put("power",item.getContent());
                jsonObject1.put("startdate",item.getBigTitle());
                jsonObject1.put("enddate",item.getBigText());
                jsonObject1.put("prescription",item.getSumText());
                array.put(jsonObject1);
            }

            jsonObject.put(key,array);
            AppUtils.writeFile(context,fileName, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
