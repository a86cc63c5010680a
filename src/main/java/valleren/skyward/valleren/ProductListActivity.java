/*
 * Fetches every product group from the SOAP web service in a background task. It parses the .NET
 * DataSet reply into maps keyed ID, ProductGroupName and ProductImageFilePath and binds them to
 * the list. Connectivity is checked once, in onCreate; with no connection the list stays empty. A
 * row tap stores the group id in preferences, starts ProductDetailsActivity with no extras and
 * finishes this screen.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import valleren.skyward.valleren.Holder.ProductListHolder;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lists the product groups; a tap saves the group's id and opens ProductDetailsActivity.
 */
public class ProductListActivity extends AppCompatActivity {

    ListView lstvw_product;
    /**
     * Created in the task's onPreExecute and dismissed in its onPostExecute; it stays null until
     * the first fetch starts.
     */
    ProgressDialog progress;
    /**
     * Replaced by a new list on each successful reply, so rows never pile up across fetches.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setTitle("Products");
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

        lstvw_product = (ListView) findViewById(R.id.plist_listview);

        // This check only gates the start of the fetch; a network that drops during the call later
        // shows up as a null result.
        if (Utility.isInternetConnected(getApplicationContext())) {
            new getAllProductGroups().execute();
        } else {
            Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExploreMoreActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    /**
     * Makes one parameterless GET_ALLPRODUCTGROUPS call. doInBackground returns null when the call
     * fails in any way, and onPostExecute treats null as a connection problem.
     */
    class getAllProductGroups extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(ProductListActivity.this, R.style.progress_bar_style);
            // Not cancelable, so back cannot close the dialog while the call runs; only
            // onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ALLPRODUCTGROUPS);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 qualify the request elements the way an ASP.NET .asmx service
            // expects.
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);
            try {
                try {
                    // The timeout is in milliseconds, so 600000 is ten minutes.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, 600000);
                    // The SOAPAction header is the namespace followed by the method name, matching
                    // the request object built above.
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_ALLPRODUCTGROUPS, envelope);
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
                // If the call threw, bodyIn stays null. A SoapFault body fails the cast, the outer
                // catch takes it, and result stays null.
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
                progress.dismiss();
            } catch (Exception e) {
            }
            if (result != null) {
                try {
                    // The reply is walked as body, then its first property (the method result),
                    // then Data. Data's second property is the diffgram and its first child the
                    // DataSet, with one child per row. Data's first property is the DataSet
                    // schema, which is skipped.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    System.out.println(response.getProperty("IsSucceed"));
                    // IsSucceed is compared as text, so only the exact string true counts as
                    // success.
                    if (response.getProperty("IsSucceed").toString().equals("true")) {
                        SoapObject data = (SoapObject) response.getProperty("Data");
                        SoapObject diffgram = (SoapObject) data.getProperty(1);
                        arrlist = new ArrayList<>();
                        // A diffgram with no children means no table came back. The result is an
                        // empty list and an empty ListView, not an error.
                        if (diffgram.getPropertyCount() > 0) {
                            SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                            for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                                SoapObject row = (SoapObject) dataSet.getProperty(i);
                                HashMap<String, String> map = new HashMap<>();
                                // A row without ID gets "0", so it still parses as a number on
                                // tap. The two text fields come back as empty text when absent,
                                // which getView relies on for the no-image case.
                                map.put("ID", row.getPropertySafelyAsString("ID", "0"));
                                map.put("ProductGroupName", row.getPrimitivePropertySafelyAsString("ProductGroupName"));
                                map.put("ProductImageFilePath", row.getPrimitivePropertySafelyAsString("ProductImageFilePath"));
                                arrlist.add(map);
                            }
                        }
                        lstvw_product.setAdapter(new ProductListAdapter(ProductListActivity.this, arrlist));
                    } else {
                        Toast.makeText(getApplicationContext(), response.getPrimitivePropertySafelyAsString("ErrorMessage"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Null covers every failure in doInBackground, not only a lost connection.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds product groups to listitem_product rows: name, and the image with a progress bar
     * shown until Picasso is done.
     */
    public class ProductListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> arraylist;
        Context mContext;

        public ProductListAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
            mContext = context;
            this.arraylist = arraylist;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public Object getItem(int position) {
            return arraylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ProductListHolder kept in each view's tag. Every bind must
         * therefore reset the text, image, spinner visibility and click listener for the current
         * item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ProductListHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_product, null);
                holder = new ProductListHolder(
                        (TextView) convertView.findViewById(R.id.li_product_txt_name),
                        (ImageView) convertView.findViewById(R.id.li_product_img),
                        (LinearLayout) convertView.findViewById(R.id.li_product_ll_main),
                        (ProgressBar) convertView.findViewById(R.id.li_product_progress));
                convertView.setTag(holder);
            } else {
                holder = (ProductListHolder) convertView.getTag();
            }
            final HashMap<String, String> item = arraylist.get(position);
            holder.getTxt_name().setText(item.get("ProductGroupName"));

            String path = item.get("ProductImageFilePath");
            // Shown first on every bind, because a recycled row may still have the spinner hidden
            // from its previous item.
            holder.getProgress().setVisibility(View.VISIBLE);
            if (path.isEmpty()) {
                holder.getImg_product().setImageResource(R.drawable.imgenotfound);
                holder.getProgress().setVisibility(View.GONE);
            } else {
                // Turns the server's relative path into a URL. For example, ~/Images\a b.png
                // becomes URLFORIMAGE followed by Images/a%20b.png.
                String imgpath = path.replace("~/", Utility.URLFORIMAGE).replace("\\", "/").replace(" ", "%20");
                // Picasso cancels any earlier load into the same ImageView, so a recycled row does
                // not end up with the old item's image. Success and error both hide the spinner.
                Picasso.with(mContext)
                        .load(imgpath)
                        .placeholder(R.drawable.imgenotfound)
                        .error(R.drawable.imgenotfound)
                        .into(holder.getImg_product(), new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                holder.getProgress().setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                holder.getProgress().setVisibility(View.GONE);
                            }
                        });
            }

            holder.getLl_main().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric ID; the "0"
                    // default above keeps a missing ID numeric.
                    preferances.saveproductid(getApplicationContext(), Integer.valueOf(item.get("ID")));
                    startActivity(new Intent(getApplicationContext(), ProductDetailsActivity.class));
                    // Finishing removes this list from the stack, so back from the details screen
                    // cannot return here through it.
                    finish();
                }
            });
            return convertView;
        }
    }
}
