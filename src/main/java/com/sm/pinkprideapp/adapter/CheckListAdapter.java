/*
 * Shows checklist rows, each with a checkbox or a buy button, plus a long-press selection mode. A
 * long press turns on selectionMode, shows the activity's action buttons, toggles that row and
 * enables every item, so every row then shows its checkbox. While the mode is on, plain taps
 * toggle rows. Changes go straight into the CheckItem objects, and notifyDataSetChanged rebinds
 * all rows. setAllChecked and allChecked let the activity set or test every item at once.
 */
package com.sm.pinkprideapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.CheckListActivity;
import com.sm.pinkprideapp.model.CheckItem;

import java.util.ArrayList;

public class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the mode is shared by every instance of this adapter and stays on until some code
     * sets it back to false.
     */
    public static boolean selectionMode=false;
    private ArrayList<CheckItem> checklist;

    public CheckListAdapter(ArrayList<CheckItem> checklist) {
        this.checklist = checklist;
    }


    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  viewHolder, final int position) {
        CheckListHolder holder=(CheckListHolder) viewHolder;
        CheckItem checkItem=checklist.get(position);
        holder.nameText.setText(checkItem.getName());
        holder.checkBox.setChecked(checkItem.getChecked());
        // enabled decides which control shows. An enabled item shows its checkbox and hides the
        // buy button, and a disabled item does the reverse.
        holder.checkBox.setVisibility(checkItem.getEnabled() ? View.VISIBLE : View.GONE);
        holder.buyButton.setVisibility(checkItem.getEnabled() ? View.GONE : View.VISIBLE);

        // The listeners capture the bound position. Each notifyDataSetChanged rebinds the rows,
        // which replaces the listeners with ones for the current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectionMode){
                    checklist.get(position).setChecked(!checklist.get(position).getChecked());
                    notifyDataSetChanged();
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!selectionMode){
                    selectionMode=true;
                    CheckListActivity.setActionButtonsVisible(true);
                    checklist.get(position).setChecked(!checklist.get(position).getChecked());
                    for(int i=0; i<checklist.size() ; i++){
                        checklist.get(i).setEnabled(true);
                    }
                    notifyDataSetChanged();
                }
                // Returning true consumes the long press, so the row's click listener does not
                // toggle the same item a second time.
                return true;
            }
        });

        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDetail() is parsed as a URI and opened with ACTION_VIEW from the button's
                // context.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(checklist.get(position).getDetail()));
                v.getContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return checklist.size();
    }



    public void setAllChecked(boolean b,boolean checkBoxVisibility){
        for(int i=0; i<checklist.size(); i++){
            checklist.get(i).setChecked(b);
            checklist.get(i).setEnabled(checkBoxVisibility);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    public boolean allChecked(){
        for(int i=0; i<checklist.size(); i++){
            if(!checklist.get(i).getChecked()){
                return false;
            }
        }
        return true;
    }


    public class CheckListHolder extends RecyclerView.ViewHolder {

        View itemView;

        public TextView nameText;
        public CheckBox checkBox;
        public Button buyButton;

        public CheckListHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
            checkBox=(CheckBox) itemView.findViewById(R.id.chBox);
            buyButton=(Button) itemView.findViewById(R.id.btnBuy);
        }
    }
}
