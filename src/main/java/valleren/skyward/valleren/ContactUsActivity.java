/*
 * Shows contact entries fetched from a SOAP web service and lets the user open an entry's address
 * in a map, email it, or dial its phone number. onCreate checks connectivity and starts
 * getContactDetails, which calls the service off the main thread. Its onPostExecute walks the
 * returned dataset into ContactUsClass rows and attaches a ContactUsAdapter. The shared progress
 * dialog is shown in onPreExecute and dismissed on every result path. The phone click handler
 * stores a number in phonenopass before asking for CALL_PHONE, and onRequestPermissionsResult
 * reads that field back to open the dialer once the user answers.
 */
package valleren.skyward.valleren;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import valleren.skyward.valleren.Holder.ContactUsHolder;
import valleren.skyward.valleren.Model.ContactUsClass;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ContactUsActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions from the phone click handler;
     * onRequestPermissionsResult acts only when the returned code equals it.
     */
    public static final int MY_PERMISSIONS_CALL = 2;

    ListView lstvw_contact;
    ProgressDialog progress;

    /**
     * Carries the number across the asynchronous permission dialog, since
     * onRequestPermissionsResult receives no row data of its own.
     */
    String phonenopass = "";
    /**
     * Replaced with a fresh list on each successful load, so rows from an earlier load are not
     * appended to.
     */
    ArrayList<ContactUsClass> arrlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setTitle(getResources().getString(R.string.title_contactus));


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContactUsActivity.this.onBackPressed();
            }
        });

        lstvw_contact = (ListView) findViewById(R.id.co_lisview);

        // Without a connection no task is started, so the list stays empty and only the toast is
        // shown.
        if (Utility.isInternetConnected(getApplicationContext())) {
            new getContactDetails().execute();
        } else {
            Validation.showToast(getApplicationContext(),getResources().getString(R.string.checkinternetconnection));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only grantResults[0] is checked because the request asks for exactly one permission.
            case MY_PERMISSIONS_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenopass));
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    }
                    // Dials the number stored in phonenopass by the phone click handler before it
                    // requested the permission.
                    startActivity(callIntent);
                } else {
                    Toast.makeText(this, "You'll need to grant the permissions to use all features of app !", Toast.LENGTH_LONG).show();

                    // On denial, the user is sent to this app's system details screen, built from
                    // its package name, so the permission can be granted by hand.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

        }
    }


    /**
     * Both the hardware back key and the toolbar navigation icon end here. The explicit start of
     * ExploreMoreActivity plus finish makes back always land on that screen with a slide
     * animation. overridePendingTransition must come right after startActivity to apply to that
     * transition.
     */
    @Override
    public void onBackPressed () {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExploreMoreActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();

    }

    /**
     * Runs the GET_CONTACTDETAILS SOAP call in the background and binds the parsed rows to
     * lstvw_contact on the main thread.
     */
    class getContactDetails extends AsyncTask<Void, Void, SoapObject> {
         /**
          * Stays null when the call or the cast fails; doInBackground returns it as is, and
          * onPostExecute treats null as a connection problem.
          */
         SoapObject result;
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user waits for onPostExecute, which dismisses
            // it on each branch.
            progress = new ProgressDialog(ContactUsActivity.this,R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            // The namespace and method name here must match the SOAPAction built in the call
            // below, which joins the same two strings.
            SoapObject Request = new SoapObject("http://tempuri.org/", Utility.GET_CONTACTDETAILS);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 format the envelope in the style .NET web services expect.
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(Request);
            envelope.setOutputSoapObject(Request);

            try {
                try {
                    // Timeout is 10 * 60 * 1000 = 600000 ms, so a stalled call can hold the dialog
                    // for up to ten minutes.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, 10 * 60 * 1000);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_CONTACTDETAILS, envelope);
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

                // If bodyIn is a fault rather than a SoapObject, the cast throws and the outer
                // catch leaves result null.
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Connectivity is checked again here even though a response arrived; if it is
                    // now off, the response is discarded.
                    if (!Utility.isInternetConnected(ContactUsActivity.this)) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(),
                                "Please Check your Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                    else{
                        // Expected shape: result, then its first property holding IsSucceed and
                        // Data. Data's property 1 is the diffgram, whose property 0 is the
                        // dataset, and each child of the dataset is one row. Any other shape
                        // throws and lands in the outer catch.
                        SoapObject response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        // Compared as the exact string "true", so a value such as "True" is
                        // handled as a failure.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : "+ data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : "+ diffgram.toString());

                            // An empty diffgram means no rows: the dialog is dismissed and no
                            // adapter is set, leaving any earlier list in place.
                            if (diffgram.getPropertyCount() > 0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                int count = dataSet.getPropertyCount();
                                System.out.println("Count is : "+ count);
                                arrlist = new ArrayList<ContactUsClass>();
                                // For a dataset with 3 children, count is 3 and the loop reads
                                // rows 0, 1 and 2 in order.
                                for (int i=0;i <count;i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    // A missing column comes back as an empty string rather than
                                    // throwing; the email and phone click handlers detect that
                                    // with isEmpty.
                                    String unitTitle = row.getPrimitivePropertySafelyAsString("UnitTitle");
                                    String contactNos = row.getPrimitivePropertySafelyAsString("ContactNos");
                                    String emailIDs = row.getPrimitivePropertySafelyAsString("EmailIDs");
                                    String fullAddress = row.getPrimitivePropertySafelyAsString("FullAddress");
                                    arrlist.add(new ContactUsClass(unitTitle,contactNos, emailIDs, fullAddress));
                                }
                                // Dismiss failures are swallowed so they cannot stop the adapter
                                // from being set.
                                try {
                                    progress.dismiss();
                                } catch (Exception e) { }
                                // The adapter is set only when at least one row was parsed.
                                if (arrlist.size() > 0) {
                                    lstvw_contact.setAdapter(new ContactUsAdapter(getApplicationContext(), arrlist));
                                }
                            }
                            else{
                                try {
                                    progress.dismiss();
                                } catch (Exception e) { }
                            }
                        }
                        else{
                            try {
                                progress.dismiss();
                            } catch (Exception e) { }
                            // When the service reports failure without an ErrorMessage, the dialog
                            // simply closes with no message.
                            if (response.hasProperty("ErrorMessage")) {
                                Toast.makeText(getBaseContext(),
                                        response.getPrimitivePropertySafelyAsString("ErrorMessage").toString(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Reached by casts or property lookups that fail on an unexpected response
                    // shape; the dialog is closed and nothing is shown to the user.
                    try {
                        progress.dismiss();
                    } catch (Exception e) { }
                    ex.printStackTrace();
                }
            }
            else {
                // A null result is reported as a connection problem whatever the actual cause was.
                try {
                    progress.dismiss();
                } catch (Exception e) { }
                Toast.makeText(getApplicationContext(),
                        "Check your Internet Connection",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds ContactUsClass rows to listitem_contactus views, reusing views through a
     * ContactUsHolder kept in each view's tag.
     */
    public class ContactUsAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<ContactUsClass> arraylist;
        Context mContext;

        public ContactUsAdapter(Context context,
                                ArrayList<ContactUsClass> arraylist) {
            mContext = context;
            this.arraylist = arraylist;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public Object getItem(int position) {
            return arraylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ContactUsHolder holder;

            // Views are inflated and their click listeners attached only once per new view. The
            // listeners read the holder's text at click time, so a recycled view acts on whichever
            // row is bound to it now.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_contactus, null);
                TextView txt_name = (TextView) convertView
                        .findViewById(R.id.li_txt_name);

                TextView txt_phone = (TextView) convertView
                        .findViewById(R.id.li_txt_phone);

                TextView txt_email = (TextView) convertView
                        .findViewById(R.id.li_txt_email);

                TextView txt_address = (TextView) convertView.findViewById(R.id.li_txt_address);

                holder = new ContactUsHolder(txt_name, txt_phone, txt_email, txt_address);
                convertView.setTag(holder);
                // A final copy of the holder, because the anonymous listeners below can only
                // capture final locals.
                final ContactUsHolder boundHolder = holder;
                holder.getTxt_address().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            // The address text is encoded into the map query; the ACTION_VIEW
                            // intent is opened by whatever app handles the URL.
                            String addr = "http://maps.google.co.in/maps?q="
                                    + Uri.encode(boundHolder.getTxt_address().getText().toString());
                            Intent addReqIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(addr));
                            startActivity(addReqIntent);
                        } catch (Exception e) {

                        }

                    }
                });

                // Email taps read the address back from the TextView at tap time.
                holder.getTxt_email().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            String email = boundHolder.getTxt_email().getText().toString();
                            // An empty address, as produced for a missing EmailIDs column, gives a
                            // toast instead of an intent.
                            if (email.isEmpty()) {
                                Toast.makeText(ContactUsActivity.this, "Email Not Found!", Toast.LENGTH_SHORT).show();

                            } else {
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                                emailIntent.setType("text/plain");
                                // EXTRA_EMAIL takes an array; here it holds the single address
                                // shown, with blank subject and body.
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{boundHolder.getTxt_email().getText().toString()});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                                try {
                                    // The chooser lets the user pick a mail app; if none can take
                                    // the intent, the exception is turned into a toast.
                                    startActivity(Intent.createChooser(emailIntent, "Send mail"));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(ContactUsActivity.this,
                                            "There are no email applications installed.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.getTxt_phone().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {

                            // Phone taps read the number back from the TextView at tap time.
                            String phoneno = boundHolder.getTxt_phone().getText().toString();
                            if (phoneno.isEmpty()) {
                                phonenopass = boundHolder.getTxt_phone().toString();
                                Toast.makeText(mContext, "Phone Number Not Found!", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // Without CALL_PHONE, the number is stored and a request is
                                    // made; dialling then continues in onRequestPermissionsResult
                                    // once the user answers.
                                    if (ContextCompat.checkSelfPermission(ContactUsActivity.this,
                                            Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {

                                        // remembered so the number can be dialled once permission is granted
                                        phonenopass = phoneno;
                                        ActivityCompat.requestPermissions(ContactUsActivity.this,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                MY_PERMISSIONS_CALL);


                                    } else {
                                        //calling the number
                                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + boundHolder.getTxt_phone().getText().toString()));
                                        if (ActivityCompat.checkSelfPermission(ContactUsActivity.this,
                                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        }
                                        // With the permission already held, the dialer opens at
                                        // once with the number currently shown in this row.
                                        startActivity(callIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A recycled view already has its holder and listeners, so only the data binding
                // below is redone.
                holder = (ContactUsHolder) convertView.getTag();
            }
            // Binding happens after both branches so new and recycled views alike show the row at
            // this position.
            holder.getTxt_name().setText(arraylist.get(position).getName());
            holder.getTxt_phone().setText( arraylist.get(position).getPhone());
            holder.getTxt_email().setText(arraylist.get(position).getEmail());
            holder.getTxt_address().setText(arraylist.get(position).getAddress());
            holder.getTxt_phone().setTag(position);

            return convertView;
        }
    }
}
