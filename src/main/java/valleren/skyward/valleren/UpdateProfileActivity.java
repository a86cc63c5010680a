/*
 * Loads the signed-in user's profile into an editable form, fetches the lookup lists the form
 * needs from a SOAP service, and sends the edited profile back. Loading is a chain of AsyncTasks,
 * each started from the previous one's onPostExecute: user details, cities, companies,
 * designations, and then state and country for the saved city. The chain shares one progress
 * dialog, which later steps dismiss. The tasks write shared fields: the lookup lists and the temp
 * IDs for city, state, country and designation, which the form sends instead of the shown text.
 * Picking a city or designation sets those IDs, editing the city text clears them once loading is
 * done, and the update button will not send while any of them is zero.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ch.lambdaj.Lambda;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import valleren.skyward.valleren.Model.StringContainsIgnoringCase;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.hamcrest.Matchers;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps all form state in fields shared by the UI callbacks and the inner AsyncTask classes. The
 * tasks read these fields when they build requests and write them when replies arrive, so the
 * order in which the tasks run decides what the form shows.
 */
public class UpdateProfileActivity extends AppCompatActivity {

    /**
     * Plain text fields of the form. State and country are filled from the server for the chosen
     * city, and a click on designation opens a picker.
     */
    EditText edt_firsname,edt_lastname,edt_mobileno,edt_email,edt_addr1,edt_addr2,edt_state,edt_country,edt_zipcode,edt_designation;
    AutoCompleteTextView autocompany;
    /**
     * Lookup lists filled by the loading tasks, each index-aligned with the ID list of the same
     * kind, so arrCity.get(3) names the city whose ID is arrCityID.get(3). arrCompanytemp and
     * cityTemp hold copies of the names and are the filter source for the drop-down suggestions. A
     * list stays null until its task has parsed at least one row.
     */
    private ArrayList<String> arrCompany,arrCompanytemp,arrCity,arrCountry,arrDepartment,arrDesignation,arrState;
    private ArrayList<Integer> arrCityID,arrStateID,arrCountryID,arrDepartmentID,arrDesignationID;
    /**
     * Shared dialog created by getUserDetailByID and dismissed by later tasks in the load chain.
     * UpdateProfile keeps a dialog of its own.
     */
    private ProgressDialog progress;
    Button btn_update,btn_cancel;
    AutoCompleteTextView autocity;
    private  ArrayList<String> cityTemp;
    /**
     * Stays 0 while the profile loads. getStateCountryByCityId2 sets it to 1 on any non-null
     * reply, and from then on every edit of the city text clears the city, state and country IDs.
     */
    int flagcity=0;
    /**
     * IDs sent with the update. getUserDetailByID seeds them from the saved profile, and the
     * pickers and city look-ups replace them. Zero means nothing chosen, and the update button
     * rejects a zero designation, city, state or country ID.
     */
    private int tempCityID=0,tempStateID=0,tempCountryID=0,tempDepartmentID=0,tempDesignationID=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every view ID looked up below, because each field is used without
        // a null check.
        setContentView(R.layout.activity_update_profile);
        this.setTitle(getResources().getString(R.string.titleviewupdateprofile));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The navigation arrow takes the same path as the back key, which returns to
        // SettingsActivity.
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        edt_firsname = (EditText) findViewById(R.id.up_edt_firstname);
        edt_lastname = (EditText) findViewById(R.id.up_edt_lastname);
        edt_mobileno = (EditText) findViewById(R.id.up_edt_mobileno);
        edt_addr1 = (EditText) findViewById(R.id.up_edt_addr1);
        edt_addr2 = (EditText) findViewById(R.id.up_edt_addr2);
        edt_state = (EditText) findViewById(R.id.up_edt_state);
        edt_country = (EditText) findViewById(R.id.up_edt_country);
        edt_zipcode = (EditText) findViewById(R.id.up_edt_zipcode);
        edt_email = (EditText) findViewById(R.id.up_edt_email);
        autocompany = (AutoCompleteTextView) findViewById(R.id.up_autotxt_companyname);
        edt_designation = (EditText) findViewById(R.id.up_edt_designation);
        autocity = (AutoCompleteTextView) findViewById(R.id.up_autotxt_city);
        btn_update = (Button) findViewById(R.id.up_btnsubmit);
        btn_cancel = (Button) findViewById(R.id.up_btncancel);
        // Keeps the city field a plain text field that capitalises the start of each sentence.
        autocity.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES|InputType.TYPE_CLASS_TEXT);
        edt_designation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before showing the picker. arrDesignation is null until
                // getDesignation has parsed its rows, so a tap before then throws, and the catch
                // below swallows it and shows nothing.
                Validation.HideKeypaid(getApplicationContext(),v);
                try {
                    if (arrDesignation.size() > 0) {
                        String[] designations = arrDesignation.toArray(new String[arrDesignation.size()]);
                        alertDesignation(designations, v, edt_designation);
                    } else {
                        // An empty but loaded list gives a toast instead of an empty dialog.
                        Toast.makeText(UpdateProfileActivity.this, "Designation Not Found", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // These watchers only clear the error marker that the update button sets, so a field stops
        // showing its error as soon as the user edits it.
        edt_firsname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_firsname.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_lastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_lastname.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_mobileno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_mobileno.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_designation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_designation.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_addr1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_addr1.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
       edt_country.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               edt_country.setError(null);
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });
        edt_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               edt_state.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_zipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_zipcode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_email.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_firsname.getText().toString().isEmpty()){
                    Validation.setError(edt_firsname,getResources().getString(R.string.enterfirstname));
                    edt_firsname.requestFocus();
                }
                else if(edt_lastname.getText().toString().isEmpty()){
                    Validation.setError(edt_lastname,getResources().getString(R.string.enterlastname));
                    edt_lastname.requestFocus();
                }
                else if(edt_mobileno.getText().toString().isEmpty()){
                    Validation.setError(edt_mobileno,getResources().getString(R.string.entermobileno));
                    edt_mobileno.requestFocus();
                }
                else if(autocompany.getText().toString().isEmpty()){
                    Validation.setError(autocompany,getResources().getString(R.string.entercompanyname));
                    autocompany.requestFocus();
                }
                else if(tempDesignationID==0){
                    Validation.setError(edt_designation,getResources().getString(R.string.enterdesignation));
                    edt_designation.requestFocus();
                }
                else if(edt_addr1.getText().toString().isEmpty()){
                    Validation.setError(edt_addr1,getResources().getString(R.string.enteraddr1));
                    edt_addr1.requestFocus();
                }
                else if(tempCityID==0){
                    Validation.setError(autocity,getResources().getString(R.string.entercity));
                    autocity.requestFocus();
                }
                else if(tempStateID==0){
                    Validation.setError(edt_state,getResources().getString(R.string.enterstate));
                    edt_state.requestFocus();
                }
                else if(tempCountryID==0){
                    Validation.setError(edt_country,getResources().getString(R.string.entercountry));
                    edt_country.requestFocus();
                }
                else if(edt_zipcode.getText().toString().isEmpty()){
                    Validation.setError(edt_zipcode,getResources().getString(R.string.enterzipcode));
                    edt_zipcode.requestFocus();
                }
                else {
                    // The connection is checked before the email. Offline, the email is never
                    // validated and only the connection toast appears.
                    if (Utility.isInternetConnected(getApplicationContext())) {

                        // The email is validated last, after every required field has passed. An
                        // invalid address marks the email field and sends nothing.
                        Boolean b=Validation.isEmailValid(edt_email.getText().toString());

                        if (b)
                        {
                            // Each click that passes starts a new UpdateProfile. Its
                            // non-cancelable dialog covers the screen while the request runs.
                            new UpdateProfile().execute();
                        }
                        else
                        {
                            Validation.setError(edt_email,getResources().getString(R.string.entervalidemail));
                            edt_email.requestFocus();
                        }
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves like back: it opens SettingsActivity and leaves this screen
                // without saving.
                onBackPressed();
            }
        });


        // Runs on every change to the city text, including the setText calls made by getCity while
        // loading, which is why the reset below is gated by flagcity.
        autocity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    autocity.setError(null);

                    // After loading, any edit makes the chosen city invalid, along with the state
                    // and country derived from it. Clearing those two fields also clears their
                    // error markers through their own watchers.
                    if(flagcity==1)
                    {
                        tempCityID = 0;
                        tempStateID = 0;
                        tempCountryID = 0;
                        edt_state.setText("");
                        edt_country.setText("");
                    }

                    // Rebuilds the suggestion list from cityTemp on every change. The matcher
                    // keeps names that contain the typed text, ignoring case, so typing "ar" keeps
                    // "Arden" and "Clare" but drops "Bell".
                    String str=s.toString();
                    List<String> filteredItems = Lambda.filter(Matchers.anyOf(new StringContainsIgnoringCase(str)), cityTemp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, filteredItems);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    // A threshold of 1 lets suggestions appear after the first character.
                    autocity.setThreshold(1);
                    autocity.setAdapter(adapter);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Looks up the picked name in arrCity by exact text and takes the ID at the same index.
        // The loop breaks at the first match, so if two cities share a name the earlier ID is
        // used. The text watcher zeroes the IDs on edits, so after loading this listener is where
        // a nonzero city ID comes from.
        autocity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (arrCity.size() > 0) {
                        for (int l = 0; l < arrCity.size(); l++) {

                            String spinvalue = autocity.getText().toString();
                            if (spinvalue.equals(arrCity.get(l))) {
                                tempCityID = arrCityID.get(l);
                                break;
                            }
                        }
                    }

                    // Fetches state and country for the chosen city. Offline, they stay empty with
                    // zero IDs, and the update button then stops at the state check.
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        new getStateCountryByCityId().execute();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Filters companies the same way as cities, but without IDs. The company is sent by name,
        // so any non-empty text passes the update check, whether it was picked from the list or
        // not.
        autocompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    autocompany.setError(null);

                    String str=s.toString();
                    List<String> filteredItems = Lambda.filter(Matchers.anyOf(new StringContainsIgnoringCase(str)), arrCompanytemp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, filteredItems);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    autocompany.setThreshold(1);
                    autocompany.setAdapter(adapter);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autocompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    if (arrCompany.size() > 0) {
                        for (int l = 0; l < arrCompany.size(); l++) {
                            String spinvalue = autocompany.getText().toString();
                            if (spinvalue.equals(arrCompany.get(l))) {
                                break;
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // user details first; the task then loads cities, companies and designations in turn
        if (Utility.isInternetConnected(getApplicationContext())) {
            new getUserDetailByID().execute();
        } else {
            // Offline, no lookup lists are loaded and the form stays empty.
            Validation.showToast(getApplicationContext(),getResources().getString(R.string.checkinternetconnection));
        }
    }
    /**
     * This shows designations as a single-choice list and writes the picked name into
     * tvDesignation. The ID is looked up by name in arrDesignation, and it is that ID, not the
     * shown text, that the update button validates.
     */
    private void alertDesignation(final String[] designations, View view, final TextView tvDesignation) {

        // The dialog is built on each click from the array passed in, so it shows the designations
        // as they stood at that moment.
        final AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
        builder.setTitle("Designation")
                .setItems(designations, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        for (int i = 0; i < arrDesignation.size(); i++) {
                            String designation = arrDesignation.get(i).toString();
                            if (designation.equals(designations[which])) {
                                tempDesignationID = arrDesignationID.get(i);
                            }
                        }

                        String designation = designations[which];
                        // Setting the text also runs the designation watcher, which clears any
                        // error left by the update check.
                        tvDesignation.setText(designation);

                        dialog.dismiss();

                    }
                });
        builder.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here. It opens DashboardActivity and finishes this screen,
        // bypassing the settings screen that back leads to. The superclass call still runs
        // afterwards and supplies the return value.
        int id = item.getItemId();


        if (id == R.id.action_home) {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(intent);
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates menu_home, which provides the action_home item handled above.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then opens SettingsActivity with a slide
        // transition and finishes. Back, the toolbar arrow, cancel and a successful update all
        // land on settings this way.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
        finish();
    }


    /**
     * Third step of the load chain: fetches company names for the company suggestions, then starts
     * getDesignation on every outcome except a connection lost after the reply.
     */
    class getCompany extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result= null;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // The request carries no token or other parameters, unlike the user-detail and update
            // calls.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_CUSTOMERCOMPANY);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Formats the envelope for a .NET service. Every task in this file sets it the same
            // way.
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try
            {
                try {
                    // 600000 ms gives this call a ten-minute timeout. getDesignation, the
                    // state-country look-ups and UpdateProfile use the transport's default.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Utility.URL,600000);
                    androidHttpTransport.call("http://tempuri.org/"+Utility.GET_CUSTOMERCOMPANY, envelope);

                } catch (XmlPullParserException e) {
                    // Transport failures are logged and swallowed. They dismiss the shared dialog
                    // created by getUserDetailByID, and execution falls through to read whatever
                    // body the envelope holds.
                    progress.dismiss();
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    progress.dismiss();
                    e.printStackTrace();
                } catch (SocketException e) {
                    progress.dismiss();
                    e.printStackTrace();
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                // The cast throws if the body is not a SoapObject. The outer catch then leaves
                // result null, and onPostExecute takes the no-reply branch.
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            }catch (Exception e){
                progress.dismiss();
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    // The connection is checked again after the reply. If it has dropped, the
                    // chain stops here with the dialog dismissed.
                    boolean isNetPresent = Utility.isInternetConnected(UpdateProfileActivity.this);
                    if (!isNetPresent) {
                        progress.dismiss();
                        Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response;
                        response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        // IsSucceed is compared as text, so only the exact string true counts as
                        // success. Any other value takes the error branch.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {




                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            // Index 1 of Data is taken as the diffgram. A reply shaped differently
                            // throws and lands in the catch, which still moves the chain on.
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            int Count = diffgram.getPropertyCount();
                            // An empty diffgram means no rows. The lists then keep their previous
                            // value, null on first load, and the chain continues.
                            if (diffgram.getPropertyCount()>0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                Count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + Count);
                                arrCompany = new ArrayList<String>();
                                arrCompanytemp=new ArrayList<String>();
                                // Each row adds its name to both lists. arrCompany is the list the
                                // item listener scans, and arrCompanytemp feeds the suggestion
                                // filter.
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    String companyname = row.getPrimitivePropertySafelyAsString("CustomerCompany");
                                    arrCompany.add(companyname);
                                    arrCompanytemp.add(companyname);
                                }
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getDesignation().execute();
                                }
                            }
                            else
                            {
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getDesignation().execute();
                                }
                            }


                        } else {


                            // An ErrorMessage of UnAuthorized User, in any letter case, triggers
                            // automatic logout. The chain is still continued below when online.
                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            }
                            if (Utility.isInternetConnected(getApplicationContext())) {
                                new getDesignation().execute();
                            }

                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing Data property, still moves the chain on,
                    // so a later step can dismiss the dialog.
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        new getDesignation().execute();
                    }
                    e.printStackTrace();
                }
            } else {
                if (Utility.isInternetConnected(getApplicationContext())) {
                    new getDesignation().execute();
                }
                // With no reply the chain still continues, and the toast appears whether or not
                // getDesignation was started.
                Toast.makeText(UpdateProfileActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Second step of the load chain: loads city names and IDs, shows the saved city's name in the
     * city field, then starts getCompany on every outcome except a connection lost after the
     * reply.
     */
    class getCity extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result= null;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // Takes no parameters. The whole city list is fetched and then filtered on the device
            // as the user types.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_CITY);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try
            {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Utility.URL,600000);
                    androidHttpTransport.call("http://tempuri.org/"+Utility.GET_CITY, envelope);

                } catch (XmlPullParserException e) {
                    progress.dismiss();
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    progress.dismiss();
                    e.printStackTrace();
                } catch (SocketException e) {
                    progress.dismiss();
                    e.printStackTrace();
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            }catch (Exception e){
                progress.dismiss();
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    boolean isNetPresent = Utility.isInternetConnected(UpdateProfileActivity.this);
                    // If the connection is gone when the reply arrives, the dialog is dismissed
                    // and nothing further is loaded.
                    if (!isNetPresent) {
                        progress.dismiss();
                        Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response;
                        response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {




                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            int Count = diffgram.getPropertyCount();
                            if (diffgram.getPropertyCount()>0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                Count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + Count);
                                // The three lists are rebuilt together, so index i in arrCity,
                                // arrCityID and cityTemp always describes the same city.
                                arrCity = new ArrayList<String>();
                                arrCityID = new ArrayList<Integer>();
                                cityTemp=new ArrayList<String>();
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    String city = row.getPrimitivePropertySafelyAsString("CityName");
                                    String cityid = row.getPrimitivePropertySafelyAsString("ID");
                                    arrCity.add(city);
                                    cityTemp.add(city);
                                    // Integer.valueOf throws on a non-numeric ID. The catch below
                                    // then skips the remaining rows and the saved-city lookup, but
                                    // still starts getCompany.
                                    arrCityID.add(Integer.valueOf(cityid));
                                }
                                // Finds the city whose ID equals the one seeded from the profile
                                // and shows its name. With flagcity still 0, this setText leaves
                                // the IDs untouched. If the saved ID is 0 or missing from the
                                // list, the field is not set.
                                for (int k = 0; k < arrCityID.size(); k++) {
                                    int cityid = arrCityID.get(k);
                                    if (tempCityID == cityid) {
                                        tempCityID = cityid;
                                        String value = arrCity.get(k);
                                        autocity.setText(value);

                                        break;
                                    }
                                }
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getCompany().execute();
                                }
                            }
                            else
                            {
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getCompany().execute();
                                }
                            }
                        } else {

                            // getCompany is started before the error is handled, so designations
                            // and companies still load after a city failure.
                            if (Utility.isInternetConnected(getApplicationContext())) {
                                new getCompany().execute();
                            }

                            // Any error other than the unauthorized one dismisses the shared
                            // dialog and shows the server's message while the chain goes on.
                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            }
                            else
                            {
                                try{
                                    progress.dismiss();
                                }catch(Exception e){

                                }
                                Toast.makeText(getApplicationContext(),errorMessage,Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } catch (Exception e) {
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        new getCompany().execute();
                    }
                    e.printStackTrace();
                }
            } else {
                // A null reply still continues the chain before the toast, so companies and
                // designations can load even without cities.
                if (Utility.isInternetConnected(getApplicationContext())) {
                    new getCompany().execute();
                }

                Toast.makeText(UpdateProfileActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fourth step of the load chain: loads designations and shows the saved one. The chain ends
     * here unless the profile has a saved city, in which case getStateCountryByCityId2 runs last.
     */
    class getDesignation extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result= null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_DESIGNATION);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try
            {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/"+Utility.GET_DESIGNATION, envelope);

                } catch (XmlPullParserException e) {
                    // Unlike the earlier steps, transport failures here leave the dialog alone.
                    // The no-reply branch in onPostExecute deals with it.
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            }catch (Exception e){
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {
                // Any reply dismisses the shared dialog at once, even when
                // getStateCountryByCityId2 runs afterwards. That task dismisses again inside try
                // blocks.
                progress.dismiss();
                try {
                    boolean isNetPresent = Utility.isInternetConnected(UpdateProfileActivity.this);
                    // A connection lost after the reply only shows a toast. The dialog is already
                    // gone and no further task starts.
                    if (!isNetPresent) {
                        Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response;
                        response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {




                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            int Count = diffgram.getPropertyCount();
                            if (diffgram.getPropertyCount()>0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                Count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + Count);
                                arrDesignation = new ArrayList<String>();
                                arrDesignationID = new ArrayList<Integer>();


                                // Rows are kept index-aligned in arrDesignation and
                                // arrDesignationID, which the picker relies on to map a chosen
                                // name back to its ID.
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    String designation = row.getPrimitivePropertySafelyAsString("RoleName");
                                    String designationid = row.getPrimitivePropertySafelyAsString("ID");

                                    // Integer.valueOf throws on a non-numeric ID, leaving the
                                    // lists partly filled. The catch below still decides whether
                                    // the state-country look-up runs.
                                    arrDesignationID.add(Integer.valueOf(designationid));
                                    arrDesignation.add(designation);

                                }

                                // Every ID equal to the saved one writes its name, with no break,
                                // so if IDs repeat the last matching name is shown. The
                                // designation watcher clears any error as the text is set.
                                for (int j = 0; j < arrDesignationID.size(); j++) {
                                    int desiid = arrDesignationID.get(j);
                                    if (tempDesignationID == desiid) {
                                        tempDesignationID = desiid;
                                        String value = arrDesignation.get(j);
                                        edt_designation.setText(value);
                                    }
                                }

                                int validation=tempCityID;
                                // With no saved city there is nothing to look up, so the chain
                                // ends here with the dialog dismissed. flagcity then stays 0.
                                if(tempCityID == 0){
                                    try{
                                        progress.dismiss();
                                    }catch(Exception e){

                                    }
                                }
                                else
                                {
                                    if (Utility.isInternetConnected(getApplicationContext())) {
                                        // Runs the look-up for the saved city. That task sets
                                        // flagcity and dismisses the dialog on every path.
                                        new getStateCountryByCityId2().execute();
                                    }

                                }
                            }
                            else
                            {
                                if(tempCityID == 0){
                                    try{
                                        progress.dismiss();
                                    }catch(Exception e){

                                    }
                                }
                                else
                                {
                                    if (Utility.isInternetConnected(getApplicationContext())) {
                                        new getStateCountryByCityId2().execute();
                                    }
                                }

                            }
                        } else {

                            // The server-error and exception branches make the same choice as the
                            // success branch, so the chain ends the same way whatever the
                            // designation reply was.
                            if(tempCityID == 0){
                                try{
                                    progress.dismiss();
                                }catch(Exception e){

                                }
                            }
                            else
                            {
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getStateCountryByCityId2().execute();
                                }
                            }

                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            }

                        }
                    }
                } catch (Exception e) {

                    if(tempCityID == 0){
                        try{
                            progress.dismiss();
                        }catch(Exception e1){

                        }
                    }
                    else
                    {
                        if (Utility.isInternetConnected(getApplicationContext())) {
                            new getStateCountryByCityId2().execute();
                        }
                    }

                    e.printStackTrace();
                }
            } else {


                // With a null body the dialog is dismissed here if tempCityID is 0 or there is no
                // connection; otherwise getStateCountryByCityId2 dismisses it.
                if(tempCityID == 0){
                    try{
                        progress.dismiss();
                    }catch(Exception e){

                    }
                }
                else
                {
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        new getStateCountryByCityId2().execute();
                    } else {
                        progress.dismiss();
                    }
                }

                Toast.makeText(UpdateProfileActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the edited profile. Its own progress field shadows the activity's shared dialog, so
     * this task shows and dismisses a separate dialog.
     */
    class UpdateProfile extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable, so the form cannot be touched until a reply or a
            // failure arrives.
            progress = new ProgressDialog(UpdateProfileActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_USERPROFILE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            // Token and MachineCode come from stored preferences. The form values are read as they
            // stand when the request is built, after the button's checks have passed.
            request.addProperty("Token",preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode",preferances.getdeviceid(getApplicationContext()));
            request.addProperty("FirstName",edt_firsname.getText().toString());
            request.addProperty("LastName",edt_lastname.getText().toString());
            request.addProperty("MobileNo",edt_mobileno.getText().toString());
            request.addProperty("Address1",edt_addr1.getText().toString());
            request.addProperty("Address2",edt_addr2.getText().toString());
            request.addProperty("EmailID",edt_email.getText().toString());
            // The company is sent by name. Designation, city, state and country are sent as the
            // integer IDs held in the temp fields, not as the visible text.
            request.addProperty("CustomerCompanyName",autocompany.getText().toString());
            request.addProperty("DesignationID",tempDesignationID);
            request.addProperty("CityID",tempCityID);
            request.addProperty("StateID",tempStateID);
            request.addProperty("CountryID",tempCountryID);
            // The zip code goes under the key zipCode, while the profile reply is read from
            // Pincode.
            request.addProperty("zipCode",edt_zipcode.getText().toString());

            System.out.println(Utility.URL);
            envelope.setOutputSoapObject(request);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Utility.URL);
                    // Uses the transport's default timeout. A failure is logged and swallowed, and
                    // a null result leads to the no-reply branch below.
                    androidHttpTransport.call("http://tempuri.org/" + Utility.UPDATE_USERPROFILE, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {

                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            // The dialog is dismissed on any reply before it is parsed, so the dismiss in the
            // error branch only repeats it.
            if (result != null) {
                progress.dismiss();
                try {
                    // If the connection dropped, the reply is not read and the form stays open for
                    // another try.
                    boolean isNetPresent = Utility.isInternetConnected(UpdateProfileActivity.this);
                    if (!isNetPresent) {
                        Toast.makeText(UpdateProfileActivity.this.getApplicationContext(),getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response;
                        response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {

                            // On success a toast appears and onBackPressed moves to
                            // SettingsActivity, so the form is not left open with the saved
                            // values.
                            Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Profile Updated successfully ", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else {


                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // An unauthorized reply logs out without showing the message. Any
                            // other error leaves the form in place and shows the server text, so
                            // the user can correct it and retry.
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                try{
                                    progress.dismiss();
                                }catch(Exception e){

                                }
                                Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When there is no reply, from a transport failure or a body that is not a
                // SoapObject, the form is kept as it was so the user can try again.
                progress.dismiss();
                Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * First step of the load chain: creates and shows the shared dialog, reads the saved profile,
     * fills the form, seeds the temp IDs, and then starts getCity.
     */
    class getUserDetailByID extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {
            // The shared dialog is created here and not in onCreate, so every later task in the
            // chain relies on this task having run first.
            progress = new ProgressDialog(UpdateProfileActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_USERBYUSERID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            request.addProperty("Token",preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode",preferances.getdeviceid(getApplicationContext()));
            // The stored user ID is a string and is parsed to an Integer for the request.
            request.addProperty("UserID",Integer.valueOf(preferances.getUserid(getApplicationContext())));
            System.out.println(Utility.URL);
            envelope.setOutputSoapObject(request);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Utility.URL,600000);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_USERBYUSERID, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                // A failed call is logged and swallowed, and the body read here then decides which
                // branch onPostExecute takes.
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    boolean isNetPresent = Utility.isInternetConnected(UpdateProfileActivity.this);
                    // A connection lost after the reply dismisses the dialog and stops the chain,
                    // leaving the form empty.
                    if (!isNetPresent) {
                        progress.dismiss();
                        Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response;
                        response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {

                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            int Count = diffgram.getPropertyCount();
                            // With no rows, the form stays empty and the temp IDs stay 0, but
                            // getCity still runs so the lists can load.
                            if (diffgram.getPropertyCount()>0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                Count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + Count);

                                // Each row overwrites the same fields and IDs, so if several rows
                                // come back the last one wins.
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    String firstname = row.getPrimitivePropertySafelyAsString("FirstName");
                                    String lastname = row.getPrimitivePropertySafelyAsString("LastName");
                                    String companyenqid = row.getPrimitivePropertySafelyAsString("CustomerCompany");
                                    String email = row.getPrimitivePropertySafelyAsString("EmailID");
                                    String mobile = row.getPrimitivePropertySafelyAsString("MobileNo");
                                    String addr1= row.getPrimitivePropertySafelyAsString("Address1");
                                    String addr2= row.getPrimitivePropertySafelyAsString("Address2");
                                    String zipcode= row.getPrimitivePropertySafelyAsString("Pincode");
                                    // City, State, Country and RoleID default to "0" when the
                                    // property is missing, which matches the zero that means
                                    // nothing chosen. A non-numeric value throws, and the catch
                                    // below still starts getCity.
                                    int cityid=Integer.valueOf(row.getPropertySafelyAsString("City", "0"));
                                    int stateid=Integer.valueOf(row.getPropertySafelyAsString("State", "0"));
                                    int countryid=Integer.valueOf(row.getPropertySafelyAsString("Country", "0"));
                                    int desiid=Integer.valueOf(row.getPropertySafelyAsString("RoleID", "0"));
                                    // The IDs are seeded before the lists load, so getCity and
                                    // getDesignation can find the matching names, and an unchanged
                                    // profile can be saved without picking anything again.
                                    tempCountryID=countryid;
                                    tempCityID=cityid;
                                    tempStateID=stateid;
                                    tempDesignationID=desiid;
                                    edt_firsname.setText(firstname);
                                    edt_lastname.setText(lastname);
                                    autocompany.setText(companyenqid);
                                    edt_email.setText(email);
                                    edt_mobileno.setText(mobile);
                                    edt_addr1.setText(addr1);
                                    edt_addr2.setText(addr2);
                                    edt_zipcode.setText(zipcode);

                                }

                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getCity().execute();
                                } else {
                                    Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                                }
                            }
                            else
                            {
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getCity().execute();
                                } else {
                                    Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                                }

                            }
                        } else {

                            // getCity is started before the error is handled, so the chain
                            // continues even when the profile could not be read. An unauthorized
                            // reply logs out, and any other error dismisses the shared dialog and
                            // shows the server message.
                            if (Utility.isInternetConnected(getApplicationContext())) {
                                new getCity().execute();
                            } else {
                                Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                            }
                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                try {
                                    progress.dismiss();
                                }catch (Exception e){

                                }
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } catch (Exception e) {

                    // After a parse failure the form may be partly filled, and the lists still
                    // load.
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        new getCity().execute();
                    } else {
                        Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                    }
                    e.printStackTrace();
                }
            } else {

                // A null reply continues the chain too, so the lookup lists can load even when the
                // profile itself could not be read.
                if (Utility.isInternetConnected(getApplicationContext())) {
                    new getCity().execute();
                } else {
                    Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                }
                Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Look-up run when a city is picked: asks for the state and country of tempCityID and fills
     * both fields and their IDs. It does not touch the shared dialog or flagcity, and starts no
     * further task.
     */
    class getStateCountryByCityId extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result= null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_STATECOUNTRY_BYCITYID);
            // tempCityID is read when the request is built, so it holds the ID set by the item
            // click that started this task.
            request.addProperty("CityID",tempCityID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try
            {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/"+Utility.GET_STATECOUNTRY_BYCITYID, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            }catch (Exception e){

                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    boolean isNetPresent = Utility.isInternetConnected(UpdateProfileActivity.this);
                    // Offline after the reply, only a toast appears, and state and country stay
                    // cleared from the city edit.
                    if (!isNetPresent) {
                        Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response;
                        response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {


                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            int Count = diffgram.getPropertyCount();
                            if (diffgram.getPropertyCount() > 0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                Count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + Count);
                                String stateid="",statename="",countryid="",countryname="";
                                // Only the last row's values survive the loop. With no rows, the
                                // empty strings fail Integer.parseInt, the exception is caught,
                                // and the IDs keep the zeros set by the city edit.
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    stateid = row.getPrimitivePropertySafelyAsString("StateID");
                                    statename = row.getPrimitivePropertySafelyAsString("StateName");
                                    countryid = row.getPrimitivePropertySafelyAsString("CountryID");
                                    countryname = row.getPrimitivePropertySafelyAsString("CountryName");
                                }
                                edt_state.setText(statename);
                                tempStateID=Integer.parseInt(stateid);
                                edt_country.setText(countryname);
                                tempCountryID=Integer.parseInt(countryid);


                            }

                        } else {


                            // Only the unauthorized message is acted on. Other errors leave state
                            // and country empty, so the update button stops at the state check.
                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            }

                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                // With no reply, state and country stay empty with zero IDs until the user picks
                // the city again.
                Toast.makeText(UpdateProfileActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Final step of the load chain when the profile has a saved city. It runs the same look-up as
     * getStateCountryByCityId, but it also marks loading as finished through flagcity and
     * dismisses the shared dialog on every path.
     */
    class getStateCountryByCityId2 extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result= null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_STATECOUNTRY_BYCITYID);
            // Sends the city ID seeded from the profile, because the user has not had a chance to
            // pick one yet.
            request.addProperty("CityID",tempCityID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try
            {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/"+Utility.GET_STATECOUNTRY_BYCITYID, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            }catch (Exception e){

                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    // flagcity is set before anything else once a reply exists, so even a failed
                    // look-up turns on ID clearing for later city edits. A null reply leaves it at
                    // 0.
                    flagcity=1;
                    boolean isNetPresent = Utility.isInternetConnected(UpdateProfileActivity.this);
                    if (!isNetPresent) {
                        progress.dismiss();
                        Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response;
                        response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {


                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            int Count = diffgram.getPropertyCount();
                            if (diffgram.getPropertyCount() > 0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                Count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + Count);
                                String stateid="",statename="",countryid="",countryname="";
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    stateid = row.getPrimitivePropertySafelyAsString("StateID");
                                    statename = row.getPrimitivePropertySafelyAsString("StateName");
                                    countryid = row.getPrimitivePropertySafelyAsString("CountryID");
                                    countryname = row.getPrimitivePropertySafelyAsString("CountryName");
                                }
                                // Replaces the state and country IDs seeded from the profile with
                                // the ones the server gives for the saved city.
                                edt_state.setText(statename);
                                tempStateID=Integer.parseInt(stateid);
                                edt_country.setText(countryname);
                                tempCountryID=Integer.parseInt(countryid);

                            }
                            // The dismiss is wrapped in a try, so an exception there cannot stop
                            // the rest of this handler.
                            try{
                                progress.dismiss();
                            }catch(Exception e){

                            }

                        } else {

                            // Error replies also end the chain here, so the dialog is dismissed
                            // before the message is checked for logout.
                            try{
                                progress.dismiss();
                            }catch(Exception e){

                            }

                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            }

                        }
                    }
                } catch (Exception e) {
                    // A parse failure still dismisses the dialog, leaving state and country as
                    // they were seeded.
                    try{
                        progress.dismiss();
                    }catch(Exception e1){

                    }
                    e.printStackTrace();
                }
            } else {
                // With no reply, the dialog is dismissed and the state and country IDs keep the
                // values from the profile.
                try{
                    progress.dismiss();
                }catch(Exception e1){

                }
                Toast.makeText(UpdateProfileActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
