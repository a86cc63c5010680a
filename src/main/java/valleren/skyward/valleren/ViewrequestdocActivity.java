/*
 * Displays a document whose address is kept in preferences inside a WebView. Paths with none of
 * the .pdf, .txt or .doc markers are loaded directly; the others are opened through an embedded
 * online viewer with the path passed as a URL parameter. myWebClient keeps navigation inside the
 * WebView and shows a cancellable progress dialog from each page start until that page finishes.
 */
package valleren.skyward.valleren;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import valleren.skyward.valleren.Util.preferances;

public class ViewrequestdocActivity extends AppCompatActivity {
    WebView  mWeb;
    Dialog dialog;
    TextView cur_val;
    ProgressBar pb;
    ProgressDialog mProgress;
    int downloadedSize = 0;
    int totalSize = 0;
    ProgressDialog progress;
    public static final String APP_PATH_SD_CARD = "/Valleren/";
    public static final String APP_THUMBNAIL_PATH_SD_CARD ="BROUCHERS";
    private static final int BUFFER_SIZE = 4096;
    String docpath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewrequestdoc);
        setTitle(getIntent().getStringExtra("ActionBarTitle"));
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
        mWeb = (WebView)findViewById(R.id.webview);
        // Replaces the main-thread policy with one that permits all operations, so work done on
        // this thread raises no policy violation.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        docpath = preferances.getproductdoc(getApplicationContext());
        // Only a substring test is made, so any path containing ".doc", including ".docx", takes
        // the viewer branch.
        if(!docpath.contains(".pdf") && !docpath.contains(".txt") && !docpath.contains(".doc"))
        {
            mWeb.getSettings().setUseWideViewPort(true);
            mWeb.getSettings().setBuiltInZoomControls(true);
            mWeb.setWebViewClient(new myWebClient());
            mWeb.getSettings().setJavaScriptEnabled(true);
            // Initial zoom comes from the screen's width-to-height ratio; see getScale.
            mWeb.setInitialScale(getScale());
            mWeb.loadUrl(docpath);
        }
        else
        {
            // Documents are shown through the Google Docs viewer
            mWeb.setWebViewClient(new AppWebViewClients());
            mWeb.getSettings().setJavaScriptEnabled(true);
            mWeb.setWebViewClient(new myWebClient());
            mWeb.getSettings().setUseWideViewPort(true);
            mWeb.getSettings().setBuiltInZoomControls(true);
            mWeb.setInitialScale(getScale());
            // The whole document address is encoded so it travels as a single url parameter value.
            mWeb.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(docpath));
        }
    }
    /**
     * Returns width over height as a percentage, truncated. For example a 1080 by 1920 display
     * gives 0.5625, then 56.25, and 56; a landscape screen gives over 100.
     */
    private int getScale(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width)/new Double(display.getHeight());
        val = val * 100d;
        return val.intValue();
    }
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // A new dialog is shown for each page start, including redirects and frames. The one
            // before it is dismissed first, since only the most recent is held in the field.
            try {
                // The field is null before the first page starts, so that first dismiss throws and
                // is ignored.
                progress.dismiss();
            } catch (Exception e) {
            }
            progress=new ProgressDialog(ViewrequestdocActivity.this,R.style.AppCompatAlertDialogStyle);
            progress.setMessage("Please wait...");
            // Cancellable, so back closes the dialog even if the page never finishes loading.
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps followed links inside this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;

        }
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            try{
                // Wrapped because a finish can arrive when no dialog exists yet or its window is
                // gone.
                progress.dismiss();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animation applies to the transition that
        // closes this activity.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

    }

}
