/*
 * Shows one page of service requests, fetched from a SOAP web service with ticketStatusID fixed at
 * 2, along with previous/next paging and a prefix search in the options menu. Every fetch runs in
 * the getOpenRequest AsyncTask, which reads the shared fields pagingcnt and prefix when it runs.
 * On a successful non-empty page it replaces listpartners and the list adapter; on a failed page
 * it steps pagingcnt back. Loads start when the menu becomes visible, when the previous/next
 * buttons change pagingcnt, and when the search text changes, which also resets pagingcnt to 0.
 * flagloading blocks new search loads while one is running, and each branch of onPostExecute
 * clears it. Tapping a row stores its id in preferances and opens ServiceRequestDetailsActivity.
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

public class TrackServicerequestClosedFragment extends Fragment {
    ListView listView, listvw_partners;
    ArrayList<ServiceRequestClass> listpartners;
    ImageButton btnprevious, btnnext, btnSearch;
    TextView txt_pageindex;
    /**
     * Zero-based page number sent as pageIndex, while txt_pageindex shows pagingcnt + 1; for
     * example, pagingcnt 2 is labelled "3".
     */
    int pagingcnt = 0;
    ProgressDialog progress;
    TextView mTitle, mText;
    AutoCompleteTextView autotxt_search;
    /**
     * Search text sent with every request, including page changes, so paging stays inside the
     * current search.
     */
    String prefix = "";
    /**
     * Set to 1 only when a search-triggered load starts; only onQueryTextChange checks it, so
     * button and visibility loads can still overlap a running one.
     */
    int flagloading = 0;

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        // Only a true value starts a load, which uses whatever pagingcnt and prefix currently
        // hold.
        if (menuVisibile) {
            if (Utility.isInternetConnected(getActivity().getApplicationContext())) {
                new getOpenRequest().execute();
            } else
                Toast.makeText(getActivity().getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servicereq_open, container, false);
        setHasOptionsMenu(true);
        listvw_partners = (ListView) view.findViewById(R.id.listview);
        btnprevious = (ImageButton) view.findViewById(R.id.btn_previous);
        btnnext = (ImageButton) view.findViewById(R.id.btn_next);
        txt_pageindex = (TextView) view.findViewById(R.id.txt_pagecount);
        // The title belongs to the host activity's toolbar, so the search view below can hide it
        // while expanded and show it again on close.
        mText = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // init listener

        listvw_partners.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores 1 through savefromisclosed and the tapped row's id before opening the
                // details screen; finishing the host activity afterwards removes the tabs screen
                // from the back stack.
                preferances.savefromisclosed(getActivity().getApplicationContext(), 1);
                int size = listpartners.get(i).getId();
                preferances.saverequestid(getActivity().getApplicationContext(), size);
                Intent intent = new Intent(getActivity().getApplicationContext(), ServiceRequestDetailsActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Button Previous Action..
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listpartners.size() > 0) {
                        btnnext.setVisibility(View.VISIBLE);
                        if (pagingcnt == 0) {
                            pagingcnt = pagingcnt - 0;
                            btnprevious.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), "It's end! You cannot go back.", Toast.LENGTH_SHORT).show();
                        } else {
                            pagingcnt = pagingcnt - 1;
                            int pageIndex = pagingcnt + 1;
                            if (pagingcnt == (listpartners.size() - 1))
                                btnnext.setVisibility(View.GONE);
                            else
                                btnnext.setVisibility(View.VISIBLE);

                            if (pagingcnt == 0)
                                btnprevious.setVisibility(View.GONE);
                            else
                                btnprevious.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Button Next Action.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listpartners.size() > 0) {
                        pagingcnt = pagingcnt + 1;
                        btnprevious.setVisibility(View.VISIBLE);
                        if (pagingcnt == (listpartners.size() - 1))
                            btnnext.setVisibility(View.GONE);
                        else
                            btnnext.setVisibility(View.VISIBLE);

                        if (pagingcnt == 0)
                            btnprevious.setVisibility(View.GONE);
                        else
                            btnprevious.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Advances the page and updates the label before the request returns. If the service then
        // reports failure, onPostExecute puts both back; for example, on page 0 a tap sets
        // pagingcnt to 1 and the label to "2", and a failed reply sets the label to "1" and
        // pagingcnt to 0.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagingcnt = pagingcnt + 1;
                int pageIndex = pagingcnt + 1;
                txt_pageindex.setText(pageIndex + "");
                if (Utility.isInternetConnected(getActivity())) {
                    new getOpenRequest().execute();
                } else
                    Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first page only the label is refreshed and a toast is shown; no request
                // is sent.
                if (pagingcnt == 0) {
                    int pageIndex = pagingcnt + 1;
                    txt_pageindex.setText(pageIndex + "");
                    Toast.makeText(getActivity(), "It's end! You cannot go back.", Toast.LENGTH_SHORT).show();
                } else {
                    // Steps back one page and refetches it with the current prefix.
                    pagingcnt = pagingcnt - 1;
                    int pageIndex = pagingcnt + 1;
                    txt_pageindex.setText(pageIndex + "");
                    if (Utility.isInternetConnected(getActivity())) {
                        new getOpenRequest().execute();
                    } else
                        Toast.makeText(getActivity().getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The search item needs no handling here, because the SearchView set up in
            // onCreateOptionsMenu handles its own input.
            case R.id.action_search:
                break;
            case R.id.home:
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one page fetch. onPreExecute shows a non-cancelable dialog on the UI thread,
     * doInBackground makes the SOAP call, and onPostExecute dismisses the dialog and applies the
     * result on the UI thread.
     */
    class getOpenRequest extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Stays null if the call cannot be made or bodyIn is not a SoapObject; that null reaches
         * the else branch of onPostExecute.
         */
        SoapObject result;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(getActivity(), R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // The same namespace-plus-method pair forms the SOAPAction passed to htse.call below.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ALLSERVICEREQUESTS);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to format the envelope the way .NET web services expect.
            envelope.dotNet = true;
            request.addProperty("Token", preferances.getAuthenticationToken(getActivity()));
            request.addProperty("MachineCode", preferances.getdeviceid(getActivity()));
            request.addProperty("ticketStatusID", 2);
            // Ten rows per page; pagingcnt is sent as is, so the first page goes out as pageIndex
            // 0.
            request.addProperty("pageSize", 10);
            request.addProperty("pageIndex", pagingcnt);
            request.addProperty("prefix", prefix);
            System.out.println(Utility.URL);
            envelope.setOutputSoapObject(request);
            try {
                HttpTransportSE htse = new HttpTransportSE(Utility.URL);
                // Network and parse errors from the call are only logged, and execution still goes
                // on to read bodyIn.
                try {
                    htse.call("http://tempuri.org/" + Utility.GET_ALLSERVICEREQUESTS, envelope);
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
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject != null)   // Success call webservice
            {
                try {
                    try {
                        // The dismiss is wrapped in its own try so that a dialog which is already
                        // gone cannot stop the parsing below.
                        progress.dismiss();
                    } catch (Exception e) {

                    }
                    if (Utility.isInternetConnected(getActivity())) {
                        // The reply is walked by position: property 0 is the result holding
                        // IsSucceed, its property 1 holds the data, that object's property 1 is
                        // the diffgram, and the diffgram's property 0 holds one child per row.
                        SoapObject response = (SoapObject) soapObject.getProperty(0);
                        // to check success or failed response.
                        System.out.println(response.getProperty("IsSucceed"));
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            //--------------data
                            SoapObject data = (SoapObject) response.getProperty(1);
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                            System.out.println("Result4 is : " + dataSet.toString());
                            int count = dataSet.getPropertyCount();
                            System.out.println("Count is : " + count);
                            ArrayList<ServiceRequestClass> rows = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                SoapObject row = (SoapObject) dataSet.getProperty(i);
                                int id = Integer.valueOf(row.getPropertySafelyAsString("ID", "0"));
                                String CustomerName = row.getPrimitivePropertySafelyAsString("CustomerName");
                                String SRcode = row.getPrimitivePropertySafelyAsString("ServiceRequestCode");
                                String SRDate = row.getPrimitivePropertySafelyAsString("SRDate");
                                String ticketstatus = row.getPrimitivePropertySafelyAsString("TicketStatus");
                                rows.add(new ServiceRequestClass(id, SRcode, SRDate, CustomerName, ticketstatus));
                            }
                            // An empty page leaves the previous list, adapter and rows in place.
                            if (rows.size() > 0) {
                                listpartners = rows;
                                btnnext.setEnabled(true);
                                listvw_partners.setAdapter(new ServiceRequestAdapter(getActivity(), listpartners));
                            }

                            flagloading = 0;
                        } else {
                            btnnext.setEnabled(false);
                            flagloading = 0;
                            // After a failed page pagingcnt steps back to the last page that loaded,
                            // and the label shows its number; on page 0 it stays as is.
                            if(pagingcnt>0)
                                txt_pageindex.setText(pagingcnt-- + "");
                            String errormessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // This exact message, compared ignoring case, logs the user out
                            // instead of showing a toast.
                            if (!errormessage.isEmpty() && errormessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getActivity());
                            } else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {
                                }
                                Toast.makeText(getActivity(), errormessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        flagloading = 0;
                        Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    flagloading = 0;
                }
            } else {
                // A null result means the call produced no usable body.
                progress.dismiss();
                flagloading = 0;
                Toast.makeText(getActivity(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_servicesearch, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        // The cast requires the action_search item in menu_servicesearch to use the support
        // SearchView as its action view.
        searchView = (android.support.v7.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setDrawingCacheBackgroundColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHint("Search");
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextSize(14);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setCursorVisible(true);
        // Ties the search view to the host activity's searchable configuration through
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar title is hidden while the search field is expanded, so the two do
                // not overlap.
                mText.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new android.support.v7.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mText.setVisibility(View.VISIBLE);
                // Returning false lets the SearchView carry out its default collapse after the
                // title is restored.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens as the text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change returns to the first page and its label, even when no request
                // follows.
                pagingcnt = 0;
                int pageIndex = pagingcnt + 1;
                txt_pageindex.setText(pageIndex + "");
                // While a search load is running the new text is not stored in prefix, so typing
                // during a load does not change the query that is sent.
                if (flagloading == 0) {
                    prefix = newText.toString();
                    // Loads only at three or more characters, or when the box is cleared; for
                    // example, "ab" sends nothing, "abc" sends a request, and clearing to "" sends
                    // one with an empty prefix.
                    if (prefix.length() >= 3 || prefix.length() == 0) {

                        if (Utility.isInternetConnected(getActivity().getApplicationContext())) {
                            // Set before execute so that further keystrokes are ignored until
                            // onPostExecute resets the flag to 0.
                            flagloading = 1;
                            new getOpenRequest().execute();
                        } else
                            Toast.makeText(getActivity().getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();

                    }
                }
                // Returning true marks the text change as handled.
                return true;
            }
        });
    }
}
