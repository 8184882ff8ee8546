/*
 * Lists the checklist entries the user has picked, read from the "checklist" array of faq.json,
 * where each entry carries a title, a url and an isSelected flag. Only entries flagged as selected
 * become CheckItem rows in a CheckListAdapter. When nothing is picked, and from the add menu item,
 * it opens SelectCheckListActivity. Selection mode, held in the adapter's static flag, swaps the
 * toolbar's add action for delete and select-all through the static options menu. Deleting clears
 * isSelected on the matching file entries, saves the array and removes the checked rows.
 */
package com.sm.pinkprideapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.adapter.CheckListAdapter;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.model.CheckItem;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListActivity  extends AppCompatActivity  implements View.OnClickListener
{
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private CheckListAdapter adapter;
    ArrayList<CheckItem> checkListItems;
    /**
     * Set in onCreateOptionsMenu; the static setActionButtonsVisible needs it to be non-null.
     */
    public static Menu optionsMenu;
    public static CheckListActivity activeInstance;




    void initViews()
    {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.checklist));


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        recyclerView = findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        DividerItemDecoration did = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(did);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.setLocale(this, PrefsHelper.getString(this,"language_code",""));
        setContentView(R.layout.checklist);
        activeInstance=this;
        checkListItems=new ArrayList<>();

        initViews();
        // Loads an ad into the native container and banner views of this layout.
        FacebookAds.loadNativeBannerAd(this, (CardView) findViewById(R.id.native_ad_container), (AdView) findViewById(R.id.adView));
        adapter = new CheckListAdapter(checkListItems);
        recyclerView.setAdapter(adapter);

        // The checklist is parsed only when the file read returns non-null, and the file is read a
        // second time for parsing.
        if(AppUtils.readFile(this,"faq.json")!=null)
            parseCheckList(AppUtils.readFile(this,"faq.json"));



        // With no selected entries, the selection screen is started on top of this one, which
        // stays below it in the back stack.
        if(checkListItems.isEmpty())
            startActivity(new Intent(this, SelectCheckListActivity.class));


    }

    @Override
    protected void onPause()
    {
        MyApplication.pinEnabled = true;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws rows from the current list; this step does not re-read faq.json.
        if(adapter!=null)
            adapter.notifyDataSetChanged();

    }
    @Override
    public void onBackPressed()
    {
        // Leaving selection mode unchecks every row and restores the add action before the flag is
        // cleared.
        if (CheckListAdapter.selectionMode)
        {
            adapter.setAllChecked(false,false);
            setActionButtonsVisible(false);
            CheckListAdapter.selectionMode = false;
        }
        else
            super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.checklist_menu, menu);
        optionsMenu=menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


            switch (id)
            {
                case R.id.add:startActivity(new Intent(CheckListActivity.this,SelectCheckListActivity.class));
                    break;
                case R.id.delete:deleteSelectedItems();
                    break;
                case R.id.selectAll:
                     // Acts as a toggle: when every row is already checked it unchecks them all,
                     // and otherwise it checks them all.
                     adapter.setAllChecked(!adapter.allChecked(),true);
                    break;


            }


        return true;
    }


    void parseCheckList(String fileContent)
    {

        JSONObject faqJsonObject;
        try
        {
            faqJsonObject=new JSONObject(fileContent);
            JSONArray checkListArray=faqJsonObject.getJSONArray("checklist");


            for (int i = 0; i < checkListArray.length(); i++)
            {
                JSONObject temp=checkListArray.getJSONObject(i);

                // Entries whose isSelected is false are skipped, and every added row starts
                // unchecked.
                if(temp.getBoolean("isSelected"))
                checkListItems.add(new CheckItem(temp.getString("title"), temp.getString("url"), false,false));
            }

            adapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        { e.printStackTrace();}

    }
    /**
     * Shows delete and select-all while hiding add, or the reverse, so the two groups are never
     * visible at once.
     */
    public static void setActionButtonsVisible(boolean visible)
    {
        optionsMenu.findItem(R.id.delete).setVisible(visible);
        optionsMenu.findItem(R.id.selectAll).setVisible(visible);
        optionsMenu.findItem(R.id.add).setVisible(!visible);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {


        }


    }

    private void deleteSelectedItems()
    {
        JSONObject faqJsonObject;
        JSONArray checkListArray=null;
        String fileContent=AppUtils.readFile(this,"faq.json");
        try
        {
            faqJsonObject=new JSONObject(fileContent);
            checkListArray=faqJsonObject.getJSONArray("checklist");

            // Each JSON entry is compared with every checked row by title. A match sets that
            // entry's isSelected to false, so all entries sharing a checked title are cleared.
            for (int i = 0; i < checkListArray.length(); i++)
            {
                for(int j=0;j<checkListItems.size();j++ )
                {
                    // Read from the item, since rows scrolled off screen have no view holder
                    CheckItem item=checkListItems.get(j);
                    JSONObject temp=checkListArray.getJSONObject(i);

                    if(item.getChecked()&&item.getName().equals(temp.getString("title")))
                    {
                        temp.put("isSelected",false);
                        checkListArray.put(i,temp);
                    }

                }

            }
        }
        catch (JSONException e)
        { e.printStackTrace();}

        AppUtils.saveChecklist(this,checkListArray);

        // Removing from the end keeps unvisited indices stable; a forward pass over [a, b, c] with
        // a and b checked would remove a and then skip b, which has shifted to index 0.
        for(int i=checkListItems.size()-1;i>=0;i--)
        {
            if (checkListItems.get(i).getChecked())
                checkListItems.remove(i);
        }

        adapter.notifyDataSetChanged();
        // Once no rows remain, selection mode ends and the add action returns.
        if(checkListItems.size()<1)
        {
            setActionButtonsVisible(false);
            CheckListAdapter.selectionMode=false;
        }




    }
}
