/*
 * Lets a signed-in user change their password through a SOAP call and then forces a fresh login.
 * The submit handler validates the three fields in a fixed order, checks connectivity and starts
 * changePasswordForgotTask. That task shows a blocking progress dialog, sends the stored token,
 * device id and email with the three passwords, and reads IsSucceed from the reply. On success the
 * stored session values are blanked and LoginActivity opens; on failure the server's message is
 * shown, or an unauthorized reply goes to Validation.Logoutautometic. Cancel, back and the toolbar
 * arrow return to SettingsActivity, and the home menu item goes to DashboardActivity.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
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

public class ChangePasswordActivity extends AppCompatActivity {


    /**
     * doInBackground reads the text of these fields when it builds the request, so the values sent
     * are those the fields hold at that moment.
     */
    EditText edt_currentpass,edt_cofirmpass,edt_newpass;
    Button btn_cancel,btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(getResources().getString(R.string.titlechangepassword));

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edt_currentpass=(EditText)findViewById(R.id.changepwd_edt_currentpass);
        edt_cofirmpass=(EditText)findViewById(R.id.changepwd_edt_confirmpass);
        edt_newpass=(EditText)findViewById(R.id.changepwd_edt_newpass);
        btn_cancel=(Button)findViewById(R.id.changepwd_btn_cancel);
        btn_submit=(Button)findViewById(R.id.changepwd_btn_submit);

        // Typing in a field clears the error that the submit checks set on it, so a stale message
        // does not stay after the user corrects the input.
        edt_newpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_newpass.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_cofirmpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_cofirmpass.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_currentpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_currentpass.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The checks run in order and stop at the first failure, so each tap shows only one error.
        // For example, current "abc", new "abc 12" and an empty confirmation give the
        // missing-confirm error, because every emptiness check comes before the whitespace check.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged on trimmed text, so a field holding only spaces counts as
                // empty. The later checks, and the request itself, use the raw text.
                if (edt_currentpass.getText().toString().trim().isEmpty()){
                    Validation.setError(edt_currentpass, getResources().getString(R.string.val_entercurrentpass));
                } else if (edt_newpass.getText().toString().trim().isEmpty()) {
                    Validation.setError(edt_newpass, getResources().getString(R.string.val_enternewpass));
                }else if(edt_cofirmpass.getText().toString().trim().isEmpty()){
                    Validation.setError(edt_cofirmpass, getResources().getString(R.string.val_enterconfirmpass));
                } else if (edt_newpass.getText().toString().contains(" ")){
                    Validation.setError(edt_newpass, getResources().getString(R.string.val_passcontainwhitespace));
                }else if(edt_newpass.getText().toString().length() < 6){
                    Validation.setError(edt_newpass, getResources().getString(R.string.val_passwordlenghtless));
                }
                else if(edt_cofirmpass.getText().toString().contains(" ")){
                    Validation.setError(edt_cofirmpass,getResources().getString(R.string.val_passcontainwhitespace));
                }
                else if(!edt_newpass.getText().toString().equals(edt_cofirmpass.getText().toString())){
                    Validation.setError(edt_newpass,getResources().getString(R.string.val_newpassconfirmpasdoesnotmatch));
                }
                else {

                    // Check for Internet Connection
                    if (Utility.isInternetConnected(ChangePasswordActivity.this.getApplicationContext())) {
                        // A new task instance is built on every submit, since an AsyncTask can be
                        // executed only once. Its result field therefore starts null each time.
                        new changePasswordForgotTask().execute();     //calling change password Api
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Cancel opens SettingsActivity and finishes this screen without the slide animation that
        // onBackPressed applies.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  Cancel Button
                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(i);
                ChangePasswordActivity.this.finish();
            }
        });
    }

    /**
     * Only the home item is handled here: it opens DashboardActivity and finishes this screen. The
     * call still goes on to the superclass for the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_home) {
            Intent intento = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(intento);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_home items, including the home item that onOptionsItemSelected reacts to.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The system back key and the toolbar arrow both reach this method. It finishes this screen
     * and opens SettingsActivity with a slide animation instead of relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }



    //    Change password api
    class changePasswordForgotTask extends AsyncTask<Void, Void, SoapObject> {

        /**
         * Holds the parsed reply. It stays null if the call or the cast fails, and onPostExecute
         * treats null as a connection problem.
         */
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot act until onPostExecute dismisses
            // it; both of its branches do so.
            progress = new ProgressDialog(ChangePasswordActivity.this,R.style.AppCompatAlertDialogStyle);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // The same namespace and method name, joined together, form the SOAPAction that is
            // passed to call below.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_CHANGEPASSWORD);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form an ASP.NET web service expects.
            envelope.dotNet = true;

            // The session token, device id and stored email identify the caller. The three
            // passwords are sent as typed, without trimming.
            request.addProperty("Token",preferances.getAuthenticationToken(ChangePasswordActivity.this.getApplicationContext()));
            request.addProperty("MachineCode",preferances.getdeviceid(ChangePasswordActivity.this.getApplicationContext()));
            request.addProperty("userName",preferances.getUserEmail(ChangePasswordActivity.this.getApplicationContext()));
            request.addProperty("oldPassword",edt_currentpass.getText().toString());
            request.addProperty("newPassword",edt_newpass.getText().toString());
            request.addProperty("confirmPassword",edt_cofirmpass.getText().toString());
            System.out.println(Utility.URL);

            envelope.setOutputSoapObject(request);
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);

                // Transport and parse errors are caught here and only logged, so execution goes on
                // to the bodyIn read below whatever the call's outcome.
                try{
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_CHANGEPASSWORD, envelope);
                }catch (XmlPullParserException e) {
                    e.printStackTrace();
                }catch(SocketTimeoutException e){
                    e.printStackTrace();
                }catch(SocketException e){
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                // If bodyIn holds something other than a SoapObject, the cast throws
                // ClassCastException, the outer catch logs it, and null is returned.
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
            // A null result means there was no usable reply; the else branch dismisses the dialog
            // and shows a connection message.
            if (result!= null){
                progress.dismiss();

                // Connectivity is checked again once the reply is in. If it has dropped, the reply
                // is set aside and only a toast is shown.
                try {

                    // Check for Internet Connection
                    if (!Utility.isInternetConnected(ChangePasswordActivity.this.getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        // The first child of the body is the method's result object, which carries
                        // IsSucceed and ErrorMessage.
                        SoapObject ChangePassword_Object = (SoapObject) result.getProperty(0);

                        System.out.println(ChangePassword_Object.getProperty("IsSucceed"));

                        // IsSucceed is compared as text and case-sensitively, so only the exact
                        // string "true" counts as success; anything else goes to the error branch.
                        if(ChangePassword_Object.getProperty("IsSucceed").toString().equals("true")) {
                            String success = ChangePassword_Object.getProperty("IsSucceed").toString();
                            boolean status = Boolean.parseBoolean(success);

                            // A successful change ends the session. The login status becomes
                            // "logout", and the token, user id, login name, user name and saved
                            // password are blanked before LoginActivity opens.
                            preferances.saveLoginStatus(ChangePasswordActivity.this.getApplicationContext(), "logout");
                            preferances.saveAuthenticationToken(ChangePasswordActivity.this.getApplicationContext(), "");
                            preferances.saveUserid(ChangePasswordActivity.this.getApplicationContext(), "");
                            preferances.saveloginname(ChangePasswordActivity.this.getApplicationContext(), "");
                            preferances.saveUserName(ChangePasswordActivity.this.getApplicationContext(), "");
                            preferances.savePassword(ChangePasswordActivity.this.getApplicationContext(),"");

                            Toast.makeText(ChangePasswordActivity.this.getBaseContext(), "Password changed successfully", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(ChangePasswordActivity.this.getApplicationContext(), LoginActivity.class);
                            startActivity(i);

                            ChangePasswordActivity.this.finish();
                        }
                        else{

                            try{
                                progress.dismiss();
                            }catch(Exception e){}

                            String failure = ChangePassword_Object.getProperty("ErrorMessage").toString();

                            // "UnAuthorized User", in any letter case, hands off to
                            // Validation.Logoutautometic with no toast; any other text is shown to
                            // the user.
                            if(!failure.isEmpty()&&failure.equalsIgnoreCase("UnAuthorized User")){
                                Validation.Logoutautometic(ChangePasswordActivity.this.getApplicationContext());
                            }else {

                                try{
                                    progress.dismiss();
                                }catch(Exception e){}
                                Toast.makeText(getApplicationContext(), failure, Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                }
                catch (NullPointerException e){e.printStackTrace();} catch (ArrayIndexOutOfBoundsException e){e.printStackTrace();} catch(Exception e){e.printStackTrace();}
            }
            else {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }


    }



}
