/*
 * Screen where a user enters an emailed verification code or asks for a new one. The resend and
 * verify buttons each check connectivity through Utility before starting a ResendCode or
 * VerifyUser task. Both tasks send the value from preferances.getUserEmail to a SOAP service on a
 * background thread, and verify also sends the typed code. Each task owns its progress dialog,
 * shown before the call and dismissed as soon as any result arrives. A failed resend and either
 * outcome of a parsed verify reply clear the saved login fields, and a successful verify opens
 * LoginActivity and closes this screen.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class AccountVerificationActivity extends AppCompatActivity {
    ImageButton imgbtn_back;
    Button btn_verify, btn_resend;
    /**
     * VerifyUser reads this field's text from its background thread, not at the moment the button
     * is tapped.
     */
    EditText edt_verficationcode;
    ImageView img_verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verification);
        imgbtn_back = (ImageButton) findViewById(R.id.accverify_imgbtn_back);
        edt_verficationcode = ((EditText) findViewById(R.id.accverify_edt_verificationcode));
        img_verify = ((ImageView) findViewById(R.id.accverify_img_varify));
        btn_verify = ((Button) findViewById(R.id.accverify_btn_verify));
        btn_resend = ((Button) findViewById(R.id.accverify_btn_resend));
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a connection only a toast appears and no task starts; the same check guards the
        // verify button.
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    boolean ischkintrnetConn = Utility.isInternetConnected(getApplicationContext());
                    if (ischkintrnetConn) {
                        new ResendCode().execute();
                    } else {
                        Toast.makeText(AccountVerificationActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                    }
            }
        });
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    boolean ischkintrnetConn = Utility.isInternetConnected(getApplicationContext());
                    if (ischkintrnetConn) {
                        new VerifyUser().execute();
                    } else {
                        Toast.makeText(AccountVerificationActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }

    /**
     * Asks the service to send a fresh code for the stored user; result stays null when the call
     * or the cast of its body fails.
     */
    class ResendCode extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        /**
         * A dialog per task instance, so this task never dismisses a dialog opened by VerifyUser
         * or another ResendCode.
         */
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(AccountVerificationActivity.this, R.style.progress_bar_style);
            // Not cancelable; onPostExecute dismisses it in both the null and the non-null branch.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject Request = new SoapObject("http://tempuri.org/", Utility.RESEND_VERIFICATIONCODE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            // UserName is filled from preferances.getUserEmail, not from anything typed on this
            // screen.
            Request.addProperty("UserName", preferances.getUserEmail(getApplicationContext()));

            System.out.println(Utility.URL);
            System.out.println(Request);
            envelope.setOutputSoapObject(Request);
            try {
                // Transport, socket and XML errors are only logged, so bodyIn is still read; a
                // failed call or a non-SoapObject body leaves result null via the outer catch.
                try {
                    // No timeout argument, so the transport's default applies, unlike the 600000
                    // ms given in AboutUsActivity.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.RESEND_VERIFICATIONCODE, envelope);
                } catch (XmlPullParserException e2) {
                    e2.printStackTrace();
                } catch (SocketTimeoutException ste) {
                    ste.printStackTrace();
                } catch (SocketException se) {
                    se.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject Result) {
            super.onPostExecute(Result);
            if (Result != null) {
                // Closed before parsing, so an exception in the block below cannot leave the
                // dialog on screen.
                progress.dismiss();
                try {
                    // Checked again after the call; a dropped connection shows a toast and leaves
                    // the saved preferences untouched.
                    boolean checkNetwork = Utility.isInternetConnected(AccountVerificationActivity.this);
                    if (!checkNetwork) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response = (SoapObject) Result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        // Only the exact text true counts as success; any other value takes the
                        // failure path.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                                Toast.makeText(getBaseContext(), "Check your email for an another OTP Code!", Toast.LENGTH_LONG).show();

                        }else{
                            // On failure the session is wiped: status becomes logout, and user id,
                            // token, login name, user name and password are saved as empty
                            // strings.
                            preferances.saveLoginStatus(getApplicationContext(), "logout");
                            preferances.saveUserid(getApplicationContext(), "");

                            preferances.saveAuthenticationToken(getApplicationContext(), "");
                            preferances.saveloginname(getApplicationContext(), "");
                            preferances.saveUserName(getApplicationContext(), "");
                            preferances.savePassword(getApplicationContext(), "");
                                // The server's ErrorMessage is shown as-is; the Safely getter
                                // avoids an exception when it is missing.
                                Toast.makeText(getBaseContext(), response.getPropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_LONG).show();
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
                // Null result: any network or parsing failure in doInBackground, reported to the
                // user as a connection message.
                progress.dismiss();
                Toast.makeText(AccountVerificationActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the typed code against the service for the stored user; result stays null on any call
     * or cast failure, as in ResendCode.
     */
    class VerifyUser extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AccountVerificationActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject Request = new SoapObject("http://tempuri.org/", Utility.CHECK_VERIFICATIONCODE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            Request.addProperty("UserName",preferances.getUserEmail(getApplicationContext()));
            // An empty field sends an empty code; no check on length or format happens first.
            Request.addProperty("CustomerVerificationCode", edt_verficationcode.getText().toString());

            System.out.println(Utility.URL);
            System.out.println(Request);
            envelope.setOutputSoapObject(Request);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.CHECK_VERIFICATIONCODE, envelope);
                } catch (XmlPullParserException e2) {
                    e2.printStackTrace();
                } catch (SocketTimeoutException ste) {
                    ste.printStackTrace();
                } catch (SocketException se) {
                    se.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject Result) {
            super.onPostExecute(Result);
            if (Result != null) {
                progress.dismiss();
                try {
                    // A dropped connection shows a toast only; no preference change and no
                    // navigation follow.
                    boolean checkNetwork = Utility.isInternetConnected(getApplicationContext());
                    if (!checkNetwork) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response = (SoapObject) Result.getProperty(0);
                        // IsSucceed is only logged; the branch below depends on IsVerified, which
                        // must be exactly the text true.
                        System.out.println(response.getProperty("IsSucceed"));
                        if (response.getProperty("IsVerified").toString().equals("true")) {
                            // Verified: user type is reset to 0 and every login field cleared,
                            // leaving a logged-out state so the user signs in afresh on
                            // LoginActivity.
                            preferances.saveUsertype(getApplicationContext(), 0);
                            preferances.saveUserid(getApplicationContext(), "");
                            preferances.saveAuthenticationToken(getApplicationContext(), "");
                            preferances.saveloginname(getApplicationContext(), "");
                            preferances.saveUserName(getApplicationContext(), "");
                            preferances.savePassword(getApplicationContext(), "");
                            preferances.saveLoginStatus(getApplicationContext(), "logout");
                            Toast.makeText(getApplicationContext(), "Account Verification Done Successfully!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            // finish removes this screen, so going back from LoginActivity does
                            // not return here.
                            finish();

                        } else {
                            // The Safely getter keeps this from throwing when the reply carries no
                            // ErrorMessage.
                            String ErrorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // An UnAuthorized User reply, compared ignoring case, hands over to
                            // Validation.Logoutautometic; any other failure asks the user to check
                            // email for the latest code.
                            if (!ErrorMessage.isEmpty() && ErrorMessage.equalsIgnoreCase("UnAuthorized User")) {

                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                Toast.makeText(getBaseContext(), "Invalid OTP. Check your email for Latest OTP.", Toast.LENGTH_LONG).show();
                            }
                            // Both failure paths then reset user type to 0 and clear the same
                            // session fields, so a wrong code also leaves the user logged out
                            // locally.
                            preferances.saveUsertype(getApplicationContext(), 0);

                            preferances.saveLoginStatus(getApplicationContext(), "logout");
                            preferances.saveUserid(getApplicationContext(), "");

                            preferances.saveAuthenticationToken(getApplicationContext(), "");
                            preferances.saveloginname(getApplicationContext(), "");
                            preferances.saveUserName(getApplicationContext(), "");
                            preferances.savePassword(getApplicationContext(), "");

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
                // Null result from doInBackground: close the dialog and show the connection
                // message.
                progress.dismiss();
                Toast.makeText(AccountVerificationActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
