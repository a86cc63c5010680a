/*
 * Shows the details of one product group. On creation it wires four buttons and, if a connection
 * is available, runs an AsyncTask that sends a SOAP request with the product ID stored in
 * preferences, then fills the name, description and image views from the returned rows. The task's
 * onPreExecute shows a non-cancelable progress dialog held in an activity field, and each branch
 * of onPostExecute tries to dismiss it. Preferences are the shared state: the product ID is read
 * from them, the brochure path and name are written to them for the download screen, and the quote
 * button writes two values before routing to the quote or login screen.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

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

public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * Replaced on each task run by onPreExecute; every dismiss call sits in an empty catch, so a
     * dismiss that throws is ignored.
     */
    ProgressDialog progress;
    TextView txt_productnm, txt_desc, txt_desc_label;
    ImageView img_productimg;
    /**
     * img_download is hidden or shown by onPostExecute depending on whether the returned row has a
     * brochure path.
     */
    ImageButton img_back, img_download, img_requestqt, img_home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        txt_desc= (TextView)findViewById(R.id.pd_txt_productdesc);
        txt_productnm= (TextView)findViewById(R.id.pd_txt_productname);
        img_productimg= (ImageView)findViewById(R.id.pd_img_product);
        img_back= (ImageButton)findViewById(R.id.pd_btn_back);
        img_download= (ImageButton)findViewById(R.id.pd_imgbtn_download);
        img_requestqt= (ImageButton)findViewById(R.id.pd_imgbtn_requestqt);
        txt_desc_label = (TextView)findViewById(R.id.label_desc);
        img_home = (ImageButton)findViewById(R.id.pd_btn_home);

        // Finishing after starting the dashboard keeps this screen off the back stack.
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent MyIntent=new Intent(getApplicationContext(),DashboardActivity.class);
                startActivity(MyIntent);
                finish();
            }
        });

        img_requestqt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are saved before the login check, so they are stored whether the
                // quote screen or the login screen opens next.
                preferances.savefromwhichquote(getApplicationContext(), 2);
                preferances.savequotettypeid(getApplicationContext(), 16);
                // The quote screen opens only when the token is non-empty and the login status is
                // not "logout" (case ignored); any other combination goes to login.
                if((!preferances.getAuthenticationToken(getApplicationContext()).toString().equalsIgnoreCase("")) && (!preferances.getLoginStatus(getApplicationContext()).equalsIgnoreCase("logout")))
                {
                    Intent MyIntent = new Intent(getApplicationContext(), RequestquoteActivity.class);
                    startActivity(MyIntent);
                    finish();
                }
                else {
                    Intent MyIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(MyIntent);
                    finish();
                }
            }
        });

        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // onPostExecute stores the brochure path and name in preferences only when it
                  // makes this button visible, and the download screen is expected to read them
                  // from there.
                  Intent MyIntent=new Intent(getApplicationContext(),DownloadProductdocActivity.class);
                  startActivity(MyIntent);
                  finish();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Without a connection no task runs and no dialog is shown, so the views keep whatever the
        // layout gives them.
        if (Utility.isInternetConnected(getApplicationContext())) {
            new getProductDetailsByID().execute();
        }
        else
        {
            Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
        }

    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity as usual; the product list is then started
        // explicitly with a slide animation. Both the system back key and img_back arrive here.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),ProductListActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }



    /**
     * Runs the SOAP call off the main thread; onPreExecute and onPostExecute run on the main
     * thread, so only they touch views and the dialog.
     */
    class getProductDetailsByID extends AsyncTask<Void,Void,SoapObject>
    {

        /**
         * Stays null unless the read of bodyIn succeeds; if the body is not a SoapObject, the cast
         * throws, the outer catch swallows it, and null reaches onPostExecute.
         */
        SoapObject result;
        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(ProductDetailsActivity.this,R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            // The action is the namespace plus the method name, the same pair used to build the
            // request, which .NET-style services (envelope.dotNet) match on.
            String SOAP_ACTION= "http://tempuri.org/"+Utility.GET_PRODUCTGROUPBYID;

            SoapObject request = new SoapObject("http://tempuri.org/",Utility.GET_PRODUCTGROUPBYID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("ID", preferances.getproductid(getApplicationContext()));

            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try {
                try {

                    // The timeout is 600000 ms, i.e. ten minutes before a stalled call gives up.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL,600000);
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                }catch (SocketException e){
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                result = (SoapObject)envelope.bodyIn;
                System.out.println("exec in try");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // A null result means the call failed or the body could not be cast.
            if(result!=null)
            {
                try
                {
                    // Connectivity is checked again after the call; if it is gone, the response is
                    // ignored.
                    if (Utility.isInternetConnected(ProductDetailsActivity.this)) {
                        // Expected shape: the body's first property holds IsSucceed, ErrorMessage
                        // and Data; Data's second property holds a container whose first property
                        // is the set of rows.
                        SoapObject response = (SoapObject)result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        // The comparison is exact and case-sensitive, so only the string "true"
                        // counts as success.
                        if(response.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            // An empty container changes no views and only dismisses the dialog.
                            if(diffgram.getPropertyCount() > 0 ) {
                                    SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                    final int Count = dataSet.getPropertyCount();
                                    System.out.println("Count is : " + Count);
                                // Every row writes to the same views, so with several rows the
                                // last row is what remains on screen.
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    final String PGroupNameValue = row.getPrimitivePropertySafelyAsString("ProductGroupName");
                                    final int PGroupIDValue = Integer.valueOf(row.getPropertySafelyAsString("ID", "0"));
                                    final String Description = row.getPrimitivePropertySafelyAsString("ShortName");
                                    final String DocumentName = row.getPrimitivePropertySafelyAsString("BrocherFileName");
                                    // Example: "~\Images\My Pic.jpg" becomes URLFORIMAGE +
                                    // "\Images\My Pic.jpg", then URLFORIMAGE + "/Images/My
                                    // Pic.jpg", then URLFORIMAGE + "/Images/My%20Pic.jpg".
                                    final String Imgpath = row.getPrimitivePropertySafelyAsString("ProductImageFilePath").replace("~", Utility.URLFORIMAGE).replace("\\", "/").replace(" ", "%20");
                                    String DocumentPath = row.getPrimitivePropertySafelyAsString("BrocherFilePath");
                                    if (DocumentPath.isEmpty()){
                                        img_download.setVisibility(View.GONE);
                                    }else {
                                        img_download.setVisibility(View.VISIBLE);
                                        // Backslashes become slashes first, then only "~/" is
                                        // replaced, not a bare "~" as for the image path, and spaces
                                        // are left unescaped; the result is stored for
                                        // DownloadProductdocActivity to read.
                                        DocumentPath = DocumentPath.replace("\\","/").replace("~/", Utility.URLFORIMAGE);
                                        // Example: "~\Docs\a.pdf" first becomes "~/Docs/a.pdf" and
                                        // then URLFORIMAGE + "Docs/a.pdf".
                                        preferances.saveproductdoc(getApplicationContext(), DocumentPath);
                                        preferances.saveproductdocname(getApplicationContext(), DocumentName);
                                    }
                                    txt_productnm.setText(PGroupNameValue);
                                    // The "Description" heading is blanked when there is no
                                    // description text, so no heading sits over an empty field.
                                    if (Description.equalsIgnoreCase(""))
                                        txt_desc_label.setText("");
                                    else
                                        txt_desc_label.setText("Description");
                                    txt_desc.setText(Description);

                                    try {
                                        Glide.with(getApplicationContext())
                                                .load(Imgpath)
                                                .placeholder(R.drawable.imgenotfound)
                                                .into(img_productimg);

                                        // Picasso first loads with NO_CACHE, which skips reading
                                        // its cache; its error callback retries with OFFLINE,
                                        // which reads only from cache. If both fail, the
                                        // placeholder shows.
                                        Picasso.with(getApplicationContext())
                                                .load(Imgpath)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .placeholder(R.drawable.imgenotfound)
                                                .into(img_productimg, new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError() {
                                                        // network load failed, fall back to the cached image
                                                        Picasso.with(getApplicationContext())
                                                                .load(Imgpath)
                                                                .networkPolicy(NetworkPolicy.OFFLINE)
                                                                .placeholder(R.drawable.imgenotfound)
                                                                .into(img_productimg, new com.squareup.picasso.Callback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                    }

                                                                    @Override
                                                                    public void onError() {


                                                                    }
                                                                });
                                                    }
                                                });
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                // The empty-data case still needs its own dismiss, because nothing
                                // else in this branch touches the dialog before the finally block.
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {
                                }
                            }


                        }
                        else {
                            try {
                                progress.dismiss();
                            } catch (Exception e) {
                            }
                            // Read from the same response object as IsSucceed; if it is absent it
                            // is treated as an empty string, so an unsuccessful reply with no
                            // message gives an empty toast.
                            String ErrorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // An "UnAuthorized User" message (case ignored) logs the user out
                            // automatically instead of showing a toast.
                            if(!ErrorMessage.isEmpty() && ErrorMessage.equalsIgnoreCase("UnAuthorized User")){
                                Validation.Logoutautometic(getApplicationContext());
                            }else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {
                                }
                                Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // The views are left unchanged; the finally block still dismisses the
                        // dialog.
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    // Failed casts, missing properties and a non-numeric ID from Integer.valueOf
                    // all land here; the user sees no message, only the dialog closing.
                    try {
                        progress.dismiss();
                    } catch (Exception ex) {
                    }
                    e.printStackTrace();
                }
                finally {
                    // Runs on every path through the non-null branch, so each dialog is dismissed
                    // even when an earlier dismiss was skipped or threw.
                    try {
                        progress.dismiss();
                    } catch (Exception ex) {
                    }
                }
            }
            else {
                try {
                    // No finally block covers this branch, so the dialog has to be dismissed here
                    // before the toast.
                    progress.dismiss();
                } catch (Exception ex) {
                }
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
