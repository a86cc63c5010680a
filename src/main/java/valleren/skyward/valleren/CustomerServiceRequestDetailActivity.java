/*
 * Shows the details of one service request that a SOAP web service returns, lets the customer post
 * a status change, and then may collect a star rating and feedback text. onCreate binds the views
 * and starts getServicerEquestByID. That task's onPostExecute fills the text rows, loads the
 * product, warranty and invoice documents with Picasso or a PDF placeholder, and shows the update
 * buttons only for ticket status id 8. The update button writes a one-element JSON array into
 * objpass, which UpdateServicerequest sends. If the reply asks for feedback, a dialog is built
 * whose stars call funRating and whose submit button runs UpdateFeedback. All three tasks share
 * the progress field and read the request id from preferences.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * .................Class for Service Request Detail...............
 */
public class CustomerServiceRequestDetailActivity extends AppCompatActivity {
    /**
     * Feedback text box from the popup_feedback layout. It stays null until UpdateServicerequest
     * builds the feedback dialog, and funRating and UpdateFeedback both read it, so they may only
     * run after that dialog exists.
     */
    EditText edt_feedback;
    /**
     * btn_update and btn_cancel are bound in onCreate from the activity layout. btn_popsubmit is
     * bound from the feedback popup each time that popup is inflated, and the popup's text watcher
     * and funRating enable or disable it.
     */
    Button btn_update,btn_cancel,btn_popsubmit,btn_cancelfeedback,closefeedback;
    /**
     * Optional rows that the detail response switches between VISIBLE and GONE. ll_feedback shows
     * when feedback text exists, the commissioning, confirm and weekly-off rows show for service
     * type id 4, ll_actiontaken shows when employee remarks exist, and ll_buttons shows for ticket
     * status id 8.
     */
    LinearLayout ll_actiontaken,ll_feedback,ll_commisoningrequestdt,ll_confirm,ll_weekofday,ll_buttons;
    TextView txt_ticketno,txt_createon,txt_product,txt_modelno,txt_serialno,txt_commisioningrequestdt,txt_confirm,txt_weekofday;
    TextView txt_servicetype,txt_purchasedt,txt_warranty,txt_sttaus,txt_actiontaken,txt_comments,txt_servicengineer,txt_ticketsttaus,txt_feedback;
    /**
     * One progress dialog shared by all three tasks. Each task's onPreExecute replaces it with a
     * new non-cancelable dialog, and every onPostExecute branch dismisses whichever dialog the
     * field holds at that moment.
     */
    ProgressDialog progress;
    /**
     * Filled and empty star images, one pair per rating position. Each pair sits in the same place
     * in the popup layout. They are bound only when the feedback dialog is inflated, and funRating
     * switches their visibility.
     */
    ImageView img_star1_empty,img_star1_fill,img_star2_empty,img_star2_fill,img_star3_empty,img_star3_fill,img_star4_empty,img_star4_fill,img_star5_empty,img_star5_fill;
    /**
     * Feedback dialog, kept so that UpdateFeedback can close it after a successful submit. It is
     * null until that dialog is created, so the dismiss call there is wrapped in a try block.
     */
    AlertDialog alertDialog = null;
    RelativeLayout rl_star1,rl_star2,rl_star3,rl_star4,rl_star5;
    /**
     * Chosen star rating. 0 means no star has been tapped, and funRating sets it to 1 through 5.
     * UpdateFeedback sends it as feedbackRating, together with the rule that rating or text must
     * be present before submit.
     */
    int ratingpass = 0;
    ImageView img_warranty,img_product,img_invoice;
    /**
     * Placeholder bitmap, decoded once in onCreate. It is placed in any of the three document
     * image views whose content type contains ".pdf", instead of fetching that file.
     */
    Bitmap bitmapPdf= null;
    Calendar calendar;

    /**
     * Last formatted timestamp. The update click writes a fresh value into it just before putting
     * it in the JSON payload as UpdatedDate.
     */
    String updateddatepass = "";
    /**
     * Ticket status id copied from the latest detail response, default 0. It decides whether the
     * update and cancel buttons are shown.
     */
    int tempticketstatusid = 0;
    /**
     * JSON array string built by the update click and read by UpdateServicerequest.doInBackground.
     * The click handler fills it before it starts the task, so the task always sends the payload
     * from that click.
     */
    String objpass = "";

