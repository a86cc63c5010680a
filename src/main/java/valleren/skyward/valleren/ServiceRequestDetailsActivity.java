/*
 * Shows one service request loaded from a SOAP web service and lets an employee set a new ticket
 * status with remarks, then send the change back. onCreate binds the views and, when online,
 * starts getServicerEquestByID. Its onPostExecute fills the fields, picks a read-only or editable
 * layout from the ticket status ID, and then starts getStatus, which loads the status names and
 * preselects the current one. Tapping the status field opens alertstatus, which stores the chosen
 * ID in tempticketstatusid; Update packs that ID, the remarks and a timestamp into a JSON string
 * in objpass and runs UpdateServicerequest. The tasks share the progress field, tempticketstatusid
 * and the parallel status lists, so the status picker works only after getStatus has succeeded.
 */
package valleren.skyward.valleren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Network calls run in inner AsyncTask classes whose onPostExecute methods run on the UI thread
 * and write straight into this activity's view fields and shared state. Back, Cancel, the toolbar
 * arrow and a successful update all leave through onBackPressed to the tracking screen.
 */
public class ServiceRequestDetailsActivity extends AppCompatActivity {

    /**
     * Read-only text views, all filled from the first row of the detail response; txt_sttaus
     * receives the warranty status, while txt_ticketsttaus receives the ticket status shown in the
     * read-only layout.
     */
    TextView txt_ticketno, txt_createon, txt_product, txt_modelno, txt_serialno, txt_servicetype, txt_purchasedt,
            txt_warranty, txt_sttaus, txt_actiontaken, txt_comments, txt_company, txt_customer,txt_confirm,txt_weekofday,
            txt_ticketsttaus,txt_feedback,txt_commisioningrequestdt;


    /**
     * edt_status opens a picker when clicked; the value actually sent is tempticketstatusid, and
     * the field's text only serves the Update handler's emptiness check. edt_remarks supplies the
     * Remarks field of the update payload.
     */
    EditText edt_remarks, edt_status,edt_feedback;

    Button btn_update, btn_cancel;

    /**
     * Rows whose visibility the detail response decides: the commissioning, confirm and weekday
     * rows follow the service type ID, the feedback row follows whether feedback text exists, and
     * the status, action-taken and button rows switch between a read-only set and an editable set
     * by ticket status ID.
     */
    LinearLayout ll_weekofday,ll_commisoningrequestdt,ll_confirm,llactiontaken,lledtactiontaken,ll_buttons,ll_feedback,ll_sttaus,lledtstatus;



    RelativeLayout rl_star1, rl_star2, rl_star3, rl_star4, rl_star5;


    /**
     * Each star has a filled and an empty image; only funRating changes their visibility.
     */
    ImageView img_product, img_warranty, img_invoice, img_star1_fill, img_star1_empty, img_star2_fill, img_star2_empty, img_star3_fill, img_star3_empty,
            img_star4_fill, img_star4_empty, img_star5_fill, img_star5_empty;

    /**
     * Decoded once in onCreate and reused for every document whose content type contains ".pdf",
     * since those documents are not loaded through Picasso.
     */
    Bitmap bitmapPdf = null;

    /**
     * objpass is written on the UI thread by the Update handler before UpdateServicerequest
     * starts, and it is read in that task's doInBackground. The three path fields hold the
     * rewritten document addresses from the detail response; an empty value makes the matching
     * image's click show a not-found toast instead of opening the viewer.
     */
    String updateddatepass = "",objpass="",productpathpass="",warrantypathpass="",invoicepathpass="";

    /**
     * Parallel lists: index k of arrsttaus is the display name and index k of arrstatusID is the
     * ID of the same status. Both stay null until getStatus succeeds, and each successful run
     * replaces them rather than appending.
     */
    ArrayList<String> arrsttaus;
    ArrayList<Integer> arrstatusID;
    /**
     * One dialog reference shared by every task. getServicerEquestByID creates it and getStatus,
     * which creates none, dismisses it; UpdateServicerequest and UpdateFeedback each replace it
     * with a new one.
     */
    ProgressDialog progress;

    Calendar c;

    /**
     * Touched only by UpdateFeedback, which dismisses it on success inside a try that ignores any
     * exception.
     */
    AlertDialog alertDialog = null;

    Button btn_popsubmit, btn_popcancel,closefeedback,btn_cancelfeedback;

