/*
 * Shows open service requests ten per page, fetched from a SOAP service by the inner
 * getOpenRequest task, and opens a detail screen when a row is tapped. Fragment fields hold the
 * shared state: pagingcnt is the zero-based page index sent as pageIndex, prefix is the search
 * text, and listpartners holds the rows the adapter shows. The next and previous buttons and the
 * search box change pagingcnt or prefix and may then start a new getOpenRequest, which reads those
 * fields on its background thread. onPostExecute parses the reply and swaps in a new adapter when
 * rows came back; on failure it steps pagingcnt back, and every path clears flagloading.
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

public class ServicereqOpenFragment extends Fragment {
    /**
     * Rows of the page now on screen; null until the first non-empty page loads, and the same list
     * object is given to the adapter, so a list position indexes it directly.
     */
    ArrayList<ServiceRequestClass> listpartners;
    ListView listvw_partners;
    ProgressDialog progress;
    /**
     * The page label always shows pagingcnt + 1, so index 0 is displayed as "1".
     */
    int pagingcnt = 0; // page index, starting from 0
    ImageButton btnnext, btnprevious, btnSearch;
    TextView txt_pageindex;
    AutoCompleteTextView autotxt_search;
    /**
     * Sent as the prefix property on every request; stays "" until the search box sets it.
     */
    String prefix = "";
    /**
     * 1 while a search-started fetch is running, 0 otherwise; only the search listener sets it to
     * 1, and every path of onPostExecute sets it back to 0.
     */
    int flagloading = 0;
    /**
     * Toolbar title, hidden while the search field is open.
     */
    TextView mText;
    ListView listView;

    public ServicereqOpenFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_servicereq_open, container, false);
        // Without this the fragment's onCreateOptionsMenu is never called, so the search menu
        // would not appear.
        setHasOptionsMenu(true);

        listvw_partners = (ListView) view.findViewById(R.id.listview);
        btnprevious = (ImageButton) view.findViewById(R.id.btn_previous);
        btnnext = (ImageButton) view.findViewById(R.id.btn_next);
        txt_pageindex = (TextView) view.findViewById(R.id.txt_pagecount);
        // Looked up in the host activity, not in this fragment's view, because the toolbar belongs
        // to the activity.
        mText = (TextView) getActivity().findViewById(R.id.toolbar_title);

        listvw_partners.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The intent below carries no extras, so the selected id and this flag reach the
                // detail screen only through preferances.
                preferances.savefromisclosed(getActivity().getApplicationContext(), 0);
                int pageid = listpartners.get(position).getId();
                preferances.saverequestid(getActivity().getApplicationContext(), pageid);
                Intent CustomerServiceRequestDetailActivity = new Intent(getActivity().getApplicationContext(), CustomerServiceRequestDetailActivity.class);
                startActivity(CustomerServiceRequestDetailActivity);
                // Finishing the host activity means going back from the detail screen does not
                // return to this list.
                getActivity().finish();
            }

        });
        //====================onclicklistner===================

        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (listpartners.size() > 0) {
                        btnnext.setVisibility(View.VISIBLE);
                        if (pagingcnt == 0) {

                            int tempcnt = pagingcnt;
                            btnprevious.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), "It's end! You cannot go back.", Toast.LENGTH_SHORT).show();

                        } else {
                            pagingcnt = pagingcnt - 1;
                            int tempcnt = pagingcnt;

                            if (pagingcnt == listpartners.size() - 1) {
                                btnnext.setVisibility(View.GONE);
                            } else {
                                btnnext.setVisibility(View.VISIBLE);
                            }

                            if (pagingcnt == 0) {
                                btnprevious.setVisibility(View.GONE);
                            } else {
                                btnprevious.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //====================onclicklistner===================

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listpartners.size() > 0) {
                        pagingcnt = pagingcnt + 1;
                        btnprevious.setVisibility(View.VISIBLE);
                        if (pagingcnt == listpartners.size() - 1) {
                            btnnext.setVisibility(View.GONE);

                        } else {
                            btnnext.setVisibility(View.VISIBLE);

                        }

                        if (pagingcnt == 0) {
                            btnprevious.setVisibility(View.GONE);
                        } else {
                            btnprevious.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //====================onclicklistner===================

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is checked here; if the server reports failure for the new index,
                // onPostExecute steps pagingcnt back by one.
                pagingcnt = pagingcnt + 1;
                int temcntt = pagingcnt + 1;
                // Label is updated before the fetch, so it shows the requested page even while the
                // request is still pending.
                txt_pageindex.setText(temcntt + "");
                if (Utility.isInternetConnected(getActivity())) {
                    new getOpenRequest().execute();

                } else {
                    Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();

                }
            }
        });
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 nothing is fetched; the label is reset to "1" and the user is told
                // they are at the start.
                if (pagingcnt == 0) {
                    int tempcnt = pagingcnt + 1;
                    txt_pageindex.setText(tempcnt + "");

                    Toast.makeText(getActivity(), "It's end! You cannot go back.", Toast.LENGTH_SHORT).show();

                } else {
                    // Example: on index 2 the label becomes "2", and page index 1 is requested.
                    pagingcnt = pagingcnt - 1;
                    int temcntt = pagingcnt + 1;
                    txt_pageindex.setText(temcntt + "");
                    if (Utility.isInternetConnected(getActivity())) {
                        // creating object of AsyncTak
                        new getOpenRequest().execute();

                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();

                    }
                }

            }
        });

        // First load of page index 0 with an empty prefix when the fragment's view is created.
        if (Utility.isInternetConnected(getActivity().getApplicationContext())) {
            //  creating object of AsyncTak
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

        // Returns the superclass result even for home, so the event is still passed on after
        // onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // R.id.action_search must exist in this menu, or the getActionView call below throws.
        inflater.inflate(R.menu.menu_servicesearch, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search text field is looked up five times by id; each call styles the same EditText
        // inside the SearchView.
        searchView.setDrawingCacheBackgroundColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHint("Search");
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextSize(14);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setCursorVisible(true);
        // Searchable configuration comes from the host activity's component, so it depends on that
        // activity's manifest entry.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the toolbar title so the expanded search field has room.
                mText.setVisibility(View.GONE);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mText.setVisibility(View.VISIBLE);

                // Returning false lets the SearchView run its default close handling after the
                // title is restored.
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering is
                // done entirely in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change restarts paging at index 0 and label "1", even when no fetch
                // follows.
                pagingcnt = 0;

                int temcntt = pagingcnt + 1;
                txt_pageindex.setText(temcntt + "");

                // search only when not already loading, with 3+ characters or an empty prefix
                if (flagloading == 0) {
                    // While a fetch is running the new text is ignored entirely, prefix included,
                    // so typing "pum" starts a fetch and "pump" typed before it finishes fetches
                    // nothing.
                    prefix = newText.toString();
                    // Example: "pu" (2 chars) fetches nothing, "pum" fetches, and clearing the
                    // field to "" fetches the unfiltered list.
                    if (prefix.length() >= 3 || prefix.length() == 0) {
                        if (Utility.isInternetConnected(getActivity().getApplicationContext())) {
                            // Set before execute so further keystrokes are dropped until
                            // onPostExecute clears it.
                            flagloading = 1;
                            // creating object of AsyncTak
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

    /**
     * Loads one page of open service requests and shows them in the list.
     */
    class getOpenRequest extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Each task is a new instance, so this starts null and stays null if the call or cast
         * below fails.
         */
        SoapObject result;

        @Override
        protected void onPreExecute() {

            // Overwrites the fragment's progress field on each run; non-cancelable so the user
            // cannot dismiss it before onPostExecute does.
            progress = new ProgressDialog(getActivity(), R.style.progress_bar_style);
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            // The SOAP action is the same namespace as the request plus the method name.
            String SOAP_ACTION = "http://tempuri.org/" + Utility.GET_ALLSERVICEREQUESTS;

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ALLSERVICEREQUESTS);
            // dotNet switches serialization to the .NET-compatible form.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getActivity()));
            request.addProperty("MachineCode", preferances.getdeviceid(getActivity()));
            // Fixed at 1 for every request made from this screen.
            request.addProperty("ticketStatusID",1);
            // Page size of 10 rows is what makes one pagingcnt step equal one screen of rows.
            request.addProperty("pageSize", 10);
            // pagingcnt and prefix are read here on the background thread, after the UI thread set
            // them.
            request.addProperty("pageIndex", pagingcnt);
            request.addProperty("prefix", prefix);

            System.out.println(Utility.URL);
            System.out.println(Utility.GET_ALLSERVICEREQUESTS);

            envelope.setOutputSoapObject(request);

            try {
                HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                try {
                    // Each transport failure is only logged here, so execution still falls through
                    // to read bodyIn.
                    transport.call(SOAP_ACTION, envelope);

                } catch (org.xmlpull.v1.XmlPullParserException
                        xppe) {
                    xppe.printStackTrace();
                } catch (
                        SocketTimeoutException socx) {
                    socx.printStackTrace();
                } catch (java.net.
                        SocketException
                        se) {
                    se.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                // After a failed call bodyIn can be null, giving a null result; if it holds
                // something that is not a SoapObject the cast throws and the outer catch leaves
                // result null.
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
                    // Dismissed here for every non-null result, before the reply is inspected; the
                    // try ignores a dialog that can no longer be dismissed.
                    progress.dismiss();
                } catch (Exception e) {
                }
                try {
                    if (!Utility.isInternetConnected(getActivity())) {
                        flagloading = 0;
                        Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        // The reply is walked by position: the first child of the body, its second
                        // child, that child's second child, then its first child, whose children
                        // are the rows.
                        SoapObject response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        // The flag is compared as the exact string "true", so any other text,
                        // differing case included, takes the failure branch.
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject data = (SoapObject) response.getProperty(1);
                            System.out.println("Result1 is : " + data.toString());
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                            System.out.println("Result4 is : " + dataSet.toString());
                            // A count of 0 yields an empty rows list, which the check below treats
                            // as nothing to show.
                            int cnt = dataSet.getPropertyCount();
                            System.out.println("Count is : " + cnt);
                            ArrayList<ServiceRequestClass> rows = new ArrayList<ServiceRequestClass>();
                            for (int j = 0; j < cnt; j++) {
                                SoapObject row = (SoapObject) dataSet.getProperty(j);
                                int auto_id = Integer.valueOf(row.getPropertySafelyAsString("ID", "0"));
                                // The Safely getters keep a missing column from throwing.
                                String EmployeeName = row.getPrimitivePropertySafelyAsString("EmployeeName");
                                String REQCode = row.getPrimitivePropertySafelyAsString("ServiceRequestCode");
                                String ReqDate = row.getPrimitivePropertySafelyAsString("SRDate");
                                String ticketstatus = row.getPrimitivePropertySafelyAsString("TicketStatus");


                                // Constructor order is id, request code, date, employee name,
                                // status, which differs from the order the fields are read above.
                                rows.add(new ServiceRequestClass(
                                        auto_id,
                                        REQCode,
                                        ReqDate,
                                        EmployeeName,
                                        ticketstatus));

                            }
                            // An empty page leaves the previous list and adapter in place, so the
                            // old rows stay visible.
                            if (rows.size() > 0) {
                                // Replacing listpartners together with the adapter keeps
                                // item-click positions in step with what is shown.
                                listpartners = rows;
                                // Re-enables next after an earlier failure disabled it.
                                btnnext.setEnabled(true);
                                listvw_partners.setAdapter(new ServiceRequestAdapter(getActivity(), listpartners));
                            }
                            flagloading = 0;
                        } else {
                            // On failure pagingcnt steps back to the page still shown, and the
                            // label shows its number: index 3 fails, index 2 shows "3".
                            btnnext.setEnabled(false);
                            flagloading = 0;
                            if (pagingcnt > 0) {
                                pagingcnt = pagingcnt - 1;
                                txt_pageindex.setText(pagingcnt + 1 + "");
                            }
                            // Read only after paging is rolled back, so the rollback happens on
                            // both the logout and the toast paths below.
                            String ErrorMessage = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                            // Only this exact message, compared ignoring case, is handed to
                            // Validation.Logoutautometic; any other message, including an empty
                            // one, is shown as a toast.
                            if (!ErrorMessage.isEmpty() && ErrorMessage.equalsIgnoreCase("UnAuthorized User")) {
                                Validation.Logoutautometic(getActivity());

                            } else {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {
                                }
                                Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or cast error in the reply lands here: only flagloading is reset,
                    // with no toast, no change to the list and no rollback of pagingcnt.
                    e.printStackTrace();
                    flagloading = 0;
                }
            } else {
                // Unlike the other dismiss calls this one is not wrapped, so an exception from it
                // reaches the caller before flagloading is cleared.
                progress.dismiss();
                flagloading = 0;
                Toast.makeText(getActivity(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
