/*
 * Starts one DownloadFile task from onCreate when Utility reports a connection, and otherwise
 * marks the download failed and shows a toast. The task reads the brochure URL and file name from
 * preferances and streams the response into a file. It reports percentages to the progress bar and
 * text, then shows the saved path or a failure. Back restarts ProductDetailsActivity with a slide
 * animation.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

/**
 * Downloads the brochure saved by ProductDetailsActivity into the app's storage under its saved
 * name, showing the progress, then says where the file went.
 */
public class DownloadProductdocActivity extends AppCompatActivity {

    ProgressBar progressbar;
    TextView txt_percent, txt_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_productdoc);
        setTitle("Download Brochure");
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

        progressbar = (ProgressBar) findViewById(R.id.download_progressbar);
        txt_percent = (TextView) findViewById(R.id.download_txt_percent);
        txt_status = (TextView) findViewById(R.id.download_txt_status);

        if (Utility.isInternetConnected(getApplicationContext())) {
            // The task starts on every creation of the activity, so a rotation or relaunch
            // downloads the brochure again. FileOutputStream truncates any file of the same name.
            new DownloadFile().execute();
        } else {
            txt_status.setText("Download failed");
            Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this activity, so ProductDetailsActivity is started
        // explicitly to show again.
        startActivity(new Intent(getApplicationContext(), ProductDetailsActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    /**
     * Copies the brochure to the app's files folder; returns the file's full path, or null when
     * the download failed.
     */
    class DownloadFile extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressbar.setProgress(0);
            txt_percent.setText("0%");
            // The name shown here is the same preference value used below as the file name.
            txt_status.setText("Downloading " + preferances.getproductdocname(getApplicationContext()));
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // ProductDetailsActivity saves the brochure's URL with its spaces left unescaped.
                String path = preferances.getproductdoc(getApplicationContext()).replace(" ", "%20");
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                connection.connect();
                // Any status other than 200 returns null, which onPostExecute shows as "Download
                // failed".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return null;
                // getContentLength gives -1 when the server sends no length. No progress is
                // published then, and the bar stays at 0 until onPostExecute sets it to 100.
                int length = connection.getContentLength();

                // getExternalFilesDir returns null when shared storage is not available, so the
                // internal files folder is the fallback.
                File dir = getExternalFilesDir(null);
                if (dir == null)
                    dir = getFilesDir();
                // The saved name is used as given. A file that already exists with that name in
                // the folder is replaced.
                File file = new File(dir, preferances.getproductdocname(getApplicationContext()));
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    total += count;
                    if (length > 0)
                        publishProgress((int) (total * 100 / length));
                    output.write(buffer, 0, count);
                }
                output.close();
                input.close();
                connection.disconnect();
                // This absolute path is what onPostExecute puts in the status text.
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressbar.setProgress(values[0]);
            txt_percent.setText(values[0] + "%");
        }

        @Override
        protected void onPostExecute(String path) {
            if (path != null) {
                // The bar is set to 100 explicitly because no progress is published when the
                // length is unknown, and the last published value may round below 100.
                progressbar.setProgress(100);
                txt_percent.setText("100%");
                txt_status.setText("Downloaded to " + path);
            } else {
                txt_status.setText("Download failed");
            }
        }
    }
}
