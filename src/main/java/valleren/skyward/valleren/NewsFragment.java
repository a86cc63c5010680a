/*
 * Loads a list of news items from a SOAP service and shows them in a list, opening a details
 * screen when a row is tapped. onCreate checks connectivity and either shows a toast or starts
 * FetchNews, which sends typeID 1 and an empty date off the main thread. On the UI thread,
 * onPostExecute walks the nested response, builds NewsClass entries and binds them to the list
 * through NewsAdapter. The task is started in onCreate, before onCreateView assigns
 * listAnnouncement, and the click listener reads the same arrAnnouncements list the task filled.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import valleren.skyward.valleren.Adapter.NewsAdapter;
import valleren.skyward.valleren.Model.NewsClass;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NewsFragment extends Fragment {

    /**
     * Assigned in onCreateView; onPostExecute reads it to attach the adapter and as the context
     * for the failure toast.
     */
    ListView listAnnouncement;
    /**
     * Rebuilt on every successful response and handed to the adapter, so a tapped row's position
     * indexes the item it displays.
     */
    ArrayList<NewsClass> arrAnnouncements;
    ArrayList<NewsClass> arrAnnouncementsdetails;
    /**
     * shortTitle, desc and imagepath are scratch values overwritten for each row in the parse
     * loop.
     */
    String shortTitle;
    String priority;
    String applydatepass = "";
    Calendar c;
    String imagepath = "";
    String desc = "";

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // When offline no request is made, so the list stays empty until the fragment is created
        // again.
        if(!Utility.isInternetConnected(getActivity()))
        {
            Toast.makeText(getActivity(),"Please Check your Internet Connection",Toast.LENGTH_SHORT).show();
        }
        else
        {
            new FetchNews().execute();
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        listAnnouncement = (ListView) view.findViewById(R.id.listnews);
        listAnnouncement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    // Valid only once the adapter is set, since the adapter was built from this
                    // same list.
                    NewsClass newsClass = arrAnnouncements.get(position);
                    preferances.saveNewsClass(getActivity(), newsClass);
                    Intent i = new Intent(getActivity(), NewsDetailsActivity.class);
                    i.putExtra("tabPosition",0);
                    startActivity(i);
                    // Finishes the hosting activity right after launching the details screen,
                    // taking it off the back stack.
                    getActivity().finish();

            }
        });
        return view;
    }


    class FetchNews extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;

        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_NEWSEVENTS);
            request.addProperty("typeID", 1);
            request.addProperty("date", "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag makes the request serialize in the form a .NET web service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            // Transport and parse failures are only logged, and bodyIn is read either way; if it
            // is not a SoapObject the cast throws, the outer catch logs it and result stays null.
            try {
                try {
                    HttpTransportSE httpTransportSE = new HttpTransportSE(Utility.URL);
                    String SOAP_ACTION = "http://tempuri.org/" + Utility.GET_NEWSEVENTS;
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
            // A null result is how onPostExecute learns the call failed.
            return result;
        }

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Wrapped: after a rotation the dialog's window is already gone.
                    progress.dismiss();
                } catch (Exception e) {
                }
                try {
                    // Expected shape: result, then child 0 (the response), holding IsSucceed and
                    // Data; Data's child 1 holds a child 0 whose children are the rows.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    System.out.println(response.getProperty("IsSucceed"));

                    // Compares the flag's text exactly, so only the literal "true" counts as
                    // success; "True" takes the error branch.
                    if (response.getProperty("IsSucceed").toString().equals("true")) {
                        SoapObject data = (SoapObject) response.getProperty("Data");
                        System.out.println("Result1 is : " + data.toString());

                        SoapObject diffgram = (SoapObject) data.getProperty(1);
                        System.out.println("Result3 is : " + diffgram.toString());

                        SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                        System.out.println("Result4 is : " + dataSet.toString());
                        // With zero rows the list stays empty and no adapter is set below.
                        int Count = dataSet.getPropertyCount();
                        System.out.println("Count is : " + Count);

                        arrAnnouncements = new ArrayList<>();
                        arrAnnouncementsdetails = new ArrayList<>();
                        for (int i = 0; i < Count; i++) {
                            SoapObject row = (SoapObject) dataSet.getProperty(i);
                                shortTitle = row.getPrimitivePropertySafelyAsString("ShortTitle").toString();
                                desc = row.getPrimitivePropertySafelyAsString("DetailedDesc").toString();
                                imagepath = row.getPrimitivePropertySafelyAsString("NewsImagePath");
                                // Expands each "~" to the image base URL and turns backslashes
                                // into slashes, so "~\Images\a.jpg" becomes URLFORIMAGE followed
                                // by "/Images/a.jpg".
                                imagepath = imagepath.replace("~",Utility.URLFORIMAGE);
                               imagepath = imagepath.replace("\\","/");

                                arrAnnouncements.add(new NewsClass(shortTitle,desc,imagepath));
                        }
                        if(arrAnnouncements.size()>0)
                        {
                            NewsAdapter adapter = new NewsAdapter(getActivity(),arrAnnouncements);
                            listAnnouncement.setAdapter(adapter);
                        }
                    } else {
                        // Only an ErrorMessage equal, ignoring case, to "UnAuthorized User"
                        // triggers an automatic logout; any other message is ignored.
                        String Msg = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                        if (!Msg.isEmpty() && Msg.equalsIgnoreCase("UnAuthorized User")) {
                            Validation.Logoutautometic(getActivity());
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                }
                Toast.makeText(listAnnouncement.getContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
