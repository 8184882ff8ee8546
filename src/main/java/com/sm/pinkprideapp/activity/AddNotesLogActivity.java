/*
 * Shows and extends one of four health logs (medicines, temperature, weight or others), chosen by
 * the intent's "type" extra, which indexes the parallel sectionTitles and sectionKeys arrays.
 * Medicine entries live in medicine.json, and the other three sections share info.json. Each file
 * holds a JSON object that maps a section key to an array of entry objects. The add menu item
 * opens a dialog for the current type, and its OK handler reads the whole file, appends one entry,
 * writes the file back and recreates the activity so onCreate reloads the list into a
 * NotesAdapter. The footer buttons and the back key drive the adapter's multi-select mode, which
 * is used for deletion.
 */
package com.sm.pinkprideapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.adapter.NotesAdapter;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.model.InfoNote;
import com.sm.pinkprideapp.model.NotificationData;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNotesLogActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Localized section titles, filled in initViews in the same order as sectionKeys so that one
     * index serves both arrays.
     */
    public static String [] sectionTitles;
    /**
     * JSON keys of the four sections, also used as the key names written by createDefaultInfoJson.
     */
    public static String [] sectionKeys;
    /**
     * Current section index: 0 medicine, 1 temperature, 2 weight, 3 others. It must stay within 0
     * to 3 because it indexes the four-element arrays above, and the dialogs read it when their OK
     * handlers run.
     */
    public static int selectedType;
    Toolbar toolbar;
    /**
     * Bar holding the delete, select-all and cancel buttons; onBackPressed hides it when leaving
     * selection mode.
     */
    public LinearLayout footer;
    Button selectAllButton,deleteButton,cancelButton;
    RecyclerView recyclerView;
    NotesAdapter adapter;
    private ArrayList<Object> items;
    /**
     * Most recently created instance; the dialogs' OK handlers recreate it, the loaders and toasts
     * use it as context, and the adapter's delete receives it.
     */
    public static AddNotesLogActivity activeInstance;

    private void initViews()
    {
        //creating default info.json file if not created already
        if(!AppUtils.fileExists(this,"info.json"))
            AppUtils.writeFile(this,"info.json",createDefaultInfoJson());

        // These strings are read after onCreate has applied the saved locale, so the titles follow
        // the chosen language.
        sectionTitles =new String[]{getResources().getString(R.string.medicines),getResources().getString(R.string.temperature),getResources().getString(R.string.weight),getResources().getString(R.string.others)};
        sectionKeys= new String[] {"medicine","temperature","weight","others"};

        // With no "type" extra this falls back to 0, the medicine section.
        selectedType=getIntent().getIntExtra("type",0);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        footer=(LinearLayout)findViewById(R.id.footer);
        deleteButton=(Button)findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        selectAllButton=(Button)findViewById(R.id.selectAll);
        selectAllButton.setOnClickListener(this);
        cancelButton=(Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);


        toolbar.setTitle(sectionTitles[selectedType]);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow goes through onBackPressed, so it first leaves selection mode instead
        // of closing the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so that the inflated layout and the later
        // getString calls use the saved language code, which defaults to an empty string.
        AppUtils.setLocale(this, PrefsHelper.getString(this,"language_code",""));
        setContentView(R.layout.add_notes_log_activity);
        activeInstance=this;
        initViews();

        // Only the medicine section reads medicine.json into NotificationData rows; the other
        // three read info.json into InfoNote rows.
        if(selectedType==0)
        {
            items = loadMedicines(sectionKeys[selectedType]);
        }//for medicine

        else
            items=loadInfoItems(sectionKeys[selectedType]);

        // The adapter is given the list built from the file at creation time; new entries reach it
        // only through recreate.
        adapter = new NotesAdapter(items);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onPause()
    {
        // Sets the shared pinEnabled flag every time this screen is paused.
        MyApplication.pinEnabled = true;
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.add_notes_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.add)
        {
            // Case 0 opens the five-field medicine form and case 3 the free-text form; the default
            // branch covers 1 and 2, which share one dialog.
            switch (selectedType)
            {
                case 0:showAddMedicineDialog(this);
                    break;
                case 3:showOthersDialog(this);
                    break;
                default:showTemperatureWeightDialog(this);
            }
        }


        // Returns true for every menu item, so the event counts as consumed even for ids other
        // than add.
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The first back press only leaves multi-select, unchecking every row and hiding the
        // footer; the next press finishes the activity.
        if (adapter.selectionMode)
        {
            adapter.selectionMode = false;
            adapter.setAllChecked(false);
            footer.setVisibility(View.GONE);
        }
        else
            super.onBackPressed();
    }

    //dialog for medicine
    private void showAddMedicineDialog(final Context c)
    {
        final Dialog dialog = new Dialog(c,R.style.Theme_Dialog);
        // Touches outside the dialog do not close it, so typed fields are only discarded through
        // the cancel button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_medicine_dialog);

        TextView cancelTv = (TextView) dialog.findViewById(R.id.customDialogCancel);
        TextView okTv=(TextView)dialog.findViewById(R.id.customDialogOk);
        final TextInputEditText etMdName=(TextInputEditText) dialog.findViewById(R.id.etMDName);
        final TextInputEditText etMdPower=(TextInputEditText)dialog.findViewById(R.id.etMDPower);
        final TextInputEditText etMdPrescription=(TextInputEditText)dialog.findViewById(R.id.etMDPrctn);
        final TextInputEditText etSdDate=(TextInputEditText)dialog.findViewById(R.id.etStDate);
        final TextInputEditText etEnDate=(TextInputEditText)dialog.findViewById(R.id.etEnDate);

        cancelTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });
        okTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String mdName,mdPower,mdPresciption,mdStDate,mdEnDate;

                mdName=etMdName.getText().toString();
                mdPower=etMdPower.getText().toString();
                mdPresciption=etMdPrescription.getText().toString();
                mdStDate=etSdDate.getText().toString();
                mdEnDate=etEnDate.getText().toString();

                // All five fields must be non-empty; otherwise a toast appears and the dialog
                // stays open for correction.
                if((!mdName.isEmpty())&&(!mdPower.isEmpty())&&(!mdPresciption.isEmpty())&&(!mdStDate.isEmpty())&&(!mdEnDate.isEmpty()))
                {
                    JSONObject jsonObject=null;
                    JSONArray jsonArray=null;
                    try
                    {
                        if(AppUtils.fileExists(AddNotesLogActivity.this,"medicine.json"))
                        {
                            String contentFromfile=AppUtils.readFile(AddNotesLogActivity.this,"medicine.json");
                            // An empty medicine.json is treated as the default four-key object, so
                            // getJSONArray("medicine") returns an empty array instead of failing.
                            if(contentFromfile.isEmpty())
                                contentFromfile = createDefaultInfoJson();
                            jsonObject=new JSONObject(contentFromfile);
                            jsonArray=jsonObject.getJSONArray(sectionKeys[selectedType]);
                        }
                        else
                            jsonObject=new JSONObject("{}");

                        JSONObject temp=new JSONObject();
                        temp.put("name", mdName);

                        temp.put("power", mdPower);
                        temp.put("startdate", mdStDate);
                        temp.put("enddate", mdEnDate);
                        temp.put("prescription",mdPresciption);

                        if(jsonArray==null)
                            jsonArray=new JSONArray();

                        jsonArray.put(temp);

                        // put replaces the section's array with the extended one, while any other
                        // keys read from the file are kept.
                        jsonObject.put(sectionKeys[selectedType], jsonArray);
                    }
                    catch(JSONException e)
                    {  e.printStackTrace(); }

                    // The whole file is rewritten with the updated object, and recreate then runs
                    // onCreate again, which reloads the list from this file.
                    AppUtils.writeFile(c,"medicine.json",jsonObject.toString());
                    dialog.dismiss();
                    activeInstance.recreate();

                 }// if fields are not empty
                else
                    AppUtils.showToast(activeInstance,"Please fill all fields");

            }
        });
        dialog.show();

    }//dialog for medicine ends here




    //dialog for temperature and weight(special case)
    private void showTemperatureWeightDialog(final Context c)
    {
        final Dialog dialog = new Dialog(c,R.style.Theme_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_tempatrature_dialog);

        TextView cancelTv = (TextView) dialog.findViewById(R.id.customDialogCancel);
        TextView okTv=(TextView)dialog.findViewById(R.id.customDialogOk);
        final EditText etTemWe=(EditText) dialog.findViewById(R.id.etTemp);
        final EditText etDate=(EditText) dialog.findViewById(R.id.etTime);

        // Type 1 gets a degrees-Celsius hint and type 2 a kilograms hint, matching the unit suffix
        // appended when the entry is saved.
        if(selectedType==1)
            etTemWe.setHint(c.getString(R.string.enter)+" "+sectionTitles[selectedType]+" "+c.getString(R.string.in_degree_cel));
        else
            etTemWe.setHint(c.getString(R.string.enter)+" "+sectionTitles[selectedType]+" "+c.getString(R.string.in_kg));

        cancelTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });
        okTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name,date;

                name=etTemWe.getText().toString();
                date=etDate.getText().toString();

                if((!name.isEmpty())&&(!date.isEmpty()))
                {
                    JSONObject jsonObject=null;
                    JSONArray jsonArray=null,jsonArrayWe=null;
                    try
                    {
                        if(AppUtils.fileExists(AddNotesLogActivity.this,"info.json"))
                        {
                            String contentFromfile=AppUtils.readFile(AddNotesLogActivity.this,"info.json");
                            if(contentFromfile.isEmpty())
                                contentFromfile = createDefaultInfoJson();
                            jsonObject=new JSONObject(contentFromfile);
                            // Both arrays are read whatever the type, so info.json must contain
                            // both the temperature and weight keys; the default JSON written in
                            // initViews provides them.
                            jsonArray=jsonObject.getJSONArray(sectionKeys[1]);
                            jsonArrayWe=jsonObject.getJSONArray(sectionKeys[2]);
                        }
                        else
                            jsonObject=new JSONObject("{}");
                    }
                     catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(activeInstance,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    JSONObject temp=new JSONObject();

                    // Only the array for the current type is extended and put back, so the other
                    // array is written out unchanged.
                    switch(selectedType)
                    {
                        case 1:
                            try
                            {
                                // The unit is appended to the text as typed, so an input of 37 is
                                // stored as "37 ℃", while the weight case below stores 60 as
                                // "60kg" with no space.
                                temp.put("name", name+" \u2103");
                                temp.put("date", date);

                                if(jsonArray==null)
                                    jsonArray=new JSONArray();

                                jsonArray.put(temp);
                                jsonObject.put(sectionKeys[selectedType], jsonArray);
                            } catch (JSONException e) { e.printStackTrace();
                                Toast.makeText(activeInstance,e.getMessage(),Toast.LENGTH_SHORT).show();
                                System.out.println("Alex excep "+e.getMessage());
                            }
                            break;



                        case 2:

                            try
                            {
                                temp.put("name",name+"kg");
                                temp.put("date", date);
                                if(jsonArrayWe==null)
                                    jsonArrayWe=new JSONArray();
                                jsonArrayWe.put(temp);
                                jsonObject.put(sectionKeys[selectedType], jsonArrayWe);
                            } catch (JSONException e) { e.printStackTrace();
                                Toast.makeText(activeInstance,e.getMessage(),Toast.LENGTH_SHORT).show();
                                System.out.println("Alex excep "+e.getMessage());
                            }
                            break;

                    }//switch

                    // Both cases write the full info.json back, which preserves the medicine and
                    // others arrays read with it.
                    AppUtils.writeFile(c,"info.json", jsonObject.toString());


                    dialog.dismiss();
                    activeInstance.recreate();

                }// if fields are not empty
                else
                    AppUtils.showToast(activeInstance,"Please fill all fields");

            }
        });
        dialog.show();

    }







    /**
     * Adds a free-text entry with a date to the others section of info.json, following the same
     * read, append, write and recreate steps as the other dialogs.
     */
    private void showOthersDialog(final Context c)
    {
        final Dialog dialog = new Dialog(c,R.style.Theme_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        TextView cancelTv = (TextView) dialog.findViewById(R.id.customDialogCancel);
        TextView okTv=(TextView)dialog.findViewById(R.id.customDialogOk);
        final EditText etOthers=(EditText)dialog.findViewById(R.id.etOthers);
        final EditText etDate=(EditText) dialog.findViewById(R.id.etDate);

        // The hints are set in code from string resources, so they follow the locale applied in
        // onCreate.
        etOthers.setHint(c.getString(R.string.enter_something));
        etDate.setHint(c.getString(R.string.enter_date));

        cancelTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });
        okTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name,date;

                name=etOthers.getText().toString();
                date=etDate.getText().toString();

                if((!name.isEmpty())&&(!date.isEmpty()))
                {

                    JSONObject jsonObject = null;
                    JSONArray jsonArray=null;
                    try
                    {
                        if(AppUtils.fileExists(AddNotesLogActivity.this,"info.json"))
                        {
                            String contentFromInfoFile=AppUtils.readFile(AddNotesLogActivity.this,"info.json");
                            if(contentFromInfoFile.isEmpty())
                                contentFromInfoFile = createDefaultInfoJson();
                            jsonObject=new JSONObject(contentFromInfoFile);

                            // Here selectedType is 3, so the key read and written is "others".
                            jsonArray=jsonObject.getJSONArray(sectionKeys[selectedType]);
                        }
                         else
                        jsonObject=new JSONObject("{}");


                        JSONObject temp=new JSONObject();
                        temp.put("name", name);
                        temp.put("date", date);

                        if(jsonArray==null)
                            jsonArray=new JSONArray();

                        jsonArray.put(temp);

                        jsonObject.put(sectionKeys[selectedType], jsonArray);

                     }
                    catch(JSONException e)
                    {  e.printStackTrace(); }

                    // Writes the updated object, which still holds the temperature and weight
                    // arrays read from the same file.
                    AppUtils.writeFile(c,"info.json",jsonObject.toString());
                    dialog.dismiss();
                    activeInstance.recreate();

                 }// if fields are not empty
                else
                    AppUtils.showToast(activeInstance,"Please fill all fields");

            }
        });
        dialog.show();

    }


    //this is for medicine list(Object from jsonObject)
    private ArrayList<Object> loadMedicines(String section)
    {
        ArrayList<Object> al=new ArrayList<>();
        try
        {
            JSONArray jsonArray=null;
            String contentFromMedFile = AppUtils.readFile(AddNotesLogActivity.this, "medicine.json");

            JSONObject jsonObject = new JSONObject(contentFromMedFile);
            jsonArray=jsonObject.getJSONArray(section);

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject obj=jsonArray.getJSONObject(i);
                al.add(new NotificationData(obj.getString("name"),obj.getString("power"),obj.getString("startdate"),obj.getString("enddate"),obj.getString("prescription"),false));
            }

        }
        catch (Exception e)
        {e.printStackTrace();}

        return al;
    }

    /**
     * Builds unchecked InfoNote rows from the name and date of each entry in the section's array
     * in info.json. On an exception it shows the message as a toast and returns the rows parsed up
     * to that point.
     */
    private ArrayList<Object> loadInfoItems(String section)
    {
        ArrayList<Object> al=new ArrayList<>();
        try
        {
            JSONArray jsonArray=null;
            String contentFromInfoFile = AppUtils.readFile(AddNotesLogActivity.this, "info.json");

            JSONObject jsonObject = new JSONObject(contentFromInfoFile);
            jsonArray=jsonObject.getJSONArray(section);

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject obj=jsonArray.getJSONObject(i);
                al.add(new InfoNote(obj.getString("name"),obj.getString("date"),false));
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            // activeInstance is already set in onCreate before this loader runs, so the toast has
            // a context.
            Toast.makeText(activeInstance,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return al;
    }
    @Override
    public void onClick(View v)
    {
        // Forwards the three footer buttons to the adapter, which owns the checked state and the
        // deletion.
        switch (v.getId())
        {

            case R.id.delete:
                adapter.deleteCheckedItems(activeInstance);
                break;

            case R.id.cancel:
                adapter.exitSelectionMode();
                break;

            case R.id.selectAll:
                adapter.setAllChecked(true);
                break;

            default:
                break;

        }

    }



    /**
     * Builds an object with an empty array under each of medicine, temperature, weight and others.
     * It seeds info.json and also replaces an empty file's content before parsing, in both
     * info.json and medicine.json.
     */
    private String createDefaultInfoJson()
    {
        JSONObject jsonObject=new JSONObject();
        JSONArray emptyJson1=new JSONArray();
        JSONArray emptyJson2=new JSONArray();
        JSONArray emptyJson3=new JSONArray();
        JSONArray emptyJson4=new JSONArray();

        try {jsonObject.put("medicine",emptyJson1);
            jsonObject.put("temperature",emptyJson2);
            jsonObject.put("weight",emptyJson3);
            jsonObject.put("others",emptyJson4); }

            catch (JSONException e) {e.printStackTrace();}

        return jsonObject.toString();
    }

}
