/*
 * Android screen that loads about-us HTML from a SOAP service into a WebView. onCreate sets up the
 * toolbar and the WebView, then starts getCompanyDetail only when Utility reports a connection;
 * otherwise it shows a toast. The task shows the progress dialog and makes the call on a
 * background thread. Back on the main thread, it walks the reply down to rows whose Aboutus field
 * is loaded into the WebView. Leaving the screen, from the toolbar arrow or the device key, opens
 * ExploreMoreActivity and finishes this activity.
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

public class AboutUsActivity extends AppCompatActivity {
    WebView webview;
    /**
     * Shared by getCompanyDetail and myWebClient; each assigns a new dialog, so a dismiss acts on
     * whichever one was created last.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(getResources().getString(R.string.aboutus));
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
        // AppWebViewClients keeps link navigation inside this WebView rather than handing URLs
        // elsewhere.
        webview.setWebViewClient(new AppWebViewClients());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // Text zoom 200 renders text at double size; the initial scale below comes from the
        // display's aspect ratio instead of a fixed percentage.
        webview.getSettings().setTextZoom(200);
        webview.setInitialScale(getScale());
        boolean isconnected = Utility.isInternetConnected(getApplicationContext());
        if (isconnected)
            new getCompanyDetail().execute();
        else
            Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));

    }

    /**
     * Returns width over height as a whole percentage, truncated toward zero: a 1080x1920 portrait
     * display gives 1080/1920 = 0.5625, times 100 = 56.
     */
    private int getScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width) / new Double(display.getHeight());
        val = val * 100d;
        return val.intValue();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ExploreMoreActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    /**
     * Loads the company detail records; result stays null when the call or the cast of its body
     * fails, and onPostExecute treats null as no reply.
     */
    class getCompanyDetail extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {
            // Not cancelable, so it stays up until onPostExecute, where every branch, the
            // exception path included, dismisses it inside its own try.
            progress = new ProgressDialog(AboutUsActivity.this, R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject Request = new SoapObject("http://tempuri.org/", Utility.GET_ALLCOMPANYDETAILS);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet set to true adjusts ksoap2's request encoding for .NET services.
            envelope.dotNet = true;

            System.out.println(Utility.URL);
            System.out.println(Request);
            envelope.setOutputSoapObject(Request);
            try {
                // Transport, socket and XML errors are only logged, so execution still reaches the
                // bodyIn read; the timeout below is 600000 ms, ten minutes.
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, 600000);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_ALLCOMPANYDETAILS, envelope);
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
                // If bodyIn is not a SoapObject the cast throws, the outer catch logs it, and
                // result is returned as null.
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
                try {
                    // Connectivity is checked again after the call; if it dropped meanwhile the
                    // reply is ignored and only a toast is shown.
                    boolean checkNetwork = Utility.isInternetConnected(AboutUsActivity.this);
                    if (!checkNetwork) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        SoapObject response = (SoapObject) Result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        // Success means the exact text true; any other value, or a diffgram with
                        // no children, just dismisses the dialog with no message.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject data = (SoapObject) response.getProperty("Data");
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            if (diffgram.getPropertyCount() > 0) {
                                SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                                int count = dataSet.getPropertyCount();
                                System.out.println("Count is : " + count);
                                // Each row reloads the WebView, so with several rows only the last
                                // row's Aboutus HTML stays on screen.
                                for (int i = 0; i < count; i++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(i);
                                    // The Safely variant avoids an exception when a row lacks an
                                    // Aboutus field.
                                    String htmldata = row.getPrimitivePropertySafelyAsString("Aboutus");
                                    webview.loadDataWithBaseURL(null, htmldata, "text/html", "UTF-8", null);
                                }

                                try {
                                    progress.dismiss();
                                } catch (Exception e) {

                                }
                            } else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            try {
                                progress.dismiss();
                            } catch (Exception e) {
                            }
                        }

                    }
                } catch (Exception e) {
                    try {
                        progress.dismiss();
                    } catch (Exception ex) {
                    }
                    e.printStackTrace();
                }
            } else {
                // A null result comes from any failure in doInBackground, network or parsing
                // alike.
                try {
                    progress.dismiss();
                } catch (Exception e) {

                }
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loading each requested URL in the same view and returning true keeps all navigation inside
     * this WebView; onPageFinished adds nothing beyond the default.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished (WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }

    /**
     * Creates a new cancelable dialog each time a page starts, overwriting the shared progress
     * field, and dismisses it when the page finishes, logging any error from dismiss; link
     * handling matches AppWebViewClients.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress = new ProgressDialog(AboutUsActivity.this, R.style.AppCompatAlertDialogStyle);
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
            try{
                progress.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
