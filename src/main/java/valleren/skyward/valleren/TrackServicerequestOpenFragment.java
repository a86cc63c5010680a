/*
 * Shows open service requests ten per page, fetched from a SOAP service, with previous and next
 * buttons and a toolbar search that filters by a typed prefix. The zero-based page index pagingcnt
 * and the prefix are shared fields that the button and search handlers set before starting a
 * getOpenRequest task, which reads them on its background thread. The task's onPostExecute parses
 * the reply into rows, replaces the list only when a page has rows, and on failure steps pagingcnt
 * back. Tapping a row stores its id in preferences and opens the details screen in place of the
 * host activity.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import valleren.skyward.valleren.Adapter.ServiceRequestAdapter;
import valleren.skyward.valleren.Model.ServiceRequestClass;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class TrackServicerequestOpenFragment extends Fragment {
    ListView listvw_partners;
    ImageButton btnprevious, btnnext;
    /**
     * Zero-based page index sent as pageIndex; the page label always shows pagingcnt + 1, so index
     * 0 reads "1".
     */
    int pagingcnt = 0;
    TextView txt_pageindex;
    ProgressDialog progress;
    /**
     * Rows of the page on screen; row clicks index into it by list position, which matches because
     * the adapter is built from this same list. It stays null until a page returns at least one
     * row.
     */
    ArrayList<ServiceRequestClass> listpartners;
    TextView mText;
    ListView listView;
    /**
     * Search text sent as the prefix parameter; it is an empty string until the search field first
     * triggers a load.
     */
    String prefix = "";
    AutoCompleteTextView autotxt_search;
    /**
     * Set to 1 only by the search handler while its load runs, and reset to 0 on every exit path
     * of onPostExecute, so text typed meanwhile starts no second load.
     */
    int flagloading = 0;
    ImageButton btnSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
                R.layout.fragment_servicereq_open, container, false);
        // Without this the fragment's onCreateOptionsMenu is never called and the search action is
        // not added.
        setHasOptionsMenu(true);
        listvw_partners = (ListView)view.findViewById(R.id.listview);
        btnprevious = (ImageButton)view.findViewById(R.id.btn_previous) ;
        btnnext = (ImageButton)view.findViewById(R.id.btn_next) ;
        txt_pageindex = (TextView)view.findViewById(R.id.txt_pagecount);
        // The title view belongs to the host activity's toolbar, not this layout; the search view
        // hides and restores it.
        mText = (TextView)getActivity().findViewById(R.id.toolbar_title);
        // Go to service request details activity
        listvw_partners.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The details activity reads the flag and request id back from preferences, not
                // from the intent. Finishing the host means back from details does not return
                // here.
                preferances.savefromisclosed(getActivity().getApplicationContext(), 1);
                int requestid=listpartners.get(position).getId();
                preferances.saverequestid(getActivity().getApplicationContext(), requestid);
                Intent j = new Intent(getActivity().getApplicationContext(), ServiceRequestDetailsActivity.class);
                startActivity(j);
                getActivity().finish();
            }
        });
        btnprevious.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    if(listpartners.size() > 0)
                    {
                        btnnext.setVisibility(View.VISIBLE);
                        if(pagingcnt == 0)
                        {
                            btnprevious.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), "It's end! You cannot go back.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            pagingcnt -= 1;
                            if(pagingcnt == listpartners.size()-1)
                            {
                                btnnext.setVisibility(View.GONE);
                            }
                            else
                            {
                                btnnext.setVisibility(View.VISIBLE);
                            }
                            if(pagingcnt == 0)
                            {
                                btnprevious.setVisibility(View.GONE);
                            }
                            else
                            {
                                btnprevious.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try{
                    if(listpartners.size() > 0)
                    {
                        pagingcnt += 1;
                        btnprevious.setVisibility(View.VISIBLE);
                        if(pagingcnt == listpartners.size()-1)
                        {
                            btnnext.setVisibility(View.GONE);
                        }
                        else
                        {
                            btnnext.setVisibility(View.VISIBLE);
                        }
                        if(pagingcnt == 0)
                        {
                            btnprevious.setVisibility(View.GONE);
                        }
                        else
                        {
                            btnprevious.setVisibility(View.VISIBLE);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The index advances before the load, so the label and the request agree. For
                // example pagingcnt 0 becomes 1, the label shows "2" and pageIndex 1 is requested;
                // if that page fails, onPostExecute steps it back.
                pagingcnt = pagingcnt + 1;
                int intpagecount = pagingcnt + 1;
                txt_pageindex.setText("" + intpagecount);
                if (Utility.isInternetConnected(getActivity()))
                {
                    new getOpenRequest().execute();
                }
                else
                {
                    Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();

                }
            }
        });
        btnprevious.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Page 0 has nothing before it, so no load starts and the label is just reset to
                // "1".
                if(pagingcnt == 0)
                {
                    int intpagecount = pagingcnt + 1;
                    txt_pageindex.setText("" + intpagecount);
                    Toast.makeText(getActivity(), "It's end! You cannot go back.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    pagingcnt = pagingcnt - 1;
                    int intpagecount = pagingcnt + 1;
                    txt_pageindex.setText("" + intpagecount);
                    if (!Utility.isInternetConnected(getActivity())) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        // Load open service requests
                        new getOpenRequest().execute();
                    }

                }
            }
        });
        // Load open service requests
        if (Utility.isInternetConnected(getActivity().getApplicationContext())) {
            // First load: page 0 with an empty prefix.
            new getOpenRequest().execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.home) {
            getActivity().onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }


    @Override

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_servicesearch, menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setDrawingCacheBackgroundColor(Color.WHITE);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setHint("Search");

        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);

        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);

        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextSize(14);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setCursorVisible(true);

        // Links the search view to the host activity's searchable configuration, which decides
        // what a submitted query does.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar title is hidden while the search field is expanded so the two do not
                // overlap.
                mText.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {

                mText.setVisibility(View.VISIBLE);

                // Returning false keeps SearchView's default close behaviour of clearing and
                // collapsing the field.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to SearchView's default handling; loading is
                // driven by text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change resets to page 0 and the label to "1", even when no load follows.
                pagingcnt = 0;
                int intpagecount = pagingcnt + 1;
                txt_pageindex.setText("" + intpagecount);
                // Changes made while a search load is running are dropped, and prefix keeps the
                // text that load was started with.
                if(flagloading == 0)
                {
                    prefix =  s.toString();
                    // Loads only for three or more characters, or for empty text to restore the
                    // unfiltered list. For example "ab" loads nothing, "abc" loads, and clearing
                    // the field loads again.
                    if(prefix.length() >= 3 || prefix.length() == 0)
                    {
                        if (Utility.isInternetConnected(getActivity().getApplicationContext())) {
                            flagloading = 1;
                            new getOpenRequest().execute();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return true;
            }
        });
    }

    class getOpenRequest extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it. It
            // is held in the fragment field that onPostExecute uses.
            progress = new ProgressDialog(getActivity(), R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show(); // display progress dialog
        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            // The namespace plus method name also forms the SOAPAction passed to call below, so
            // both must change together.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ALLSERVICEREQUESTS);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Marks the envelope for .NET-style services, which changes how ksoap2 qualifies
            // element names.
            envelope.dotNet = true;
            request.addProperty("Token", preferances.getAuthenticationToken(getActivity()));
            request.addProperty("MachineCode", preferances.getdeviceid(getActivity()));
            // Status id 1 and a page size of 10 are fixed; only pageIndex and prefix vary between
            // loads.
            request.addProperty("ticketStatusID", 1);
            request.addProperty("pageSize", 10);
            // pagingcnt and prefix are read here on the background thread, so they hold whatever
            // the handlers set before execute.
            request.addProperty("pageIndex",pagingcnt);
            request.addProperty("prefix",prefix);
            System.out.println(Utility.URL);
            System.out.println(Utility.GET_ALLSERVICEREQUESTS);
            envelope.setOutputSoapObject(request);
            try {
                HttpTransportSE httpTransportSE = new HttpTransportSE(Utility.URL);
                try {

                    // Transport and parse errors are only printed; execution goes on to read
                    // bodyIn, which then yields a null result.
                    httpTransportSE.call("http://tempuri.org/" + Utility.GET_ALLSERVICEREQUESTS, envelope);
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
                // If the reply is a SOAP fault, bodyIn is not a SoapObject and the cast throws;
                // the outer catch leaves result null, so onPostExecute shows the connection toast.
                result = (SoapObject) envelope.bodyIn;

                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    // Dismissed in a try because the dialog's window may already be gone if the
                    // fragment was detached.
                    progress.dismiss();
                } catch (Exception e) {

                }
                try {


                    // Connection is checked again here: a non-null result is ignored with a toast
                    // if the device went offline meanwhile.
                    if (!Utility.isInternetConnected(getActivity())) {
                        flagloading = 0;
                        Toast.makeText(getActivity(),
                                "Please Check your Internet Connection",
                                Toast.LENGTH_LONG).show();
                    } else {

                        // Reply shape walked by position: result child 0 is the response holding
                        // IsSucceed; response child 1 is the data, its child 1 the diffgram, the
                        // diffgram's child 0 the row set. A different shape throws and is caught
                        // below.
                        SoapObject response = (SoapObject) result
                                .getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        if (response.getProperty("IsSucceed").toString()
                                .equals("true")) {

                            SoapObject data = (SoapObject) response
                                    .getProperty(1);
                            System.out.println("Result1 is : "
                                    + data.toString());


                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : "
                                    + diffgram.toString());

                            SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                            System.out.println("Result4 is : " + dataSet.toString());

                            // Every child of the row set is treated as one row; zero children
                            // gives an empty page.
                            int Count = dataSet.getPropertyCount();
                            System.out.println("Count is : " + Count);

                            ArrayList<ServiceRequestClass> rows = new ArrayList<ServiceRequestClass>();
                            for (int ii = 0; ii < Count; ii++) {
                                SoapObject row = (SoapObject) dataSet.getProperty(ii);

                                // A missing ID defaults to 0; a non-numeric ID throws
                                // NumberFormatException, which aborts the whole page through the
                                // outer catch.
                                int Id = Integer.valueOf(row
                                        .getPropertySafelyAsString("ID", "0"));

                                // The safe getter does not throw when a field is absent, so a row
                                // with missing text fields is still listed.
                                String cusname = row.getPrimitivePropertySafelyAsString("CustomerName");
                                String spcode = row.getPrimitivePropertySafelyAsString("ServiceRequestCode");
                                String srdate = row.getPrimitivePropertySafelyAsString("SRDate");

                                String ticketstatus = row.getPrimitivePropertySafelyAsString("TicketStatus");
                                rows.add(new ServiceRequestClass(Id, spcode,
                                        srdate, cusname,ticketstatus));
                            }


                            // An empty page leaves the previous list, adapter and rows on screen.
                            if (rows.size() > 0) {
                                listpartners = rows;
                                // Re-enables next after an earlier failed page disabled it.
                                btnnext.setEnabled(true);
                                listvw_partners.setAdapter(new ServiceRequestAdapter(getActivity(),listpartners));
                            }


                            flagloading = 0;
                        }
                        else
                        {
                            // Next is disabled after a failure so the user cannot keep stepping to
                            // pages that fail; a later page with rows enables it again.
                            btnnext.setEnabled(false);
                            flagloading = 0;
                            // On failure pagingcnt steps back to the page still shown, and the
                            // label shows its one-based number. For example, pagingcnt 3 fails,
                            // becomes 2 and shows "3".
                            if(pagingcnt > 0)
                            {
                                pagingcnt = pagingcnt - 1;
                                txt_pageindex.setText("" + (pagingcnt + 1));
                            }
                            String rspns = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // An unauthorized reply logs the user out instead of showing the
                            // message; the match ignores case.
                            if (!rspns.isEmpty() && rspns.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getActivity());
                            } else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {

                                }

                                Toast.makeText(getActivity(), rspns, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    flagloading = 0;
                }
            } else {
                // A null result covers both transport failures and SOAP faults, which all show the
                // same connection message.
                progress.dismiss();
                flagloading = 0;
                Toast.makeText(getActivity(), "Check your Internet Connection",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
