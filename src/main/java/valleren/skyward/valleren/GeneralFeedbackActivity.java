/*
 * Collects a one-to-five star rating and free-text feedback and submits them to a SOAP service.
 * The rating is held in ratingpass, which starts at 0 and is changed only by funRating. The submit
 * button is enabled whenever the rating is nonzero or the trimmed text is non-blank. That rule is
 * applied in onCreate, in each text callback and at the end of funRating. InsertFeedback sends the
 * stored token and device id along with the rating and text, then reads IsSucceed from the reply
 * on the main thread. Back, cancel and a successful submit lead to ExploreMoreActivity, while the
 * home menu item leads to DashboardActivity.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class GeneralFeedbackActivity extends AppCompatActivity {


    /**
     * Each star has an empty image and a filled image; funRating toggles their visibility to show
     * the current rating.
     */
    ImageView img_star1_empty, img_star1_fill,
            img_star2_empty, img_star2_fill,
            img_star3_empty, img_star3_fill,
            img_star4_empty, img_star4_fill,
            img_star5_empty, img_star5_fill;
    /**
     * Clickable containers for the five stars; each one passes its own position, from 1 to 5, to
     * funRating.
     */
    RelativeLayout rl_star1, rl_star2, rl_star3, rl_star4, rl_star5;
    EditText edt_feedback;
    Button btn_submit, btn_cancel;
    /**
     * Selected star count, where 0 means no rating. Once a star is tapped, the value can only move
     * to another value from 1 to 5 and never back to 0, so from then on submit stays enabled even
     * if the text is cleared.
     */
    int ratingpass = 0;
    /**
     * Kept at activity level so InsertFeedback can create the dialog in onPreExecute and dismiss
     * it in onPostExecute.
     */
    ProgressDialog progress;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_feedback);
        setTitle(getResources().getString(R.string.titlefeedback));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        // The toolbar arrow goes through onBackPressed, the same path as the cancel button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        img_star1_empty = (ImageView) findViewById(R.id.star1_empty);
        img_star1_fill = (ImageView) findViewById(R.id.star1_fill);
        img_star2_empty = (ImageView) findViewById(R.id.star2_empty);
        img_star2_fill = (ImageView) findViewById(R.id.star2_fill);
        img_star3_empty = (ImageView) findViewById(R.id.star3_empty);
        img_star3_fill = (ImageView) findViewById(R.id.star3_fill);
        img_star4_empty = (ImageView) findViewById(R.id.star4_empty);
        img_star4_fill = (ImageView) findViewById(R.id.star4_fill);
        img_star5_empty = (ImageView) findViewById(R.id.star5_empty);
        img_star5_fill = (ImageView) findViewById(R.id.star5_fill);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        edt_feedback = (EditText) findViewById(R.id.edt_feedback);

        rl_star1 = (RelativeLayout) findViewById(R.id.rl_star1);
        rl_star2 = (RelativeLayout) findViewById(R.id.rl_star2);
        rl_star3 = (RelativeLayout) findViewById(R.id.rl_star3);
        rl_star4 = (RelativeLayout) findViewById(R.id.rl_star4);
        rl_star5 = (RelativeLayout) findViewById(R.id.rl_star5);

        // Applies the submit rule once before any listener is attached, so with no rating and an
        // empty field the button starts disabled.
        if (ratingpass == 0 && edt_feedback.getText().toString().trim().isEmpty()) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }

        // All three callbacks apply the same rule. beforeTextChanged sees the text before the
        // edit, while the later two see the new text, so afterTextChanged sets the final state.
        // For example, with no rating, typing "a" into an empty field enables submit, and deleting
        // it disables submit again.
        edt_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String txt = s.toString().trim();

                if (ratingpass == 0 && txt.isEmpty()) {
                    btn_submit.setEnabled(false);
                } else {
                    btn_submit.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString().trim();

                if (ratingpass == 0 && txt.isEmpty()) {
                    btn_submit.setEnabled(false);
                } else {
                    btn_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString().trim();

                if (ratingpass == 0 && txt.isEmpty()) {
                    btn_submit.setEnabled(false);
                } else {
                    btn_submit.setEnabled(true);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeats the enable rule as a guard, so a click with no rating and blank text
                // does nothing at all.
                if (!(ratingpass == 0 && edt_feedback.getText().toString().trim().equalsIgnoreCase(""))) {
                    if (Utility.isInternetConnected(getApplicationContext()) == true) {
                        new InsertFeedback().execute();
                    } else {
                        Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                    }
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rl_star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(1);
            }
        });

        rl_star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(2);
            }
        });

        rl_star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(3);
            }
        });

        rl_star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(4);
            }
        });

        rl_star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(5);
            }
        });
    }

    /**
     * Runs one submission: a dialog on the main thread, the SOAP call in the background, then the
     * result handling back on the main thread.
     */
    class InsertFeedback extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        int cusid = 0;
        /**
         * Holds a SOAP fault's message so that onPostExecute can show it in place of the generic
         * connectivity text.
         */
        String fault;

        @Override
        protected void onPreExecute() {
            // The dialog is stored in the activity's progress field and is not cancelable, so the
            // user waits for onPostExecute to dismiss it.
            progress = new ProgressDialog(GeneralFeedbackActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // The namespace plus Utility.INSERT_GENERALFEEDBACK names both this element and the
            // SOAPAction in the call below, so the two must match.
            SoapObject soapObject = new SoapObject("http://tempuri.org/", Utility.INSERT_GENERALFEEDBACK);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            // The token and device id come from preferances. The rating is sent as an int, which
            // is 0 when only text was given, and the feedback text is sent untrimmed.
            soapObject.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            soapObject.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            soapObject.addProperty("FeedbackDate", "");
            soapObject.addProperty("rating", ratingpass);
            soapObject.addProperty("feedback", edt_feedback.getText().toString());

            System.out.println(Utility.URL);

            envelope.setOutputSoapObject(soapObject);
            try {
                try {
                    HttpTransportSE httpTransportSE = new HttpTransportSE(Utility.URL);
                    httpTransportSE.call("http://tempuri.org/" + Utility.INSERT_GENERALFEEDBACK, envelope);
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
                // A fault's text is kept for onPostExecute to show. The cast below throws for a
                // fault, the outer catch swallows it, and result stays null.
                if ((envelope.bodyIn instanceof SoapFault)) {
                    fault = ((SoapFault) envelope.bodyIn).faultstring;
                }
                result = (SoapObject) envelope.bodyIn;

                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null here, from a transport error or an empty body, leads to the connectivity toast;
            // a fault shows its own text.
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                progress.dismiss();
                try {
                    // A reply that arrives after the device went offline produces only the
                    // connectivity toast.
                    if (Utility.isInternetConnected(GeneralFeedbackActivity.this) == false) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                    } else {
                        // The reply's first child must carry IsSucceed, and only the exact text
                        // "true" counts as success.
                        SoapObject obj = (SoapObject) result.getProperty(0);
                        System.out.println(obj.getProperty("IsSucceed"));

                        if (obj.getProperty("IsSucceed").toString().equals("true")) {
                            try {
                                progress.dismiss();
                            } catch (Exception e) {}
                            Toast.makeText(GeneralFeedbackActivity.this.getApplicationContext(), "Thank you for your Feedback!", Toast.LENGTH_SHORT).show();
                            // On success, onBackPressed both closes this screen and opens
                            // ExploreMoreActivity.
                            onBackPressed();
                        } else {
                            try {
                                progress.dismiss();
                            } catch (Exception e) {
                            }
                            String ErrorMessage = obj.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // An ErrorMessage equal to UnAuthorized User, in any letter case,
                            // calls Validation.Logoutautometic. Any other message is shown as a
                            // long toast.
                            if (ErrorMessage.isEmpty() == false && ErrorMessage.equalsIgnoreCase("UnAuthorized User") == true) {
                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {
                                }
                                Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    try {
                        progress.dismiss();
                    } catch (Exception e1) {}
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    try {
                        progress.dismiss();
                    } catch (Exception e1) {}
                    e.printStackTrace();
                } catch (Exception e) {
                    try {
                        progress.dismiss();
                    } catch (Exception e1) {}
                    e.printStackTrace();
                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {}
                Toast.makeText(getApplicationContext(), fault != null ? fault : getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets ratingpass to Star and fills stars 1 through Star, hiding their empty images. Values
     * outside 1 to 5 leave the rating and the stars unchanged.
     */
    public void funRating(int Star) {

        // Example: Star 3 shows the fill images for stars 1 to 3 and hides their empty images, and
        // hides the fill images for 4 and 5.
        if (Star == 1) {
            ratingpass = 1;
            img_star1_fill.setVisibility(View.VISIBLE);
            img_star1_empty.setVisibility(View.INVISIBLE);

            img_star2_fill.setVisibility(View.INVISIBLE);
            img_star3_fill.setVisibility(View.INVISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star2_empty.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);
        } else if (Star == 2) {
            // Every branch sets all ten images, so the display never depends on the previous
            // rating. For example, lowering the rating from 5 to 2 here hides fills 3 to 5 and
            // shows their empty images.
            ratingpass = 2;
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.INVISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star3_empty.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);
        } else if (Star == 3) {
            ratingpass = 3;
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        } else if (Star == 4) {
            ratingpass = 4;
            img_star4_fill.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);
            img_star3_empty.setVisibility(View.INVISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        } else if (Star == 5) {
            ratingpass = 5;
            img_star5_fill.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star4_fill.setVisibility(View.VISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);
            img_star3_empty.setVisibility(View.INVISIBLE);
            img_star4_empty.setVisibility(View.INVISIBLE);

        }

        // Re-applies the submit rule. After any call with a value from 1 to 5, ratingpass is
        // nonzero, so this always enables submit; an out-of-range value keeps whatever rating was
        // already there.
        String txt = edt_feedback.getText().toString().trim();

        if (ratingpass == 0 && txt.isEmpty()) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens DashboardActivity and finishes this screen without going through
        // ExploreMoreActivity; the superclass result is still returned for every item.
        if (item.getItemId() == R.id.action_home) {
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * After the default back handling, this opens ExploreMoreActivity with a slide transition and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExploreMoreActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }
}