    /**
     * ratingpass is set to a value from 1 to 5 by funRating and sent as feedbackRating; it stays 0
     * until then. tempticketstatusid starts as the ticket's status from the server, is replaced by
     * the user's pick in alertstatus, and is what Update sends as TicketStatusID.
     */
    int ratingpass = 0, tempsttausid = 0, tempticketstatusid = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_request_details);
        setTitle(getResources().getString(R.string.titletrackservicerequestdetails));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Registering the toolbar as the action bar is what makes the menu inflated in
        // onCreateOptionsMenu appear in it.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);

        // The arrow goes through the overridden onBackPressed, so it opens the tracking list
        // instead of simply popping this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        ll_commisoningrequestdt = (LinearLayout)findViewById(R.id.ll_commisioningrequestdt);
        ll_confirm = (LinearLayout)findViewById(R.id.ll_confirm);
        ll_weekofday = (LinearLayout)findViewById(R.id.ll_weekofday);
        ll_feedback = (LinearLayout)findViewById(R.id.ll_feedback);
        llactiontaken = (LinearLayout)findViewById(R.id.ll_actiontaken);
        lledtactiontaken = (LinearLayout)findViewById(R.id.ll_edtactiontaken);
        ll_sttaus = (LinearLayout)findViewById(R.id.ll_status);
        lledtstatus = (LinearLayout)findViewById(R.id.ll_edtstatus);
        ll_buttons = (LinearLayout)findViewById(R.id.ll_buutons);


        txt_weekofday = (TextView)findViewById(R.id.sd_txtweekofday);
        txt_confirm = (TextView)findViewById(R.id.sd_txtconfirm);
        txt_commisioningrequestdt = (TextView)findViewById(R.id.sd_txtcommisoningrequestdt);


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
        txt_company = (TextView) findViewById(R.id.sd_txtcompany);
        txt_customer = (TextView) findViewById(R.id.sd_txtcustomer);


        edt_status = (EditText)findViewById(R.id.sd_edtstatus);
        edt_remarks = (EditText)findViewById(R.id.sd_edtremarks);



        txt_ticketsttaus = (TextView)findViewById(R.id.sd_txtstataus);


        img_product = (ImageView) findViewById(R.id.img_product);
        img_warranty = (ImageView) findViewById(R.id.img_warranty);
        img_invoice = (ImageView) findViewById(R.id.img_invoice);

        txt_feedback = (TextView)findViewById(R.id.sd_txtfeedback);



        btn_update = (Button)findViewById(R.id.sd_btnsubmit);
        btn_cancel = (Button)findViewById(R.id.sd_btncancel);

        bitmapPdf = BitmapFactory.decodeResource(getResources(), R.drawable.bgpdf);

        c = Calendar.getInstance();
        // The timestamp is taken again when Update is pressed. The pattern uses a 12-hour clock
        // with an AM/PM marker, so a quarter past two in the afternoon is written as "02:15 PM".
        // The marker text follows the device locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        // The Update handler also captures df and formats a fresh time with it; the value stored
        // here is replaced before anything is sent.
        updateddatepass = df.format(c.getTime());

        // The click turns the status names into an array for alertstatus. Until getStatus has
        // filled arrsttaus the field is null, size() throws, and the empty catch makes the tap do
        // nothing; once the list is loaded, an empty list gives the "Status Not Found" toast
        // instead.
        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if(arrsttaus.size()>0) {

                        // toArray fills the passed array when its length already matches, so
                        // arrpass holds the names in list order, and its indexes line up with
                        // arrstatusID.
                        String[] arrpass = new String[arrsttaus.size()];
                        arrpass = arrsttaus.toArray(arrpass);

                        alertstatus(arrpass,view,edt_status);

                    }
                    else
                    {
                        // Reached only when getStatus received a data set that has no rows.
                        Toast.makeText(getApplicationContext(),"Status Not Found",Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception d)
                {

                }

            }
        });


        // All three document images follow one pattern: a non-empty path is stored with
        // preferances.saveproductdoc, and the viewer activity is started with only a back-page tag
        // and a title as extras. All three write the same preference, so it holds the path of the
        // latest tap.
        img_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!productpathpass.equalsIgnoreCase("")) {

                    preferances.saveproductdoc(getApplicationContext(),productpathpass);
                    Intent c = new Intent(getApplicationContext(), ViewrequestdocActivity.class);
                    c.putExtra("pageWebViewBack", "EmployeerWv");
                    c.putExtra("ActionBarTitle", "Product Photo");
                    startActivity(c);
                }

                else {

                    Validation.showToast(getApplicationContext(), getResources().getString(R.string.val_imagespdfnotfound));

                }
            }
        });

        // Same flow as the product image, with the invoice path and title.
        img_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!invoicepathpass.equalsIgnoreCase("")) {

                    preferances.saveproductdoc(getApplicationContext(),invoicepathpass);
                    Intent c = new Intent(getApplicationContext(), ViewrequestdocActivity.class);
                    c.putExtra("pageWebViewBack", "EmployeerWv");
                    c.putExtra("ActionBarTitle", "Invoice Copy");
                    startActivity(c);
                }

                else {

                    Validation.showToast(getApplicationContext(), getResources().getString(R.string.val_imagespdfnotfound));

                }

            }
        });

        // Same flow as the product image, with the warranty card path and title.
        img_warranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!warrantypathpass.equalsIgnoreCase("")) {

                    preferances.saveproductdoc(getApplicationContext(),warrantypathpass);
                    Intent c = new Intent(getApplicationContext(), ViewrequestdocActivity.class);
                    c.putExtra("pageWebViewBack", "EmployeerWv");
                    c.putExtra("ActionBarTitle", "Warranty Card");
                    startActivity(c);
                }

                else {

                    Validation.showToast(getApplicationContext(),getResources().getString(R.string.val_imagespdfnotfound));

                }

            }
        });


        // Update builds and sends the payload only when edt_status has text, which happens after
        // getStatus has preselected the current status or the user has picked one.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View view) {

                JSONArray jar = new JSONArray();

                // The check is on the label text, not on the ID; empty text means neither
                // getStatus nor alertstatus has set it.
                if(edt_status.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(getApplicationContext(),"Please select status",Toast.LENGTH_LONG).show();
                }

                else {


                    JSONObject jobj = new JSONObject();

                    try {
                        // The row carries the request ID from preferences, the status ID from
                        // tempticketstatusid, and the stored user ID parsed to an Integer as
                        // EmployeeID.
                        jobj.put("ID", preferances.getrequestid(getApplicationContext()));
                        jobj.put("TicketStatusID", tempticketstatusid);
                        jobj.put("EmployeeID", Integer.valueOf(preferances.getUserid(getApplicationContext())));
                        // The same "dd-MM-yyyy hh:mm a" pattern as in onCreate is used; for
                        // example, a tap at 21:05 gives the time part "09:05 PM".
                        updateddatepass = df.format(Calendar.getInstance().getTime());
                        jobj.put("UpdatedDate", updateddatepass);
                        jobj.put("Remarks", edt_remarks.getText().toString());
                        jobj.put("RowStateID",2);


                        // The server receives a one-element JSON array rather than a bare object.
                        // objpass must be set before execute() because doInBackground reads the
                        // field, not a task parameter.
                        jar.put(jobj);
                        objpass = jar.toString();

                        // Offline, only a toast appears and no request is sent; the next tap
                        // rebuilds objpass from scratch.
                        if(Utility.isInternetConnected(getApplicationContext())){

                            new UpdateServicerequest().execute();

                        } else {

                            Validation.showToast(getApplicationContext(),getResources().getString(R.string.checkinternetconnection));

                        }

                    }catch (JSONException e) {
                        // A JSONException while building the row is only logged, and no request is
                        // sent.
                        e.printStackTrace();
                    }

                }
            }
        });


        // Cancel leaves the same way as the back key.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        // The first load runs only when online; offline, the screen keeps its layout defaults and
        // nothing retries the load.
        if (Utility.isInternetConnected(getApplicationContext())) {

            new getServicerEquestByID().execute();

        } else {

            Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));

        }


    }


    /**
     * Loads the details of the request whose ID is stored in preferences and, when the reply
     * succeeds, fills the screen and chains into getStatus. result is a field so the nested try
     * blocks can assign it and the method can return it from one place.
     */
    class getServicerEquestByID extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it stays up while both the details and the
            // follow-up status list load; getStatus or one of the failure branches below closes
            // it.
            progress = new ProgressDialog(ServiceRequestDetailsActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            final SoapObject soapReq = new SoapObject("http://tempuri.org/", Utility.GET_SERVICEREQUESTDETAILBYID);
            SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet switches ksoap2 to the encoding conventions it uses for .NET services.
            soapEnvelop.dotNet = true;
            soapReq.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            soapReq.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            // The stored request ID is parsed from its string form to an Integer before it is
            // sent.
            soapReq.addProperty("ID", Integer.valueOf(preferances.getrequestid(getApplicationContext())));

            System.out.println(Utility.URL);
            System.out.println(Utility.GET_SERVICEREQUESTDETAILBYID);

            soapEnvelop.setOutputSoapObject(soapReq);

            try {
                try {

                    // calling the Web Service

                    HttpTransportSE httpTr = new HttpTransportSE(Utility.URL, 600000);
                    // The SOAPAction is the namespace followed by the method name, the same two
                    // values used to build soapReq.
                    httpTr.call("http://tempuri.org/" + Utility.GET_SERVICEREQUESTDETAILBYID, soapEnvelop);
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
                // A SoapFault body makes this cast throw; the outer catch absorbs it and result
                // stays null.
                result = (SoapObject) soapEnvelop.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            // A null result, whatever the cause, ends with a dismissed dialog and a connection
            // toast.
            if (soapObject != null) {

                try {

                    // Connectivity is checked again after the reply arrives; if it has dropped,
                    // the reply is ignored and a connection toast appears.
                    if (Utility.isInternetConnected(ServiceRequestDetailsActivity.this)) {

                        // Property 0 of the body is the method's result object. IsSucceed is
                        // compared with the string "true" case-sensitively, so any other value,
                        // including "True", takes the error branch.
                        SoapObject response = (SoapObject) soapObject.getProperty(0);

                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {



                            // Data holds a serialized DataSet: index 1 is taken as the diffgram,
                            // its first child as the data set, and that child's children as the
                            // rows.
                            SoapObject data = (SoapObject) response.getProperty("Data");

                            System.out.println("Result1 is : " + data.toString());

                            SoapObject diffgram = (SoapObject) data.getProperty(1);

                            System.out.println("Result3 is : " + diffgram.toString());

                            // With an empty diffgram no field is filled and the layout keeps its
                            // defaults, but getStatus is still started below.
                            if (diffgram.getPropertyCount() > 0) {

                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);

                                int count = dataSet.getPropertyCount();

                                System.out.println("Count is : " + count);

                                // Only the first row is read; count is only printed.
                                SoapObject itemobj = (SoapObject) dataSet.getProperty(0);

                                // The Safely getters return an empty string for a missing
                                // property. An empty ServiceTypeID makes Integer.valueOf throw,
                                // which jumps to the outer catch; that catch closes the dialog,
                                // and getStatus is never started.
                                int servicetypeid = Integer.valueOf(itemobj.getPrimitivePropertySafelyAsString("ServiceTypeID"));
                                String ticketno = itemobj.getPrimitivePropertySafelyAsString("ServiceRequestCode");
                                String createddt = itemobj.getPrimitivePropertySafelyAsString("ServiceRequestDate");
                                String product = itemobj.getPrimitivePropertySafelyAsString("ProductName");
                                String modelno = itemobj.getPrimitivePropertySafelyAsString("ModelNo");
                                String serialno = itemobj.getPrimitivePropertySafelyAsString("SerialNo");
                                String servicetype = itemobj.getPrimitivePropertySafelyAsString("ServiceTypeName");


                                String purchasedt = itemobj.getPrimitivePropertySafelyAsString("PurchaseDate");
                                String inmonths = itemobj.getPrimitivePropertySafelyAsString("WarrantyPeriod");
                                String warrantysttaus = itemobj.getPrimitivePropertySafelyAsString("WarrantyStatus");

                                String comments = itemobj.getPrimitivePropertySafelyAsString("Comments");

                                String feedback = itemobj.getPrimitivePropertySafelyAsString("FeedbackText");

                                String weekofdat = itemobj.getPrimitivePropertySafelyAsString("Weeklyoffday");
                                String confirmavailibility = itemobj.getPrimitivePropertySafelyAsString("ConfirmAvailability");
                                String commisinindate = itemobj.getPrimitivePropertySafelyAsString("Commissioningrequestdate");

                                // Each document has its own try, so an exception in one of them
                                // leaves the other two documents and the text fields unaffected;
                                // that document's path field and image keep their previous state.
                                try {

                                    // This is the non-Safely getter, which throws for a missing
                                    // ProductFilePath, so a missing path ends in the empty catch
                                    // below rather than producing an empty string.
                                    String productimage = itemobj.getPrimitivePropertyAsString("ProductFilePath");
                                    String proimage = itemobj.getPrimitivePropertySafelyAsString("ProductFileContentType");

                                    // Example: a stored path "~\Uploads\p.jpg" first becomes
                                    // Utility.URLFORIMAGE followed by "\Uploads\p.jpg", then each
                                    // backslash turns into "/", giving URLFORIMAGE +
                                    // "/Uploads/p.jpg". The result is kept for the click handler
                                    // even when it is empty.
                                    productimage = productimage.replace("~", Utility.URLFORIMAGE).replace("\\", "/").replace("~/", "/");

                                    productpathpass = productimage;

                                    // An empty path shows the not-found drawable as the view's
                                    // background, and the image itself is left unset.
                                    if (!productimage.isEmpty()) {
                                        // The content type is searched for the substring ".pdf"; a
                                        // match shows bitmapPdf instead of loading the file.
                                        if (proimage.contains(".pdf")) {

                                            img_product.setImageBitmap(bitmapPdf);
                                        } else {

                                            // NO_CACHE makes Picasso skip its disk cache and fetch
                                            // from the network every time. Both callbacks are
                                            // empty, so a failed load leaves the view as it was.
                                            Picasso.with(getApplicationContext()).load(productimage).networkPolicy(NetworkPolicy.NO_CACHE).into(img_product, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });

                                        }
                                    }

                                    else {

                                        // setBackground exists from API 16; earlier versions fall
                                        // back to the deprecated setBackgroundDrawable.
                                        if (android.os.Build.VERSION.SDK_INT >= 16)
                                            img_product.setBackground(getResources().getDrawable(R.drawable.imgenotfound));
                                        else
                                            img_product.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.imgenotfound));
                                    }

                                }catch (Exception e)
                                {

                                }

                                // Same steps as the product block, for the warranty path and
                                // content type.
                                try {

                                    String warrantyimage = itemobj.getPrimitivePropertyAsString("WarrantyFilePath");
                                    String warimage = itemobj.getPrimitivePropertySafelyAsString("WarrantyFileContentType");

                                    warrantyimage = warrantyimage.replace("~", Utility.URLFORIMAGE).replace("\\", "/").replace("~/", "/");

                                    warrantypathpass = warrantyimage;

                                    if (!warrantyimage.isEmpty()) {
                                        if (warimage.contains(".pdf")) {

                                            img_warranty.setImageBitmap(bitmapPdf);
                                        } else {

                                            Picasso.with(getApplicationContext()).load(warrantyimage).networkPolicy(NetworkPolicy.NO_CACHE).into(img_warranty, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });

                                        }
                                    }

                                    else {

                                        if (android.os.Build.VERSION.SDK_INT >= 16)
                                            img_warranty.setBackground(getResources().getDrawable(R.drawable.imgenotfound));
                                        else
                                            img_warranty.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.imgenotfound));
                                    }

                                }catch (Exception e)
                                {

                                }

                                // Same steps as the product block, for the invoice path and
                                // content type.
                                try {

                                    String invoiceimage = itemobj.getPrimitivePropertyAsString("InvoiceFilePath");
                                    String invoiceimg = itemobj.getPrimitivePropertySafelyAsString("InvoiceFileContentType");

                                    invoiceimage = invoiceimage.replace("~", Utility.URLFORIMAGE).replace("\\", "/").replace("~/", "/");

                                    invoicepathpass = invoiceimage;

                                    if (!invoiceimage.isEmpty()) {
                                        if (invoiceimg.contains(".pdf")) {

                                            img_invoice.setImageBitmap(bitmapPdf);
                                        } else {

                                            Picasso.with(getApplicationContext()).load(invoiceimage).networkPolicy(NetworkPolicy.NO_CACHE).into(img_invoice, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });

                                        }
                                    }

                                    else {

                                        if (android.os.Build.VERSION.SDK_INT >= 16)
                                            img_invoice.setBackground(getResources().getDrawable(R.drawable.imgenotfound));
                                        else
                                            img_invoice.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.imgenotfound));
                                    }

                                }catch (Exception e)
                                {

                                }



                                // Service type ID 4 shows the weekday, confirmation and
                                // commissioning-date rows; any other ID hides them.
                                // ConfirmAvailability is matched to "true" ignoring case, and any
                                // other value, including an empty one, shows "Not Confirmed".
                                if(servicetypeid==4)
                                {
                                    ll_commisoningrequestdt.setVisibility(View.VISIBLE);
                                    ll_confirm.setVisibility(View.VISIBLE);
                                    ll_weekofday.setVisibility(View.VISIBLE);

                                    txt_weekofday.setText(weekofdat);

                                    if(confirmavailibility.equalsIgnoreCase("true"))
                                    {
                                        txt_confirm.setText("Yes");
                                    }
                                    else {
                                        txt_confirm.setText("Not Confirmed");
                                    }

                                    txt_commisioningrequestdt.setText(commisinindate);

                                }

                                else {
                                    ll_commisoningrequestdt.setVisibility(View.GONE);
                                    ll_confirm.setVisibility(View.GONE);
                                    ll_weekofday.setVisibility(View.GONE);
                                }



                                txt_ticketno.setText(ticketno);
                                txt_createon.setText(createddt);
                                txt_product.setText(product);
                                txt_modelno.setText(modelno);
                                txt_serialno.setText(serialno);
                                txt_servicetype.setText(servicetype);

                                txt_purchasedt.setText(purchasedt);
                                txt_warranty.setText(inmonths);
                                txt_sttaus.setText(warrantysttaus);
                                txt_comments.setText(comments);

                                txt_feedback.setText(feedback);

                                // TicketStatusID is read with a default of "0", so a missing value
                                // gives status 0; that matches neither 8 nor 9 and produces the
                                // editable layout.
                                String remarks = itemobj.getPrimitivePropertySafelyAsString("EmployeeRemarks");
                                String engname = itemobj.getPrimitivePropertySafelyAsString("ServiceEngineerName");

                                String ststaus = itemobj.getPrimitivePropertySafelyAsString("TicketStatus");

                                int statusid = Integer.valueOf(itemobj.getPropertySafelyAsString("TicketStatusID", "0"));

                                String customername = itemobj.getPrimitivePropertySafelyAsString("CustomerName");
                                String cusomercomapnay = itemobj.getPrimitivePropertySafelyAsString("CustomerCompany");


                                // Seeds the ID that getStatus uses to preselect a name and that
                                // Update sends if the user never opens the picker.
                                tempticketstatusid = statusid;

                                txt_actiontaken.setText(remarks);
                                txt_ticketsttaus.setText(ststaus);

                                txt_company.setText(cusomercomapnay);
                                txt_customer.setText(customername);

                                // The feedback row shows only when the feedback text is non-empty.
                                if(!feedback.equalsIgnoreCase("")) {
                                    ll_feedback.setVisibility(View.VISIBLE);
                                }
                                else {
                                    ll_feedback.setVisibility(View.GONE);
                                }

                                // Status IDs 8 and 9 give the read-only layout: the status and
                                // action-taken text rows show, while the edit rows and the buttons
                                // are hidden, so Update cannot be pressed. Every other ID gives
                                // the editable layout.
                                if(tempticketstatusid==8|| tempticketstatusid==9)
                                {
                                    ll_sttaus.setVisibility(View.VISIBLE);
                                    lledtstatus.setVisibility(View.GONE);
                                    ll_buttons.setVisibility(View.GONE);
                                    llactiontaken.setVisibility(View.VISIBLE);
                                    lledtactiontaken.setVisibility(View.GONE);
                                }

                                else {
                                    ll_sttaus.setVisibility(View.GONE);
                                    lledtstatus.setVisibility(View.VISIBLE);
                                    ll_buttons.setVisibility(View.VISIBLE);
                                    llactiontaken.setVisibility(View.GONE);
                                    lledtactiontaken.setVisibility(View.VISIBLE);
                                }


                            }

                            // The status list is fetched only after the details have arrived. That
                            // way tempticketstatusid already holds the ticket's current status
                            // when getStatus looks for it in the list. The progress dialog opened
                            // by this task is left showing, and getStatus dismisses it when it
                            // finishes; without a connection it is dismissed here.
                            try {
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new getStatus().execute();
                                } else {
                                    progress.dismiss();
                                }
                            } catch (Exception s) {

                                // Covers a failure while starting getStatus, which would otherwise
                                // never close the dialog.
                                progress.dismiss();
                                s.printStackTrace();
                            }

                        } else {
                            // A failed reply never starts getStatus, so the dialog has to be
                            // closed here.
                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }

                            // The server message is compared case-insensitively with "UnAuthorized
                            // User". That one message triggers Validation.Logoutautometic without
                            // a toast; any other message, including an empty one, is shown as a
                            // toast.
                            String errormessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();

                            if (!errormessage.isEmpty() && errormessage.equalsIgnoreCase("UnAuthorized User")) {

                                Validation.Logoutautometic(getApplicationContext());

                            }
                            else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {

                                }
                                Toast.makeText(getApplicationContext(), errormessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {

                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();


                    }

                } catch (Exception e) {

                    // Any parsing error, such as a missing property or a failed cast, ends here;
                    // the screen keeps whatever had been set before the error.
                    try {
                        progress.dismiss();
                    } catch (Exception r) {

                    }
                    e.printStackTrace();
                }

            } else {

                try {
                    progress.dismiss();
                } catch (Exception e) {

                }
                // A null result can also come from a SOAP fault or a parse error, yet this message
                // always names the connection.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Loads every status name and ID and preselects the ticket's current status. It opens no
     * dialog of its own: it relies on the one opened by getServicerEquestByID and dismisses it on
     * every path, including an empty data set.
     */
    class getStatus extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            // Unlike the other requests, this one adds no properties: only the method name is
            // sent.
            final SoapObject soapReq = new SoapObject("http://tempuri.org/", Utility.GET_ALLSTATUS);
            SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            soapEnvelop.dotNet = true;

            System.out.println(Utility.URL);
            System.out.println(soapReq);

            soapEnvelop.setOutputSoapObject(soapReq);

            try {
                try {

                    // calling the Web Service

                    HttpTransportSE httpTr = new HttpTransportSE(Utility.URL, 600000);
                    httpTr.call("http://tempuri.org/" + Utility.GET_ALLSTATUS, soapEnvelop);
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
                // As in the details task, a fault body makes this cast throw, so the task returns
                // null.
                result = (SoapObject) soapEnvelop.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            if (soapObject != null) {

                try {

                    if (!Utility.isInternetConnected(ServiceRequestDetailsActivity.this)) {

                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();

                    } else {

                        SoapObject response = (SoapObject) soapObject.getProperty(0);

                        System.out.println(response.getProperty("IsSucceed"));

                        // The reply has the same shape as the details reply: Data, the diffgram at
                        // index 1, the data set, then one child per status.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {



                            SoapObject data = (SoapObject) response.getProperty("Data");

                            System.out.println("Result1 is : " + data.toString());

                            SoapObject diffgram = (SoapObject) data.getProperty(1);

                            System.out.println("Result3 is : " + diffgram.toString());

                            if (diffgram.getPropertyCount() > 0) {

                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);

                                int count = dataSet.getPropertyCount();

                                System.out.println("Count is : " + count);

                                // New lists on each run, so a second successful load replaces the
                                // picker contents instead of adding duplicates.
                                arrsttaus = new ArrayList<>();
                                arrstatusID = new ArrayList<>();

                                for (int i = 0; i < count; i++) {

                                    SoapObject itemobj = (SoapObject) dataSet.getProperty(i);

                                    String name = itemobj.getPrimitivePropertySafelyAsString("Name");
                                    // A row without an ID gets 0. A non-numeric ID throws before
                                    // the name is added, so the outer catch is reached with both
                                    // lists still aligned but holding only the earlier rows.
                                    int sttausid = Integer.valueOf(itemobj.getPropertySafelyAsString("ID", "0"));

                                    arrsttaus.add(name);
                                    arrstatusID.add(sttausid);

                                }


                                // The scan covers the whole list, and the last row whose ID equals
                                // tempticketstatusid wins. Example: current status 3 with IDs [1,
                                // 3, 5] puts the name at index 1 into edt_status. With no match
                                // the field stays empty, and Update refuses with "Please select
                                // status" until the user picks one.
                                for (int l = 0; l < arrsttaus.size(); l++) {
                                    if (tempticketstatusid == arrstatusID.get(l)) {

                                        String stauspass = arrsttaus.get(l);

                                        tempticketstatusid = arrstatusID.get(l);
                                        edt_status.setText(stauspass);
                                    }
                                }

                            }
                            // Closes the shared dialog that the details task opened.
                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }

                        } else {


                            // On a failed reply only the unauthorized message leads anywhere, to
                            // Validation.Logoutautometic; any other message is dropped without a
                            // toast, and the picker stays unloaded.
                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }

                            String errormessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();

                            if (!errormessage.isEmpty() && errormessage.equalsIgnoreCase("UnAuthorized User")) {

                                Validation.Logoutautometic(getApplicationContext());

                            }

                        }
                    }
                } catch (Exception e) {

                    try {
                        progress.dismiss();
                    } catch (Exception s) {

                    }
                    e.printStackTrace();
                }

            } else {

                try {
                    progress.dismiss();
                } catch (Exception e) {

                }
                Toast.makeText(ServiceRequestDetailsActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the JSON payload in objpass for the stored request ID and, on success, shows a toast
     * and leaves via onBackPressed.
     */
    class UpdateServicerequest extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;
        int cusid = 0;
        /**
         * Stays null unless the reply body is a SoapFault, in which case onPostExecute shows its
         * text.
         */
        String fault;

        @Override
        protected void onPreExecute() {

            // Replaces the shared progress reference with a new dialog, which cannot be cancelled,
            // for the duration of the update.
            progress = new ProgressDialog(ServiceRequestDetailsActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            final SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_SERVICEREQUEST);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            request.addProperty("ServiceRequestID", Integer.valueOf(preferances.getrequestid(getApplicationContext())));
            // The request ID travels both as ServiceRequestID here and as "ID" inside objpass, and
            // both values are read from the same preference. objpass goes out as a plain string
            // property.
            request.addProperty("serviceRequestDetails", objpass);

            System.out.println(Utility.URL);
            System.out.println(Utility.UPDATE_SERVICEREQUEST);

            envelope.setOutputSoapObject(request);

            try {
                try {

                    // calling the Web Service

                    HttpTransportSE httpTr = new HttpTransportSE(Utility.URL, 600000);
                    // Same ten-minute timeout and SOAPAction scheme as the details request.
                    httpTr.call("http://tempuri.org/" + Utility.UPDATE_SERVICEREQUEST, envelope);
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

                Object responce = envelope.bodyIn;
                // A SoapFault's text is kept for onPostExecute to show. The cast below then
                // throws, and result stays null.
                if (responce instanceof SoapFault) {

                    fault = ((SoapFault) responce).faultstring;

                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            // A SoapObject result closes the dialog at once; the later dismiss calls in this
            // method repeat that inside try blocks.
            if (soapObject != null) {

                progress.dismiss();

                try {

                    if (!Utility.isInternetConnected(ServiceRequestDetailsActivity.this)) {

                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();

                    } else {

                        SoapObject response = (SoapObject) soapObject.getProperty(0);

                        System.out.println(response.getProperty("IsSucceed"));

                        // Success shows a toast and goes through onBackPressed, which opens the
                        // tracking list and finishes this activity.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {



                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }

                            Toast.makeText(getApplicationContext(), "Service Request updated sucessfully!", Toast.LENGTH_SHORT).show();

                            onBackPressed();

                        } else {


                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }

                            // Same rule as the details task: the unauthorized message logs out,
                            // and any other message is shown as a toast.
                            String errormessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();

                            if (!errormessage.isEmpty() && errormessage.equalsIgnoreCase("UnAuthorized User")) {

                                Validation.Logoutautometic(getApplicationContext());

                            }

                            else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {

                                }

                                Toast.makeText(getApplicationContext(), errormessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (NullPointerException e) {

                    try {
                        progress.dismiss();
                    } catch (Exception r) {

                    }
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {

                    try {
                        progress.dismiss();
                    } catch (Exception f) {

                    }
                    e.printStackTrace();
                } catch (Exception e) {

                    try {
                        progress.dismiss();
                    } catch (Exception j) {

                    }
                    e.printStackTrace();
                }

            } else {

                try {
                    progress.dismiss();
                } catch (Exception g) {

                }
                // A null result shows the fault text when the server sent one; otherwise it shows
                // the connection message.
                Toast.makeText(getApplicationContext(), fault != null ? fault : getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the feedback text from edt_feedback and ratingpass for the stored request. On success
     * it closes alertDialog and leaves via onBackPressed without a toast; on a server error it
     * toasts ErrorMessage, with no special handling of "UnAuthorized User".
     */
    class UpdateFeedback extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;
        int cusid = 0;

        @Override
        protected void onPreExecute() {

            progress = new ProgressDialog(ServiceRequestDetailsActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            final SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_FEEDBACK);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            request.addProperty("serviceRequestID", Integer.valueOf(preferances.getrequestid(getApplicationContext())));
            request.addProperty("feedback", edt_feedback.getText().toString());
            // Without a star chosen through funRating, this sends 0.
            request.addProperty("feedbackRating", ratingpass);

            System.out.println(Utility.URL);
            System.out.println(Utility.UPDATE_FEEDBACK);

            envelope.setOutputSoapObject(request);

            try {
                try {

                    // calling the Web Service

                    HttpTransportSE httpTr = new HttpTransportSE(Utility.URL);
                    // The transport above is built without a timeout argument, so the library
                    // default applies instead of the ten minutes used by the other calls.
                    httpTr.call("http://tempuri.org/" + Utility.UPDATE_FEEDBACK, envelope);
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

                Object responce = envelope.bodyIn;
                // A fault body still makes the cast below throw, so result stays null and
                // onPostExecute shows only the connection message.
                if (responce instanceof SoapFault) {

                    String str = ((SoapFault) responce).toString();

                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            if (soapObject != null) {

                progress.dismiss();

                try {

                    if (!Utility.isInternetConnected(ServiceRequestDetailsActivity.this)) {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();

                    } else {

                        SoapObject response = (SoapObject) soapObject.getProperty(0);

                        System.out.println(response.getProperty("IsSucceed"));

                        if (response.getProperty("IsSucceed").toString().equals("true")) {



                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }
                            try
                            {
                                alertDialog.dismiss();

                            }catch (Exception r)
                            {

                            }
                            onBackPressed();
                        } else {

                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }

                            String msg = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // The server message is shown as a toast, even when it is empty.
                            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (NullPointerException e) {

                    try {
                        progress.dismiss();
                    } catch (Exception r) {

                    }
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {

                    try {
                        progress.dismiss();
                    } catch (Exception f) {

                    }
                    e.printStackTrace();
                } catch (Exception e) {

                    try {
                        progress.dismiss();
                    } catch (Exception j) {

                    }
                    e.printStackTrace();
                }

            } else {

                try {
                    progress.dismiss();
                } catch (Exception g) {

                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For a rating r from 1 to 5, sets ratingpass to r, shows the filled images of stars 1 through
     * r and hides the filled images above r; the empty image is hidden only for star r and shown
     * for every other star. Example: 3 shows the filled images of stars 1 to 3, hides the empty
     * image of star 3 only, and hides the filled images of stars 4 and 5. Any other value changes
     * nothing, so ratingpass keeps its previous value.
     */
    public void funRating(int rating) {

        if (rating == 1) {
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
        }
        else if (rating == 2) {

            ratingpass = 2;
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);
            img_star1_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.INVISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);
            img_star1_empty.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        }
        else if (rating == 3) {

            ratingpass = 3;
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.INVISIBLE);
            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);
            img_star1_empty.setVisibility(View.VISIBLE);
            img_star2_empty.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        }
        else if (rating == 4) {

            ratingpass = 4;
            img_star4_fill.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.INVISIBLE);
            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);
            img_star1_empty.setVisibility(View.VISIBLE);
            img_star2_empty.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);
        }

        else if (rating == 5) {

            ratingpass = 5;
            img_star5_fill.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.INVISIBLE);
            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star4_fill.setVisibility(View.VISIBLE);
            img_star1_empty.setVisibility(View.VISIBLE);
            img_star2_empty.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Home starts the dashboard and finishes this activity; the call still falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_home) {
            Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(i);
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_home, menu);
        // menu_home supplies the action_home item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the names as a tappable list. A tap maps the picked name back to its ID by string
     * equality, writes that ID to tempticketstatusid, and puts the name in tvStatus. Duplicate
     * names resolve to the last match: with names [Open, Closed, Open] and IDs [1, 2, 5], tapping
     * either "Open" stores 5.
     */
    private void alertstatus(final String statuses[], final View view, final TextView tvStatus) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Status")
                .setItems(statuses, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {

                        for (int k = 0; k < arrsttaus.size(); k++) {

                            if (arrsttaus.get(k).toString().equals(statuses[position])) {

                                tempticketstatusid = arrstatusID.get(k);
                            }

                        }


                        // Setting this text also satisfies the Update handler's non-empty check.
                        tvStatus.setText(statuses[position]);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Does not call the superclass: it opens TrackServicerequestActivity, plays the slide
     * animation and finishes this activity. As a result, every exit path lands on the tracking
     * list rather than on whatever screen sits below in the back stack.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(),TrackServicerequestActivity.class);
        startActivity(i);

        // The transition must be set right after startActivity to apply to that switch.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        finish();
    }
}