    /**
     * Document paths, empty until the detail response fills them. The image click listeners check
     * for empty first, so a tap before loading finishes, or on a request without that file, shows
     * the not-found toast instead of opening the viewer.
     */
    String productpathpass = "";
    String warrantypathpass = "";
    String invoicepathpass = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_request_detail);
        setTitle(getResources().getString(R.string.titleservicerequestdetails));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        // The toolbar arrow goes through onBackPressed, so it leads to the request list just as
        // the hardware back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll_actiontaken = (LinearLayout) findViewById(R.id.ll_actiontaken);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_commisoningrequestdt = (LinearLayout) findViewById(R.id.ll_commisioningrequestdt);
        ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        ll_weekofday = (LinearLayout) findViewById(R.id.ll_weekofday);
        ll_buttons = (LinearLayout) findViewById(R.id.ll_buutons);
        txt_weekofday = (TextView) findViewById(R.id.sd_txtweekofday);

        txt_confirm = (TextView) findViewById(R.id.sd_txtconfirm);
        txt_commisioningrequestdt = (TextView) findViewById(R.id.sd_txtcommisoningrequestdt);
        txt_ticketno = (TextView) findViewById(R.id.sd_txtticketno);
        txt_createon = (TextView) findViewById(R.id.sd_txtcreateon);
        txt_product = (TextView) findViewById(R.id.sd_txtproduct);
        txt_modelno = (TextView) findViewById(R.id.sd_txtmodelno);
        txt_serialno = (TextView) findViewById(R.id.sd_txtserialno);
        txt_servicetype = (TextView) findViewById(R.id.sd_txtservicetype);
        txt_purchasedt = (TextView) findViewById(R.id.sd_txtpurchasedt);
        txt_warranty = (TextView) findViewById(R.id.sd_txtwarrantyinmonths);
        txt_sttaus = (TextView) findViewById(R.id.sd_txtwarrantystatus);
        txt_actiontaken = (TextView) findViewById(R.id.sd_txtactiontaken);
        txt_comments = (TextView) findViewById(R.id.sd_txtcommentsnotes);
        txt_servicengineer = (TextView) findViewById(R.id.sd_txtengineer);
        txt_ticketsttaus = (TextView) findViewById(R.id.sd_txtstataus);
        img_product = (ImageView) findViewById(R.id.img_product);
        img_warranty = (ImageView) findViewById(R.id.img_warranty);
        img_invoice = (ImageView) findViewById(R.id.img_invoice);
        txt_feedback = (TextView) findViewById(R.id.sd_txtfeedback);
        btn_update = (Button) findViewById(R.id.sd_btnsubmit);
        btn_cancel = (Button) findViewById(R.id.sd_btncancel);

        // Decoded here once so that all three PDF cases can reuse the same bitmap.
        bitmapPdf = BitmapFactory.decodeResource(getResources(), R.drawable.bgpdf);

        calendar = Calendar.getInstance();
        // The pattern uses hh with the a marker for 12-hour time, so 14:05 prints as 02:05 PM. The
        // update click listener captures this local variable, which is why it is never reassigned.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        // The timestamp is formatted as dd-MM-yyyy hh:mm a in the device locale, and taken again
        // when the user presses update.
        updateddatepass = dateFormat.format(calendar.getTime());

        // Passes the path through preferances.saveproductdoc rather than as an intent extra. The
        // intent itself carries only a back-target tag and the title for the viewer screen.
        img_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!productpathpass.equalsIgnoreCase("")){
                    preferances.saveproductdoc(getApplicationContext(),productpathpass);
                    Intent intent = new Intent(getApplicationContext(), ViewrequestdocActivity.class);
                    intent.putExtra("pageWebViewBack", "CustomerWv");
                    intent.putExtra("ActionBarTitle", "Product Photo");
                    startActivity(intent);
                }else {
                    Validation.showToast(getApplicationContext(),getResources().getString(R.string.val_imagespdfnotfound));
                }
            }
        });
        // Same hand-over as the product image, with the invoice path and its own title.
        img_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!invoicepathpass.equalsIgnoreCase("")){
                    preferances.saveproductdoc(getApplicationContext(),invoicepathpass);
                    Intent intent = new Intent(getApplicationContext(), ViewrequestdocActivity.class);
                    intent.putExtra("pageWebViewBack", "CustomerWv");
                    intent.putExtra("ActionBarTitle", "Invoice Copy");
                    startActivity(intent);
                }else {
                    Validation.showToast(getApplicationContext(),getResources().getString(R.string.val_imagespdfnotfound));
                }
            }
        });
        // Same hand-over as the product image, with the warranty path and its own title.
        img_warranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!warrantypathpass.equalsIgnoreCase("")){
                    preferances.saveproductdoc(getApplicationContext(),warrantypathpass);
                    Intent intent = new Intent(getApplicationContext(), ViewrequestdocActivity.class);
                    intent.putExtra("pageWebViewBack", "CustomerWv");
                    intent.putExtra("ActionBarTitle", "Warranty Card");
                    startActivity(intent);
                }else {
                    Validation.showToast(getApplicationContext(),getResources().getString(R.string.val_imagespdfnotfound));
                }
            }
        });

        // Builds a one-element JSON array and then starts the update task. For example, with
        // request id 12 and user id 7 it gives [{"ID":"12" or 12 depending on what getrequestid
        // returns,"TicketStatusID":9,"EmployeeID":7,"UpdatedDate":"<now>","Remarks":"","RowStateID":2}].
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONArray jsonArr = new JSONArray();
                JSONObject jsonRequest = new JSONObject();
                try {
                    jsonRequest.put("ID",preferances.getrequestid(getApplicationContext()));
                    // The status id 9 and row state id 2 are fixed values, and Remarks is always
                    // empty. Nothing the user types reaches this payload.
                    jsonRequest.put("TicketStatusID", 9);
                    // The stored user id must parse as an integer. Integer.valueOf throws
                    // NumberFormatException otherwise, and that exception is not a JSONException,
                    // so the catch below does not handle it.
                    jsonRequest.put("EmployeeID", Integer.valueOf(preferances.getUserid(getApplicationContext())));
                    updateddatepass = dateFormat.format(Calendar.getInstance().getTime());
                    jsonRequest.put("UpdatedDate", updateddatepass);
                    jsonRequest.put("Remarks", "");
                    jsonRequest.put("RowStateID", 2);
                    jsonArr.put(jsonRequest);

                    // Serialised into the field before the task starts, because doInBackground
                    // reads objpass rather than taking a parameter.
                    objpass = jsonArr.toString();

                    // Without a connection the payload is built but not sent, so pressing the
                    // button again later rebuilds it with a new timestamp.
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        new UpdateServicerequest().execute();
                    } else {
                        Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Starts the first and only detail load. Nothing in the shown code reloads the details
        // afterwards, because a successful update leaves through onBackPressed.
        if (Utility.isInternetConnected(getApplicationContext())) {
            new getServicerEquestByID().execute();
        } else {
            Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the dashboard and finishes this screen. The call still falls through to
        // super, which returns false for an item the base class does not handle.
        if (item.getItemId() == R.id.action_home) {
            Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_home item that onOptionsItemSelected checks for.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets ratingpass to the chosen position and shows the filled image for stars 1 through that
     * position and the empty image for the rest. For example, funRating(3) shows filled stars 1 to
     * 3 and empty stars 4 and 5. Images are hidden with INVISIBLE rather than GONE, so each star
     * keeps its space. Any value outside 1 to 5 changes no star and leaves ratingpass as it was,
     * but the submit button is still re-evaluated.
     */
    public void funRating(int selectedRating){
        if(selectedRating == 1) {
            ratingpass = 1;
            // Each star has a fill and an empty image stacked in the same place. Every filled
            // star hides its empty image.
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
        }else if(selectedRating == 2) {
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
        }else if(selectedRating == 3) {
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
        }
        else if(selectedRating == 4) {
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
        }
        else if(selectedRating == 5) {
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

        // Submit is disabled only when there is no rating and the feedback text is blank after
        // trimming. Because the star listeners always pass 1 to 5, any star tap enables it.
        if(ratingpass == 0 &&  edt_feedback.getText().toString().trim().isEmpty()){
            btn_popsubmit.setEnabled(false);
        }
        else {
            btn_popsubmit.setEnabled(true);
        }
    }

    /**
     * Always opens a new MyServiceRequestActivity with a slide animation and finishes this screen.
     * The toolbar arrow, the cancel button and both successful submits go through here, so the
     * list screen is recreated each time.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MyServiceRequestActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    /**
     * Loads the details of the request whose id is stored in preferences and fills the screen. The
     * field result stays null unless the SOAP body parses as a SoapObject.
     */
    class getServicerEquestByID extends AsyncTask<Void,Void,SoapObject> {
        SoapObject result;
        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user cannot dismiss it while the call runs. Only the
            // onPostExecute branches close it.
            progress = new ProgressDialog(CustomerServiceRequestDetailActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // The namespace and method name given here are joined again to form the SOAPAction in
            // the call below, so both must name the same method.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_SERVICEREQUESTDETAILBYID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the style that .NET web services expect.
            envelope.dotNet = true;
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            // Sent as an int, so the request id stored in preferences must be numeric.
            request.addProperty("ID", Integer.valueOf(preferances.getrequestid(getApplicationContext())));
            System.out.println(Utility.URL);
            System.out.println(Utility.GET_SERVICEREQUESTDETAILBYID);
            envelope.setOutputSoapObject(request);
            try {
                // The timeout argument 60 * 10000 evaluates to 600000 milliseconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, (60 * 10000));
                // Transport and parse errors are printed and swallowed. envelope.bodyIn then stays
                // null, result stays null, and onPostExecute shows the connection toast.
                try {
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_SERVICEREQUESTDETAILBYID, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException exception) {
                    exception.printStackTrace();
                } catch (SocketException exception) {
                    exception.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                // A SOAP fault body is not a SoapObject, so this cast throws, the outer catch
                // prints it, and null is returned.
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
                    // Connectivity is checked again even though a reply arrived. When the device
                    // reports offline, the reply is discarded.
                    if (!Utility.isInternetConnected(CustomerServiceRequestDetailActivity.this)) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject data = (SoapObject)response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            // An empty diffgram means no rows came back. Only the progress dialog
                            // is closed and all fields keep their layout defaults.
                            if (diffgram.getPropertyCount() > 0) {
                                SoapObject dataSet = (SoapObject)diffgram.getProperty(0);
                                // The count is only printed. Only the first row is read, whatever
                                // the count.
                                int count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + count);
                                SoapObject row = (SoapObject)dataSet.getProperty(0);
                                // The safe getter returns an empty string for a missing value, and
                                // Integer.valueOf("") throws NumberFormatException. That exception
                                // reaches the outer catch, which closes the progress dialog and
                                // leaves every field unfilled.
                                int ServiceTypeID = Integer.valueOf(row.getPrimitivePropertySafelyAsString("ServiceTypeID"));
                                String ServiceRequestCode = row.getPrimitivePropertySafelyAsString("ServiceRequestCode");
                                String ServiceRequestDate = row.getPrimitivePropertySafelyAsString("ServiceRequestDate");
                                String ProductName = row.getPrimitivePropertySafelyAsString("ProductName");
                                String ModelNo = row.getPrimitivePropertySafelyAsString("ModelNo");
                                String SerialNo = row.getPrimitivePropertySafelyAsString("SerialNo");
                                String ServiceTypeName = row.getPrimitivePropertySafelyAsString("ServiceTypeName");
                                String PurchaseDate = row.getPrimitivePropertySafelyAsString("PurchaseDate");
                                String WarrantyPeriod = row.getPrimitivePropertySafelyAsString("WarrantyPeriod");
                                String WarrantyStatus = row.getPrimitivePropertySafelyAsString("WarrantyStatus");
                                String Comments = row.getPrimitivePropertySafelyAsString("Comments");
                                String FeedbackText = row.getPrimitivePropertySafelyAsString("FeedbackText");
                                String Weeklyoffday = row.getPrimitivePropertySafelyAsString("Weeklyoffday");
                                String ConfirmAvailability = row.getPrimitivePropertySafelyAsString("ConfirmAvailability");
                                String Commissioningrequestdate = row.getPrimitivePropertySafelyAsString("Commissioningrequestdate");
                                // Each of the three documents is handled in its own try block with
                                // an empty catch, so a failure for one document does not stop the
                                // others or the text fields from loading.
                                try {
                                    // Unlike the Safely getters, this one throws when
                                    // ProductFilePath is absent. That jumps to the empty catch, so
                                    // productpathpass keeps its previous, normally empty, value.
                                    String productFilePath = row.getPrimitivePropertyAsString("ProductFilePath");
                                    String productImageBinaryType = row.getPrimitivePropertySafelyAsString("ProductFileContentType");
                                    // Replaces every tilde with Utility.URLFORIMAGE and every
                                    // backslash with a slash. For example, "~\docs\p.jpg" becomes
                                    // URLFORIMAGE followed by "/docs/p.jpg".
                                    String productpath = productFilePath.replace("~", Utility.URLFORIMAGE).replace("\\", "/").replace("~/", "/");
                                    // Stored even when empty, so the click listener can tell that
                                    // no file is available.
                                    productpathpass = productpath;
                                    if (!productpath.isEmpty()) {
                                        // The PDF decision checks whether the content-type string
                                        // contains ".pdf", not the path's extension. A PDF gets
                                        // the placeholder and is never fetched.
                                        if (productImageBinaryType.contains(".pdf")) {
                                            img_product.setImageBitmap(bitmapPdf);
                                        } else {
                                            // NO_CACHE makes Picasso skip its disk cache and load
                                            // from the network each time. The callbacks do
                                            // nothing, so on failure the view keeps whatever it
                                            // showed before.
                                            Picasso.with(getApplicationContext())
                                                    .load(productpath)
                                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                                    .into(img_product, new com.squareup.picasso.Callback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError() {
                                                        }
                                                    });
                                        }

                                    } else {
                                        // An empty path sets the not-found drawable as the
                                        // background rather than the image. The API 16 split is
                                        // there because setBackground exists only from API level
                                        // 16.
                                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                                            img_product.setBackground(getResources().getDrawable(R.drawable.imgenotfound));
                                        } else {
                                            img_product.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.imgenotfound));
                                        }
                                    }

                                } catch (Exception e) {
                                }

                                // Warranty document, handled the same way as the product block. A
                                // missing WarrantyFilePath throws into the empty catch and
                                // warrantypathpass stays as it was.
                                try {
                                    String warrantyFilePath = row.getPrimitivePropertyAsString("WarrantyFilePath");
                                    String warrantyImageBinaryType = row.getPrimitivePropertySafelyAsString("WarrantyFileContentType");
                                    // Same path rewrite as for the product, applied to the
                                    // warranty file path.
                                    String warrantypath = warrantyFilePath.replace("~", Utility.URLFORIMAGE).replace("\\", "/").replace("~/", "/");
                                    warrantypathpass = warrantypath;
                                    if (!warrantypath.isEmpty()) {
                                        if (warrantyImageBinaryType.contains(".pdf")) {
                                            img_warranty.setImageBitmap(bitmapPdf);
                                        } else {
                                            // Loaded without the disk cache. onError only prints,
                                            // and the view keeps its previous content.
                                            Picasso.with(getApplicationContext())
                                                    .load(warrantypath)
                                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                                    .into(img_warranty, new com.squareup.picasso.Callback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError() {
                                                            System.out.print("errore");
                                                        }
                                                    });
                                        }

                                    } else {
                                        // Same API level split as for the product image, here for
                                        // the warranty view.
                                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                                            img_warranty.setBackground(getResources().getDrawable(R.drawable.imgenotfound));
                                        } else {
                                            img_warranty.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.imgenotfound));
                                        }
                                    }

                                } catch (Exception e) {

                                }
                                // Invoice document, handled the same way as the product block. A
                                // missing InvoiceFilePath throws into the empty catch and
                                // invoicepathpass stays as it was.
                                try {
                                    String invoiceFilePath = row.getPrimitivePropertyAsString("InvoiceFilePath");
                                    String invoiceImageBinaryImageType = row.getPrimitivePropertySafelyAsString("InvoiceFileContentType");
                                    // Same path rewrite as for the product, applied to the invoice
                                    // file path.
                                    String invoicepath = invoiceFilePath.replace("~", Utility.URLFORIMAGE).replace("\\", "/").replace("~/", "/");
                                    invoicepathpass = invoicepath;
                                    if (!invoicepath.isEmpty()) {
                                        if (invoiceImageBinaryImageType.contains(".pdf")) {
                                            img_invoice.setImageBitmap(bitmapPdf);
                                        } else {
                                            Picasso.with(getApplicationContext())
                                                    .load(invoicepath)
                                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                                    .into(img_invoice, new com.squareup.picasso.Callback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError() {

                                                        }
                                                    });
                                        }

                                    } else {
                                        // Same API level split as for the product image, here for
                                        // the invoice view.
                                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                                            img_invoice.setBackground(getResources().getDrawable(R.drawable.imgenotfound));
                                        } else {
                                            img_invoice.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.imgenotfound));
                                        }
                                    }

                                } catch (Exception e) {

                                }

                                // Fills the text rows. Any exception here closes the progress
                                // dialog and returns early, which skips the normal dismiss below.
                                try {
                                    if(FeedbackText.isEmpty()){
                                        ll_feedback.setVisibility(View.GONE);
                                    }else {
                                        ll_feedback.setVisibility(View.VISIBLE);
                                    }
                                    // Only service type id 4 shows the commissioning date,
                                    // availability confirmation and weekly-off rows. Every other
                                    // id hides all three.
                                    if(ServiceTypeID == 4){
                                        ll_commisoningrequestdt.setVisibility(View.VISIBLE);
                                        ll_confirm.setVisibility(View.VISIBLE);
                                        ll_weekofday.setVisibility(View.VISIBLE);
                                        txt_weekofday.setText(Weeklyoffday);
                                        // The comparison ignores case, and any other value,
                                        // including empty, shows "Not Confirmed".
                                        if(ConfirmAvailability.equalsIgnoreCase("true")){
                                            txt_confirm.setText("Yes");
                                        }else {
                                            txt_confirm.setText("Not Confirmed");
                                        }
                                        txt_commisioningrequestdt.setText(Commissioningrequestdate);
                                    }else {
                                        ll_commisoningrequestdt.setVisibility(View.GONE);
                                        ll_confirm.setVisibility(View.GONE);
                                        ll_weekofday.setVisibility(View.GONE);
                                    }
                                    txt_ticketno.setText(ServiceRequestCode);
                                    txt_createon.setText(ServiceRequestDate);
                                    txt_product.setText(ProductName);
                                    txt_modelno.setText(ModelNo);
                                    txt_serialno.setText(SerialNo);
                                    txt_servicetype.setText(ServiceTypeName);
                                    txt_purchasedt.setText(PurchaseDate);
                                    txt_warranty.setText(WarrantyPeriod);
                                    txt_sttaus.setText(WarrantyStatus);
                                    txt_comments.setText(Comments);
                                    txt_feedback.setText(FeedbackText);

                                    String EmployeeRemarks = row.getPrimitivePropertySafelyAsString("EmployeeRemarks");
                                    String ServiceEngineerName = row.getPrimitivePropertySafelyAsString("ServiceEngineerName");
                                    String TicketStatus = row.getPrimitivePropertySafelyAsString("TicketStatus");
                                    // The default "0" covers a missing TicketStatusID, which then
                                    // hides the buttons.
                                    int ticketstatusid = Integer.valueOf(row.getPropertySafelyAsString("TicketStatusID", "0"));
                                    // These two values are read and then discarded, so reading
                                    // them affects nothing on screen.
                                    row.getPrimitivePropertySafelyAsString("CustomerName");
                                    row.getPrimitivePropertySafelyAsString("CustomerCompany");

                                    tempticketstatusid = ticketstatusid;

                                    txt_actiontaken.setText(EmployeeRemarks);
                                    txt_ticketsttaus.setText(TicketStatus);
                                    txt_servicengineer.setText(ServiceEngineerName);

                                    // The action-taken row appears only when the employee has
                                    // entered remarks.
                                    if(!EmployeeRemarks.equalsIgnoreCase("")){
                                        ll_actiontaken.setVisibility(View.VISIBLE);
                                    }else {
                                        ll_actiontaken.setVisibility(View.GONE);
                                    }

                                    // The update and cancel buttons are shown only for status id
                                    // 8, so an update can only be posted from that status.
                                    if(tempticketstatusid !=  8){
                                        ll_buttons.setVisibility(View.GONE);
                                    }else {
                                        ll_buttons.setVisibility(View.VISIBLE);
                                    }

                                } catch (Exception e) {
                                    try{
                                        progress.dismiss();
                                    }catch (Exception ex){

                                    }
                                    e.printStackTrace();
                                    return;
                                }
                                // Normal end of a successful load. The call is wrapped in a try
                                // block like every other dismiss in this task.
                                try{
                                    progress.dismiss();
                                }catch (Exception e){

                                }

                            } else {
                                try{
                                    progress.dismiss();
                                }catch (Exception e){

                                }
                            }

                        } else {
                            // Failure branch. The progress dialog is closed first, then
                            // ErrorMessage is read with the safe getter, which gives an empty
                            // string when the field is absent.
                            try{
                                progress.dismiss();
                            }catch (Exception e){

                            }
                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();

                            // The exact text "UnAuthorized User", compared without regard to case,
                            // starts the automatic logout in Validation. Any other message, even
                            // an empty one, is shown as a toast.
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                try{
                                    progress.dismiss();
                                }catch (Exception e){

                                }
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }catch (Exception e) {
                    try{
                        progress.dismiss();
                    }catch (Exception ex){

                    }
                    e.printStackTrace();
                }
            } else {
                // A null result means the transport failed or the body did not parse, and both
                // cases are reported with the same connection message.
                try{
                    progress.dismiss();
                }catch (Exception e){

                }
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Posts the JSON built by the update click and then either returns to the list or opens the
     * feedback dialog, depending on the server's IsFeedbackRequired flag.
     */
    class UpdateServicerequest extends AsyncTask<Void,Void,SoapObject> {
        SoapObject result;
        int cusid = 0;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(CustomerServiceRequestDetailActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_SERVICEREQUEST);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            // The request id travels twice: here as an int property, and inside the JSON string as
            // ID.
            request.addProperty("ServiceRequestID", Integer.valueOf(preferances.getrequestid(getApplicationContext())));
            // The JSON array is sent as one plain string property, not as nested SOAP elements.
            request.addProperty("serviceRequestDetails", objpass);
            System.out.println(Utility.URL);
            System.out.println(Utility.UPDATE_SERVICEREQUEST);
            envelope.setOutputSoapObject(request);
            try {
                // Same 600000 millisecond timeout as the detail load.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, (60 * 10000));
                try {
                    androidHttpTransport.call("http://tempuri.org/" + Utility.UPDATE_SERVICEREQUEST, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException exception) {
                    exception.printStackTrace();
                } catch (SocketException exception) {
                    exception.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                if (envelope.bodyIn instanceof SoapFault) {
                    ((SoapFault) envelope.bodyIn).toString();
                }
                // A SoapFault body makes this cast throw, the outer catch prints it, and the task
                // returns null, which shows the connection toast.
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
                // Dismissed as soon as any reply arrives. The later dismiss calls in this method
                // are wrapped in try blocks and repeat it.
                progress.dismiss();
                try {
                    if (!Utility.isInternetConnected(CustomerServiceRequestDetailActivity.this)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            try{
                                progress.dismiss();
                            }catch (Exception e){

                            }


                            // A missing flag is read as "false". Boolean.valueOf is true only for
                            // "true", ignoring case. Without a feedback request the screen shows a
                            // toast and returns to the list.
                            if(!Boolean.valueOf(response.getPropertySafelyAsString("IsFeedbackRequired","false"))){
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.requestupdated), Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                            else {

                                Validation.showToast(getApplicationContext(),getResources().getString(R.string.requestupdated));

                                // Non-cancelable, so the back key and outside taps do not close
                                // it. The shown code closes it only after UpdateFeedback succeeds.
                                AlertDialog.Builder builder = new AlertDialog.Builder(CustomerServiceRequestDetailActivity.this);
                                View viewalt = getLayoutInflater().inflate(R.layout.popup_feedback, null);
                                builder.setView(viewalt);
                                builder.setCancelable(false);

                                // The popup's views are stored in activity fields so that
                                // funRating and UpdateFeedback, which live outside this task, can
                                // reach them.
                                img_star1_empty = (ImageView) viewalt.findViewById(R.id.star1_empty);
                                img_star1_fill = (ImageView) viewalt.findViewById(R.id.star1_fill);
                                img_star2_empty = (ImageView) viewalt.findViewById(R.id.star2_empty);
                                img_star2_fill = (ImageView) viewalt.findViewById(R.id.star2_fill);
                                img_star3_empty = (ImageView) viewalt.findViewById(R.id.star3_empty);
                                img_star3_fill = (ImageView) viewalt.findViewById(R.id.star3_fill);
                                img_star4_empty = (ImageView) viewalt.findViewById(R.id.star4_empty);
                                img_star4_fill = (ImageView) viewalt.findViewById(R.id.star4_fill);
                                img_star5_empty = (ImageView) viewalt.findViewById(R.id.star5_empty);
                                img_star5_fill = (ImageView) viewalt.findViewById(R.id.star5_fill);
                                rl_star1 = (RelativeLayout) viewalt.findViewById(R.id.rl_star1);
                                rl_star2 = (RelativeLayout) viewalt.findViewById(R.id.rl_star2);
                                rl_star3 = (RelativeLayout) viewalt.findViewById(R.id.rl_star3);
                                rl_star4 = (RelativeLayout) viewalt.findViewById(R.id.rl_star4);
                                rl_star5 = (RelativeLayout) viewalt.findViewById(R.id.rl_star5);
                                edt_feedback = (EditText) viewalt.findViewById(R.id.edt_feedback);
                                // The submit button starts in whatever enabled state the popup
                                // layout gives it. The watcher and funRating change it only after
                                // the first edit or star tap.
                                btn_popsubmit = (Button) viewalt.findViewById(R.id.btn_submit);

                                // All three callbacks apply the same rule. beforeTextChanged sees
                                // the text from before the edit, so the state that holds is the
                                // one set by afterTextChanged.
                                edt_feedback.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        String tempString = s.toString().trim();
                                        if (ratingpass == 0 && tempString.isEmpty()) {
                                            btn_popsubmit.setEnabled(false);
                                        }
                                        else {
                                            btn_popsubmit.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        String tempString = s.toString().trim();
                                        if (ratingpass == 0 && tempString.isEmpty()) {
                                            btn_popsubmit.setEnabled(false);
                                        }
                                        else {
                                            btn_popsubmit.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        String tempString = s.toString().trim();
                                        if (ratingpass == 0 && tempString.isEmpty()) {
                                            btn_popsubmit.setEnabled(false);
                                        }
                                        else {
                                            btn_popsubmit.setEnabled(true);
                                        }
                                    }
                                });

                                // The rule is checked again on click, so a request without both a
                                // rating and text is never sent even if the button is enabled.
                                btn_popsubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (ratingpass != 0 || !edt_feedback.getText().toString().trim().equalsIgnoreCase("")) {
                                            if (Utility.isInternetConnected(getApplicationContext())) {
                                                new UpdateFeedback().execute();
                                            } else {
                                                Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
                                            }
                                        }
                                    }
                                });

                                // Each star layout passes its own position, so tapping the third
                                // star calls funRating(3).
                                rl_star1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        funRating(1);
                                    }
                                });
                                rl_star2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        funRating(2);
                                    }
                                });
                                rl_star3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        funRating(3);
                                    }
                                });
                                rl_star4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        funRating(4);
                                    }
                                });
                                rl_star5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        funRating(5);
                                    }
                                });

                                // Stored in alertDialog so that UpdateFeedback can dismiss it
                                // after a successful submit.
                                alertDialog = builder.create();
                                alertDialog.show();
                            }
                        } else {
                            // Failure branch, handled as in the detail task: the progress dialog
                            // is closed and ErrorMessage is read with the safe getter.
                            try{
                                progress.dismiss();
                            }catch (Exception e){

                            }
                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();

                            // Only "UnAuthorized User", compared without regard to case, triggers
                            // the automatic logout. Any other message, including an empty one,
                            // becomes a long toast.
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                try{
                                    progress.dismiss();
                                }catch (Exception e){

                                }
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }catch (NullPointerException e) {
                    try{
                        progress.dismiss();
                    }catch (Exception ex){

                    }
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    try{
                        progress.dismiss();
                    }catch (Exception ex){

                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    try{
                        progress.dismiss();
                    }catch (Exception ex){

                    }
                    e.printStackTrace();
                }
            } else {
                // A null result means the transport failed or a fault came back, and the
                // connection message is shown in both cases.
                try{
                    progress.dismiss();
                }catch (Exception e){

                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the rating and feedback text for the stored request id. When it succeeds, it closes
     * the popup and returns to the list.
     */
    class UpdateFeedback extends AsyncTask<Void,Void,SoapObject> {
        SoapObject result;
        int cusid = 0;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(CustomerServiceRequestDetailActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_FEEDBACK);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            request.addProperty("serviceRequestID", Integer.valueOf(preferances.getrequestid(getApplicationContext())));
            // The text is sent as typed, untrimmed. The trim is used only to decide whether submit
            // is allowed.
            request.addProperty("feedback", edt_feedback.getText().toString());
            // Sent as 0 when the user typed text but tapped no star.
            request.addProperty("feedbackRating", Integer.valueOf(ratingpass));
            System.out.println(Utility.URL);
            System.out.println(Utility.UPDATE_FEEDBACK);
            envelope.setOutputSoapObject(request);
            try {
                // No timeout argument is given here, so the transport uses ksoap2's default
                // timeout rather than the longer one used by the other two tasks.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                try {
                        androidHttpTransport.call("http://tempuri.org/" + Utility.UPDATE_FEEDBACK, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException exception) {
                    exception.printStackTrace();
                } catch (SocketException exception) {
                    exception.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                if (envelope.bodyIn instanceof SoapFault) {
                    ((SoapFault) envelope.bodyIn).toString();
                }
                // As in the other tasks, a fault body fails this cast and the task returns null.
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
                // Dismissed as soon as any reply arrives. The later dismiss calls are wrapped in
                // try blocks and repeat it.
                progress.dismiss();
                try {
                    if (!Utility.isInternetConnected(CustomerServiceRequestDetailActivity.this)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            try{
                                progress.dismiss();
                            }catch (Exception e){

                            }
                            try{
                                // Wrapped in a try block because alertDialog is null if this task
                                // ever runs without the popup having been created.
                                alertDialog.dismiss();
                            }catch (Exception e){

                            }
                            Validation.showToast(getApplicationContext(),getResources().getString(R.string.feedbacksubmit));
                            // After a successful submit the app returns to the request list, which
                            // is recreated there.
                            onBackPressed();
                        } else {
                            // Failure branch: the progress dialog is closed and the popup stays
                            // open, so the user can change the rating or text and submit again.
                            try{
                                progress.dismiss();
                            }catch (Exception e){

                            }
                            String errorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();

                            // "UnAuthorized User" logs the user out automatically. Other messages
                            // are shown as a long toast.
                            if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getApplicationContext());
                            } else {
                                try{
                                    progress.dismiss();
                                }catch (Exception e){

                                }
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }catch (NullPointerException e) {
                    try{
                        progress.dismiss();
                    }catch (Exception ex){

                    }
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    try{
                        progress.dismiss();
                    }catch (Exception ex){

                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    try{
                        progress.dismiss();
                    }catch (Exception ex){

                    }
                    e.printStackTrace();
                }
            } else {
                // A null reply leaves the feedback dialog open and shows the connection message.
                try{
                    progress.dismiss();
                }catch (Exception e){

                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
