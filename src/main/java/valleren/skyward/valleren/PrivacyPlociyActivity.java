/*
 * Shows the privacy-policy HTML, fetched from a SOAP company-details service, in a WebView.
 * onCreate sets up the toolbar and a zoomable WebView sized from the screen's aspect ratio, then
 * starts getCompanyDetail if the device is online. The task calls the service with a 600000 ms
 * timeout. onPostExecute walks the nested response and loads the chosen column of each row into
 * the WebView. The progress field is shared by the task and myWebClient, and each onPostExecute
 * path dismisses it inside a try. Going back opens ExploreMoreActivity with a slide animation.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PrivacyPlociyActivity extends AppCompatActivity {

    WebView webview;
    /**
     * Shared dialog reference; whichever code assigned it last decides which dialog a later
     * dismiss closes.
     */
    ProgressDialog progress;
    // The company-details column this screen shows; TermsandConditionsActivity shows its own.
    String column = "PrivacyPolicy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle(getResources().getString(R.string.titleprivacypolicy));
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

        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new AppWebViewClients());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // A text zoom of 200 shows text at twice the default size of 100.
        webview.getSettings().setTextZoom(200);
        // Uses the width-to-height ratio as a percentage scale.
        webview.setInitialScale(getScale());

        if (Utility.isInternetConnected(getApplicationContext())) {
            new getCompanyDetail().execute();
        } else {
            Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
        }
    }

    /**
     * Returns width/height*100 truncated, e.g. 1080x1920 gives 0.5625*100 = 56.25, so 56; a
     * 1920x1080 landscape screen gives 177.
     */
    private int getScale() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Dividing as Double keeps the fraction; integer division would give 0 for any portrait
        // screen.
        Double val = new Double(width) / new Double(display.getHeight());
        Double value = val * 100d;


        return value.intValue();
    }

    /**
     * Keeps links inside this WebView: each URL is loaded here and true is returned, so it is not
     * handed to another app.
     */
    public class AppWebViewClients extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action finishes this screen, then ExploreMoreActivity is started
        // explicitly with a left-slide transition.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExploreMoreActivity.class));
        overridePendingTransition(R.anim.enter_from_right,
                R.anim.exit_to_left);
        finish();
    }

    class getCompanyDetail extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        protected void onPreExecute() {


            // Styled, message-less and not cancelable, so the user waits until one of the dismiss
            // calls in onPostExecute.
            progress = new ProgressDialog(PrivacyPlociyActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ALLCOMPANYDETAILS);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);

            System.out.println(request);
            envelope.setOutputSoapObject(request);
            try {
                try {
                    // The timeout is 600000 ms, ten minutes.
                    HttpTransportSE httpTransportSE = new HttpTransportSE(Utility.URL, 600000);
                    String SOAP_ACTION = "http://tempuri.org/" + Utility.GET_ALLCOMPANYDETAILS;

                    // Failures are only logged; bodyIn is read afterwards, and a failed cast falls
                    // to the outer catch, leaving result null.
                    httpTransportSE.call(SOAP_ACTION, envelope);

                } catch (XmlPullParserException ex) {
                    ex.printStackTrace();
                }
                catch (SocketTimeoutException ex) {
                    ex.printStackTrace();
                }
                catch (SocketException ex) {
                    ex.printStackTrace();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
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
            if (result != null) {
                try {
                    // Connectivity is checked again after the reply arrives; if the device is
                    // offline now, the reply is dropped and a toast is shown.
                    if (Utility.isInternetConnected(PrivacyPlociyActivity.this)) {

                        SoapObject response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));

                        // Only the exact text "true" is treated as success; otherwise the dialog
                        // is closed and nothing is loaded.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());

                            // Same nesting as the news call: Data's child 1 holds a child 0 whose
                            // children are the rows.
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());

                            // If that child has no children, nothing is loaded and only the dialog
                            // is closed.
                            if (diffgram.getPropertyCount() > 0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);

                                int Count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + Count);

                                // Each row replaces the WebView's content, so with two rows only
                                // the second row's HTML stays on screen.
                                for (int i = 0; i < Count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);

                                    String mydata = row.getPrimitivePropertySafelyAsString(column);

                                    // Loads the column's text as HTML in UTF-8 with no base URL,
                                    // so relative links in it have nothing to resolve against.
                                    webview.loadDataWithBaseURL(null, mydata, "text/html", "UTF-8", null);
                                }
                                try {
                                    progress.dismiss();
                                } catch (Exception exception) {

                                }

                            } else {
                                try {
                                    progress.dismiss();
                                } catch (Exception exception) {

                                }

                            }

                        } else {
                            try {

                                progress.dismiss();
                            } catch (Exception exception) {

                            }
                        }
                    } else {
                        try {
                            progress.dismiss();
                        } catch (Exception exception) {

                        }
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    try {
                        progress.dismiss();
                    } catch (Exception exception1) {

                    }
                    exception.printStackTrace();
                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception exception) {

                }
                // Reached when the call failed and result is null.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a cancelable "Please wait..." dialog when a page starts loading and closes it when
     * loading finishes, keeps links inside the WebView, and overwrites the shared progress field.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progress = new ProgressDialog(PrivacyPlociyActivity.this, R.style.AppCompatAlertDialogStyle);
            progress.setMessage("Please wait...");
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
