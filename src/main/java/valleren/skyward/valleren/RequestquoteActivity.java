/*
 * Checks a free-text requirement, then sends one INSERT_REQUESTQUOTE SOAP call on a background
 * task. The call carries the session token, device id, product group id and quote type id, all
 * read from preferences. On success it shows a toast, opens ProductDetailsActivity and finishes.
 * An UnAuthorized User reply clears the session through Validation.Logoutautometic, and any other
 * refusal shows the service's message.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends a requirement for the saved product and quote type (both saved by ProductDetailsActivity).
 */
public class RequestquoteActivity extends AppCompatActivity {

    EditText edt_requirement;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requestquote);
        setTitle("Request a Quote");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edt_requirement = (EditText) findViewById(R.id.rq_edt_requirement);
        btn_submit = (Button) findViewById(R.id.rq_btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text gets a field error here, so the service only
                // receives trimmed, non-empty text.
                if (edt_requirement.getText().toString().trim().isEmpty()) {
                    Validation.setError(edt_requirement, "Enter your requirement");
                } else if (Utility.isInternetConnected(getApplicationContext())) {
                    new InsertRequestQuote().execute();
                } else {
                    Toast.makeText(RequestquoteActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only ProductDetailsActivity opens this screen, so back returns there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ProductDetailsActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    class InsertRequestQuote extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        /**
         * Held by the task rather than the activity, so each submission gets its own dialog.
         */
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(RequestquoteActivity.this, R.style.progress_bar_style);
            // The modal, non-cancelable dialog keeps Submit from being tapped again while the call
            // runs, so one tap sends one request.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // The namespace string must match the service's and is repeated in the SOAPAction
            // below.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.INSERT_REQUESTQUOTE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            // The property names form the service's parameter list. The ids come from values saved
            // before this screen opened, so they must already be set.
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            request.addProperty("ProductGroupID", preferances.getproductid(getApplicationContext()));
            request.addProperty("QuoteTypeID", preferances.getquotettypei(getApplicationContext()));
            // Read from the EditText on the background thread; it is the same trimmed text that
            // was checked on the tap.
            request.addProperty("Requirement", edt_requirement.getText().toString().trim());

            System.out.println(Utility.URL);
            System.out.println(Utility.INSERT_REQUESTQUOTE);
            envelope.setOutputSoapObject(request);
            try {
                try {
                    // Ten-minute timeout in milliseconds, as in the product list call.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, 600000);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.INSERT_REQUESTQUOTE, envelope);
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
                // A failed call leaves bodyIn null, and a SoapFault fails the cast, so both reach
                // onPostExecute as null.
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
            try {
                progress.dismiss();
            } catch (Exception e) {
            }
            if (result != null) {
                try {
                    SoapObject response = (SoapObject) result.getProperty(0);
                    System.out.println(response.getProperty("IsSucceed"));
                    if (response.getProperty("IsSucceed").toString().equals("true")) {
                        Toast.makeText(getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), ProductDetailsActivity.class));
                        finish();
                    } else {
                        String ErrorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage");
                        // The comparison ignores case. An empty message skips the logout and falls
                        // through to an empty toast.
                        if (!ErrorMessage.isEmpty() && ErrorMessage.equalsIgnoreCase("UnAuthorized User")) {
                            // Logoutautometic starts LoginActivity in a new, cleared task, so this
                            // screen goes away without calling its own finish.
                            Validation.Logoutautometic(getApplicationContext());
                        } else {
                            Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Null means the call failed for any reason, not only because the connection was
                // lost.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
