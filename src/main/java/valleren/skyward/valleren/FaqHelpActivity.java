/*
 * Loads frequently asked questions from a SOAP web service and shows them in a list. onCreate
 * starts the getFAQByID task only when a connection is present. The task calls the service off the
 * main thread, then on the main thread groups the returned rows by QuestionID. Each distinct ID,
 * in order of first appearance, becomes one FAQClass whose answer text joins the answers of all
 * rows with that ID as bullets. The progress dialog is an activity field created by the task and
 * dismissed on every result path, and Back returns to DashboardActivity.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import valleren.skyward.valleren.Adapter.FAQAdapter;
import valleren.skyward.valleren.Model.FAQClass;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class FaqHelpActivity extends AppCompatActivity {
    /**
     * Created by the task's onPreExecute and dismissed from onPostExecute; kept on the activity so
     * every branch there can reach it.
     */
    ProgressDialog progress;
    ListView lstvw_faq;
    /**
     * Created once with the activity and only appended to, so it holds one entry per distinct
     * question after a successful load.
     */
    ArrayList<FAQClass> arrfaq = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_help);
        setTitle(getResources().getString(R.string.titlefaqhelp));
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

        lstvw_faq = (ListView)findViewById(R.id.faq_listview);

        // Without a connection no request is made and the list stays empty.
        if (Utility.isInternetConnected(getApplicationContext()))
        {

            new getFAQByID().execute();
        }
        else
        {
            Validation.showToast(getApplicationContext(),getResources().getString(R.string.checkinternetconnection));
        }
    }
    @Override
    public void onBackPressed() {
        // Both the Back key and the toolbar arrow end by opening DashboardActivity with the slide
        // transition.
        super.onBackPressed();

        Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }


    class getFAQByID extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result = null;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Themed with progress_bar_style and not cancelable, so it stays up until
            // onPostExecute dismisses it.
            progress = new ProgressDialog(FaqHelpActivity.this, R.style.progress_bar_style);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            // The request carries no parameters; the SOAP action below is this namespace plus
            // GET_FAQ, so both must change together.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_FAQ);

            SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the form .NET web services
            // expect.
            envolope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envolope.setOutputSoapObject(request);

            try {
                // Call errors are only printed; bodyIn then stays null and the null branch of
                // onPostExecute shows the connection toast.
                try {

                    HttpTransportSE objHttpTransportSE = new HttpTransportSE(Utility.URL);

                    objHttpTransportSE.call("http://tempuri.org/" + Utility.GET_FAQ, envolope);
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

                // A body that is not a SoapObject makes this cast throw; the outer catch then
                // leaves result null.
                result = (SoapObject) envolope.bodyIn;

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
                    progress.dismiss();
                } catch (Exception ed) {
                    //ignore for now.
                }
                try {
                    // The connection is checked again after the response arrives; if it dropped in
                    // the meantime, the response is discarded and only a toast is shown.
                    if (!Utility.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();

                    } else {
                        // Unlike the name lookup for IsSucceed, Data is taken by index 1, so the
                        // response must keep that property second.
                        SoapObject response = (SoapObject) result.getProperty(0);
                        System.out.println(response.getProperty("IsSucceed"));
                        ArrayList<Integer> faqid = new ArrayList<>();
                        if (response.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject data = (SoapObject) response.getProperty(1);
                            System.out.println("Result1 is : " + data.toString());
                            // Data's child at index 1 is the diffgram, and its first child holds
                            // one child per row.
                            SoapObject diffgram = (SoapObject) data.getProperty(1);
                            System.out.println("Result3 is : " + diffgram.toString());
                            SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
                            System.out.println("Result4 is : " + dataSet.toString());
                            int count = dataSet.getPropertyCount();
                            System.out.println("Count is : " +count);
                            // collect the distinct question ids
                            for (int i = 0; i<count; i++) {
                                SoapObject row = (SoapObject) dataSet.getProperty(i);
                                String question = row.getPrimitivePropertySafelyAsString("Question");
                                String answer = row.getPrimitivePropertySafelyAsString("Answer");
                                // Rows without QuestionID get the default 0 and group together; a
                                // non-numeric value throws NumberFormatException, which the final
                                // catch handles, so nothing is shown.
                                int ID = Integer.valueOf(row.getPropertySafelyAsString("QuestionID","0"));

                                // The first ID is added here, then found by the scan below, so it
                                // is not added twice; IDs 5, 3, 5 give the list 5, 3.
                                if(faqid.size()==0){
                                    faqid.add(ID);
                                }

                                boolean flag = false;
                                for(int k=0; k<faqid.size(); k++){
                                    if(ID==faqid.get(k)){
                                        flag = true;
                                        break;
                                    }
                                }
                                if(!flag){
                                    faqid.add(ID);
                                }

                            }

                            // join all answers of each question into one bulleted text
                            for(int l = 0; l<faqid.size(); l++){
                                // Each distinct ID rescans all rows, so the work grows with the
                                // number of IDs times the number of rows.
                                String answer = "";
                                String Question = "";
                                int qid = 0;
                                for (int j = 0; j<count; j++) {
                                    SoapObject row = (SoapObject) dataSet.getProperty(j);
                                    String question = row.getPrimitivePropertySafelyAsString("Question");
                                    String answers = row.getPrimitivePropertySafelyAsString("Answer");
                                    int ID = Integer.valueOf(row.getPropertySafelyAsString("QuestionID","0"));

                                    // faqid.get(l) is unboxed against the int ID, so this compares
                                    // values rather than Integer references.
                                    if(faqid.get(l)==ID){
                                        // Answers A and B for one ID give bullet A, a blank line,
                                        // then bullet B, once the trim below removes the trailing
                                        // newlines.
                                        answer = answer+ "\u2022 "+answers+"\n\n";
                                        qid = ID;
                                        // The question text comes from the last matching row.
                                        Question = question;

                                    }
                                }
                                answer = answer.trim();
                                // Entries are appended in first-appearance order of their IDs.
                                arrfaq.add(new FAQClass(qid, Question, answer, false));
                            }


                            // With no rows nothing is added and no adapter is set.
                            if (arrfaq.size() > 0) {
                                lstvw_faq.setAdapter(new FAQAdapter(getApplicationContext(), arrfaq));
                            }


                        } else {
                            // A failure result only dismisses the dialog; no message is shown and
                            // the list stays empty.
                            try {
                                progress.dismiss();
                            } catch (Exception ed) {
                                //ignore for now.
                            }
                        }

                    }

                } catch (NullPointerException e) {
                    // Parsing errors dismiss the dialog again and are printed; the list keeps
                    // whatever entries were added before the error.
                    try {
                        progress.dismiss();
                    } catch (Exception ed) {
                        //ignore for now.
                    }
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    try {
                        progress.dismiss();
                    } catch (Exception ed) {
                        //ignore for now.
                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    try {
                        progress.dismiss();
                    } catch (Exception ed) {
                        //ignore for now.
                    }
                    e.printStackTrace();
                }


            } else {

                try {
                    progress.dismiss();
                } catch (Exception ed) {
                    //ignore for now.
                }

                // A null result means the call or the cast failed, and it is reported to the user
                // as a connection problem.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();

            }

        }
    }
}
