/*
 * Shows a checklist with checkboxes and saves the user's selection. Items come from a saved
 * faq.json when AppUtils.readFile returns one, otherwise from AppUtils.loadFaqJson, and both
 * sources go through parseChecklist. Pressing Done writes every item with its selected flag
 * through AppUtils.saveChecklist. It then refills the open CheckListActivity's list with only the
 * checked items before closing.
 */
package com.sm.pinkprideapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.adapter.SelectChecklistAdapter;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.model.CheckItem;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCheckListActivity extends AppCompatActivity {

    private SelectChecklistAdapter checklistAdapter;
    private ArrayList<CheckItem> checkItems;
    private RecyclerView recyclerView;
    private Toolbar toolbar;


    void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Checklist");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String languageCode = PrefsHelper.getString(this, "language_code", "");
        AppUtils.setLocale(this, languageCode);

        setContentView(R.layout.checklist);

        checkItems = new ArrayList<>();

        // When the file exists, readFile is called twice: once for the null test and once for
        // parsing.
        if (AppUtils.readFile(this, "faq.json") != null)
            checkItems = parseChecklist(AppUtils.readFile(this, "faq.json"));
        else
            checkItems = parseChecklist(AppUtils.loadFaqJson(this));

        // Views are set up after parsing but before the adapter is attached, because recyclerView
        // is only assigned in initViews.
        initViews();

        // The adapter is given checkItems, the same list that Done later reads.
        checklistAdapter = new SelectChecklistAdapter(checkItems);
        recyclerView.setAdapter(checklistAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_checklist_menu, menu);
        return true;
    }

    @Override
    protected void onPause() {
        MyApplication.pinEnabled = true;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.done) {
            JSONArray items = new JSONArray();
            // Requires CheckListActivity.activeInstance to be non-null. Its list is cleared first,
            // so it ends up holding only this pass's checked items, in checklist order.
            CheckListActivity.activeInstance.checkListItems.clear();
            for (int i = 0; i < checkItems.size(); i++) {
                // Read from the item, which the adapter keeps in step with its checkbox, since
                // rows scrolled off screen have no view holder
                CheckItem checkItem = checkItems.get(i);
                JSONObject json = new JSONObject();
                try {
                    json.put("title", checkItem.getName());
                    json.put("url", checkItems.get(i).getDetail());
                    // Uses the same three keys that parseChecklist reads.
                    json.put("isSelected", checkItem.getChecked());

                    items.put(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (checkItem.getChecked()) {
                    // Adds new CheckItem objects with both flags false rather than the objects
                    // this screen's adapter uses.
                    CheckListActivity.activeInstance.checkListItems.add(new CheckItem(checkItems.get(i).getName(), checkItems.get(i).getDetail(), false, false));

                }

            }
            // Runs after the loop, so any entry that threw a JSONException is left out of the
            // saved array.
            AppUtils.saveChecklist(this, items);

            finish();
        }

        // Every menu item is reported as handled; only done has an effect.
        return true;
    }

    /**
     * Expects an object with a "checklist" array whose entries each have title, url and
     * isSelected. A JSONException stops parsing and returns the items read so far. For example, if
     * the third entry lacks url, only the first two come back. Each item is built with its fourth
     * flag false.
     */
    ArrayList<CheckItem> parseChecklist(String json) {
        ArrayList<CheckItem> items = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("checklist");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String title = object.getString("title");
                String url = object.getString("url");
                boolean isSelected = object.getBoolean("isSelected");

                items.add(new CheckItem(title, url, isSelected, false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }
}
