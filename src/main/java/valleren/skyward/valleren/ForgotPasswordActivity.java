/*
 * Lets a user request a password reset by entering an email address, which is sent to a SOAP
 * service. The send button validates the field and saves the address through preferances. It
 * checks connectivity and only then starts forgotPasswordVerificationCodeTask. That task shows a
 * dialog, makes the call in the background, and back on the main thread reads an IsSucceed flag
 * from the first child of the reply. Success returns to LoginActivity. Failure shows a toast,
 * except for an UnAuthorized User message, which calls Validation.Logoutautometic instead.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class ForgotPasswordActivity extends AppCompatActivity {

    ImageButton imgbtn_back;
    EditText edt_username;
    Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        edt_username = (EditText) findViewById(R.id.forgotpass_edt_username);
        imgbtn_back = (ImageButton) findViewById(R.id.forgotpass_imgbtn_back);
        btn_send = (Button) findViewById(R.id.forgotpass_btn_sendpwd);

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only onTextChanged does anything, and it clears the error mark, so a message set by the
        // send button disappears as soon as the user edits the field.
        edt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_username.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and each failure marks and focuses the field and stops
                // before anything is stored or sent. For example, "  " fails the blank test after
                // trimming, while "bob" passes it and fails the email test, which checks the
                // untrimmed text.
                if (edt_username.getText().toString().trim().isEmpty()) {
                    Validation.setError(edt_username, getResources().getString(R.string.val_enterusernameemail));
                    edt_username.requestFocus();
                } else if (!Validation.isEmailValid(edt_username.getText().toString())) {
                    Validation.setError(edt_username, getResources().getString(R.string.val_entervalidusernameemail));
                    edt_username.requestFocus();
                } else {
                    // Only a valid email is stored.
                    preferances.saveUserEmail(getApplicationContext(), edt_username.getText().toString());
                    // Connectivity is checked after the address is saved, so an offline attempt
                    // still updates the stored email but sends nothing.
                    if (Utility.isInternetConnected(getApplicationContext()) == true) {
                        new forgotPasswordVerificationCodeTask().execute();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Besides the default back handling, this explicitly opens LoginActivity with a slide
     * transition and then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    /**
     * Runs one reset request: a dialog in onPreExecute, the SOAP call in doInBackground, then
     * handling of the reply in onPostExecute.
     */
    class forgotPasswordVerificationCodeTask extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user waits for onPostExecute, which dismisses
            // it on both the null and non-null result paths.
            progress = new ProgressDialog(ForgotPasswordActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // The namespace plus Utility.FORGOTPASSWORD names both the request element here and
            // the SOAPAction in the call below, so the two must stay in step.
            SoapObject soapObject = new SoapObject("http://tempuri.org/", Utility.FORGOTPASSWORD);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            // The service receives the raw field text, not the trimmed value, under the property
            // name username.
            soapObject.addProperty("username", edt_username.getText().toString());
            System.out.println(Utility.URL);
            System.out.println(soapObject);

            envelope.setOutputSoapObject(soapObject);
            try {
                // The inner catches only log, so control always reaches the read of bodyIn. A
                // fault body fails the SoapObject cast, the outer catch swallows that, and result
                // stays null.
                try {
                    HttpTransportSE httpTransportSE = new HttpTransportSE(Utility.URL);
                    httpTransportSE.call("http://tempuri.org/" + Utility.FORGOTPASSWORD, envelope);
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

            // A null result, whether from a failed call or a fault, gets the same connectivity
            // toast as being offline.
            if (result != null) {
                progress.dismiss();
                try {
                    // Connectivity is checked again, so a reply that arrives after the device went
                    // offline produces only the toast.
                    if (Utility.isInternetConnected(getApplicationContext()) == false) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                    } else {
                        // The reply must wrap a first child whose IsSucceed text is exactly
                        // "true", compared case-sensitively; anything else takes the error path. A
                        // missing child or property throws, and the catches below only log it,
                        // leaving the screen unchanged.
                        SoapObject obj = (SoapObject) result.getProperty(0);
                        System.out.println(obj.getProperty("IsSucceed"));
                        if (obj.getProperty("IsSucceed").toString().equals("true")) {
                            Toast.makeText(ForgotPasswordActivity.this, "Check your email to retrieve your password !", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Object errormsg = obj.getPrimitivePropertySafelyAsString("ErrorMessage");
                            String obj_errormsg = errormsg.toString();
                            // An ErrorMessage equal to UnAuthorized User, in any letter case, logs
                            // the user out instead of showing a toast.
                            if (obj_errormsg.isEmpty() == false && obj_errormsg.equalsIgnoreCase("UnAuthorized User") == true) {
                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {}
                                Toast.makeText(getApplicationContext(), obj_errormsg, Toast.LENGTH_LONG).show();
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
                progress.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
