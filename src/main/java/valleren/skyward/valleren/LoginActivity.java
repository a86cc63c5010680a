/*
 * Collects a user name and password, checks that both are filled and that Utility reports a
 * connection, then runs LoginTask to call the login SOAP operation at Utility.URL. On a successful
 * reply it stores the session in preferances: login status, token, user id, full name, the typed
 * credentials, email and user type. It then opens DashboardActivity, whose service request tile
 * reads those values. Otherwise it shows the server's error message. Sign-up, forgot password and
 * back each replace this screen with another activity.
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
import android.widget.TextView;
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

public class LoginActivity extends AppCompatActivity {

    EditText edt_username, edt_password;
    Button btn_login;
    TextView txt_signup, txt_forgotpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");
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

        edt_username = (EditText) findViewById(R.id.login_edt_username);
        edt_password = (EditText) findViewById(R.id.login_edt_password);
        btn_login = (Button) findViewById(R.id.login_btn_login);
        txt_signup = (TextView) findViewById(R.id.login_txt_signup);
        txt_forgotpass = (TextView) findViewById(R.id.login_txt_forgotpass);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed both for this check and when sent. The password is
                // checked and sent untrimmed, so spaces in it count.
                if (edt_username.getText().toString().trim().isEmpty()) {
                    Validation.setError(edt_username, getResources().getString(R.string.val_enterusernameemail));
                } else if (edt_password.getText().toString().isEmpty()) {
                    Validation.setError(edt_password, getResources().getString(R.string.enterpass));
                } else if (Utility.isInternetConnected(getApplicationContext())) {
                    // Each tap starts a new task. The dialog it shows cannot be cancelled and
                    // covers the screen, so the user cannot tap again while it runs.
                    new LoginTask().execute();
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SignupActivity.class));
                finish();
            }
        });

        txt_forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to the dashboard, since this screen was opened with its caller
        // finished.
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    /**
     * Sends the user name and password; on success saves the session and opens the dashboard.
     */
    class LoginTask extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Stays null unless a response body arrives. onPostExecute treats null as a connection
         * problem.
         */
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(LoginActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGIN);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet true switches ksoap2 to the encoding that .NET web services expect, matching
            // the tempuri.org namespace and SOAPAction used here.
            envelope.dotNet = true;

            request.addProperty("UserName", edt_username.getText().toString().trim());
            request.addProperty("Password", edt_password.getText().toString());
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));

            System.out.println(Utility.URL);
            System.out.println(Utility.LOGIN);
            envelope.setOutputSoapObject(request);
            try {
                try {
                    // The timeout is 600000 ms, which is ten minutes, for this HTTP call.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, 600000);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.LOGIN, envelope);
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
            try {
                // dismiss can throw if the activity's window is gone by now. The empty catch keeps
                // that from stopping the result handling below.
                progress.dismiss();
            } catch (Exception e) {
            }
            if (result != null) {
                try {
                    // Property 0 is the operation's result object. IsSucceed arrives as text, so
                    // it is compared with the string "true".
                    SoapObject response = (SoapObject) result.getProperty(0);
                    System.out.println(response.getProperty("IsSucceed"));
                    if (response.getProperty("IsSucceed").toString().equals("true")) {
                        // The code treats Data as a .NET DataSet. Property 1 is taken as the
                        // diffgram, its first child as the data set, and that child's first child
                        // as the first table row, which holds the user's fields.
                        SoapObject data = (SoapObject) response.getProperty("Data");
                        SoapObject diffgram = (SoapObject) data.getProperty(1);
                        SoapObject table = (SoapObject) ((SoapObject) diffgram.getProperty(0)).getProperty(0);

                        String username = edt_username.getText().toString().trim();
                        preferances.saveLoginStatus(getApplicationContext(), "login");
                        // getPrimitivePropertySafelyAsString gives an empty string for a missing
                        // field. An empty token then counts as logged out in DashboardActivity's
                        // check.
                        preferances.saveAuthenticationToken(getApplicationContext(), table.getPrimitivePropertySafelyAsString("Token"));
                        preferances.saveUserid(getApplicationContext(), table.getPrimitivePropertySafelyAsString("UserID"));
                        preferances.saveloginname(getApplicationContext(), table.getPrimitivePropertySafelyAsString("FirstName") + " " + table.getPrimitivePropertySafelyAsString("LastName"));
                        preferances.saveUserName(getApplicationContext(), username);
                        preferances.savePassword(getApplicationContext(), edt_password.getText().toString());
                        preferances.saveUserEmail(getApplicationContext(), table.getPrimitivePropertySafelyAsString("EmailID"));
                        // UserType falls back to "0" when absent, and 1 routes the dashboard to
                        // engineer tracking. A non-numeric value throws NumberFormatException,
                        // which the catch below takes before the dashboard opens.
                        preferances.saveUsertype(getApplicationContext(), Integer.valueOf(table.getPropertySafelyAsString("UserType", "0")));

                        // The dashboard opens only after every session value is saved, because its
                        // tile reads them on tap.
                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getPrimitivePropertySafelyAsString("ErrorMessage"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply is only logged, and the user stays on
                    // this screen with no message.
                    e.printStackTrace();
                }
            } else {
                // A null result, whatever the transport failure behind it, is reported as a
                // connection problem.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
