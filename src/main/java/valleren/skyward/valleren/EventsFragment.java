/*
 * Loads the event list from a SOAP web service and lets the user open one event in detail.
 * onCreate starts the FetchNews task only when a connection is present. The task runs the call off
 * the main thread. Back on the main thread, it turns each returned row into two parallel entries:
 * a display item for NewsAdapter and a full EventsClass record. The list view bound in
 * onCreateView is shared with the task, which sets its adapter, and with the click handler, which
 * uses the tapped position to pick the matching record from the second list.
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
import valleren.skyward.valleren.Model.EventsClass;
import valleren.skyward.valleren.Model.NewsClass;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class EventsFragment extends Fragment{
    /**
     * Bound in onCreateView; the task later sets its adapter and uses its context for the failure
     * toast.
     */
    ListView listAnnouncement;
    /**
     * Display items for NewsAdapter, rebuilt from scratch on each successful response; stays null
     * until then.
     */
    ArrayList<NewsClass>arrAnnouncements;
    /**
     * Kept index-aligned with arrAnnouncements: entry i of both lists comes from the same response
     * row, which is what lets the click position select the right record.
     */
    ArrayList<EventsClass>arrAnnouncementsdetails;
    /**
     * Per-row scratch values overwritten on each loop pass, so after parsing they hold the last
     * row's values.
     */
    String imagepath="", priority, shortTitle, eventLocation="", applydatepass="",desc="";
    Calendar c;





    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getArguments();

        // Without a connection no request is made, the lists stay null and the list view stays
        // empty.
        boolean isinternetconnected = Utility.isInternetConnected(getActivity());
        //this checking for checking internet connection
        if (!isinternetconnected) {
            Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            new FetchNews().execute();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        listAnnouncement=(ListView) view.findViewById(R.id.listnews);
        // The tapped position is used directly as an index into arrAnnouncementsdetails, so the
        // adapter must show arrAnnouncements in list order for the two to match.
        listAnnouncement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                EventsClass objEvents = arrAnnouncementsdetails.get(position);
                // The chosen event is handed over through preferances rather than as intent
                // extras; only the tab index travels in the intent.
                preferances.saveEventsClass(getActivity(),objEvents);
                Intent intent=new Intent(getActivity(),EventsActivity.class);
                intent.putExtra("tabPosition",1);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so Back from
                // EventsActivity does not return here.
                getActivity().finish();

            }
        });


        return view;
    }




    /**
     * Calls the events web method and, on success, builds both lists and sets the adapter. Any
     * transport or parse failure ends with a null result and a connection toast, and the dialog is
     * dismissed on both branches.
     */
    class FetchNews extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute on both the non-null and the
         * null-result path.
         */
        private ProgressDialog progress;
        SoapObject result = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Please wait...");
            // Not cancelable, so the user cannot close it while the call is running.
            progress.setCancelable(false);
            progress.show();

        }


        @Override
        protected SoapObject doInBackground(Void... params) {


            // The SOAP action passed to call below is this namespace plus the same method name, so
            // both must change together.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_NEWSEVENTS);
            request.addProperty("typeID", 2);
            request.addProperty("date", "");
            SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the form .NET web services
            // expect.
            envolope.dotNet = true;
            envolope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                // Transport and parsing errors are only printed here; execution still falls
                // through to read bodyIn, which stays null when the call failed before a response
                // was parsed.
                try {
                    HttpTransportSE objHttpTransportSE = new HttpTransportSE(Utility.URL);
                    objHttpTransportSE.call("http://tempuri.org/" + Utility.GET_NEWSEVENTS, envolope);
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

                // If bodyIn holds anything other than a SoapObject, the cast throws and the outer
                // catch leaves result null, which onPostExecute reports as a connection problem.
                result = (SoapObject) envolope.bodyIn;

                System.out.println("exec in try") ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {


            super.onPostExecute(result);

            if(result!=null) {


                try {
                    // Wrapped: after a rotation the dialog's window is already gone.
                    progress.dismiss();
                } catch (Exception e) {
                }



                try {

                    // The body's first property is the response wrapper, read by name for
                    // IsSucceed, Data and ErrorMessage.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    System.out.println(response.getProperty("IsSucceed"));

                    // Success requires the exact string true; any other value goes to the error
                    // branch.
                    if (response.getProperty("IsSucceed").toString().equals("true")) {
                        SoapObject data = (SoapObject) response.getProperty("Data");
                        System.out.println("Result1 is : " + data.toString());
                        // Data's child at index 1 is the diffgram, and its first child is the
                        // table whose children are the rows; a different nesting throws and is
                        // caught below, leaving the list unchanged.
                        SoapObject diffgram = (SoapObject) data.getProperty(1);
                        System.out.println("Result3 is : " + diffgram.toString());
                        SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                        System.out.println("Result4 is : " + dataSet.toString());
                        // With zero rows both lists end up empty and no adapter is set.
                        int count = dataSet.getPropertyCount();
                        System.out.println("Count is : " + count);
                        arrAnnouncements=new ArrayList<NewsClass>();
                        arrAnnouncementsdetails=new ArrayList<>();

                        for (int i = 0; i < count; i++) {
                            SoapObject row = (SoapObject) dataSet.getProperty(i);
                            // The Safely getters return an empty string instead of throwing when a
                            // field is missing, which the isEmpty check below depends on.
                            shortTitle = row.getPrimitivePropertySafelyAsString("ShortTitle").toString();
                            eventLocation = row.getPrimitivePropertySafelyAsString("EventLocation").toString();
                            desc = row.getPrimitivePropertySafelyAsString("DetailedDesc").toString();
                            String startdate = row.getPrimitivePropertySafelyAsString("EventStartDate").toString();
                            String enddate = row.getPrimitivePropertySafelyAsString("EventEndDate").toString();
                            String eventlocation = row.getPrimitivePropertySafelyAsString("EventLocation");
                            // Formatted dates go only into the detail record; the list item shows
                            // title and location.
                            String eventstartdate = Utility.formatMMMDatedetailsedt(startdate);
                            String eventsenddate = Utility.formatMMMDatedetailsedt(enddate);
                            String NewsDate="";
                            // Builds the list text: title Expo with location Hall A gives Expo, a
                            // newline, then Hall A; an empty location gives just Expo.
                            if (eventLocation.isEmpty()) {

                                NewsDate =shortTitle;


                            } else {

                                NewsDate =shortTitle+"\n"+eventLocation;
                            }
                            imagepath = row.getPrimitivePropertySafelyAsString("NewsImagePath");
                            // Rewrites the server path to a URL: ~\img\a.jpg becomes URLFORIMAGE
                            // followed by /img/a.jpg, since the tilde is replaced first and every
                            // backslash then becomes a slash.
                            imagepath = imagepath.replace("~", Utility.URLFORIMAGE);
                            imagepath = imagepath.replace("\\", "/");

                            // Both lists are appended in the same pass to keep their indexes
                            // aligned.
                            arrAnnouncements.add(new NewsClass(NewsDate, desc, imagepath));
                            arrAnnouncementsdetails.add(new EventsClass(shortTitle, desc, imagepath,eventstartdate,eventsenddate,eventlocation));
                        }
                        if (arrAnnouncements.size()>0)
                        {

                            listAnnouncement.setAdapter(new NewsAdapter(getActivity(), arrAnnouncements));
                        }
                    } else {
                        // Only the message UnAuthorized User, compared ignoring case, triggers
                        // automatic logout; any other failure shows no message.
                        String message = response.getPrimitivePropertySafelyAsString("ErrorMessage").toString();
                        if (!message.isEmpty() && message.equalsIgnoreCase("UnAuthorized User")) {
                            Validation.Logoutautometic(getActivity());
                        }

                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Malformed responses are printed and otherwise ignored, so the user sees an
                    // empty list and no toast.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{

                try {
                    progress.dismiss();
                } catch (Exception e) {
                }
                // The toast takes its context from the list view, so it relies on onCreateView
                // having run.
                Toast.makeText(listAnnouncement.getContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }

    }
}
