/*
 * Shared constants for the SOAP client: the service endpoint, the site root that resolves relative
 * image paths, and the method names. Each screen uses a method name both as the request element
 * name and as the end of the SOAPAction. The two helpers report whether a connected network is
 * active and turn the service's ISO-style dates into short readable ones.
 */
package valleren.skyward.valleren.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {
    // The web service and the site root of its files; the service stand-in listens on this machine.
    public static String URL = "http://localhost:8089/Service.asmx";
    /**
     * ProductListActivity replaces a leading ~/ in image paths with this root, so it must end with
     * a slash.
     */
    public static String URLFORIMAGE = "http://localhost:8089/site/";

    /**
     * Each name must match the web method exactly, because it is used unchanged in both the
     * request and the SOAPAction.
     */
    public static final String LOGIN = "LOGIN";
    public static final String GET_CITY = "GET_CITY";
    public static final String GET_STATECOUNTRY_BYCITYID = "GET_STATECOUNTRY_BYCITYID";
    public static final String GET_CUSTOMERCOMPANY = "GET_CUSTOMERCOMPANY";
    public static final String GET_DESIGNATION = "GET_DESIGNATION";
    public static final String INSERT_CUSTOMER = "INSERT_CUSTOMER";
    public static final String RESEND_VERIFICATIONCODE = "RESEND_VERIFICATIONCODE";
    public static final String CHECK_VERIFICATIONCODE = "CHECK_VERIFICATIONCODE";
    public static final String FORGOTPASSWORD = "FORGOTPASSWORD";
    public static final String GET_CHANGEPASSWORD = "GET_CHANGEPASSWORD";
    public static final String GET_USERBYUSERID = "GET_USERBYUSERID";
    public static final String UPDATE_USERPROFILE = "UPDATE_USERPROFILE";
    public static final String GET_CONTACTDETAILS = "GET_CONTACTDETAILS";
    public static final String GET_ALLCOMPANYDETAILS = "GET_ALLCOMPANYDETAILS";
    public static final String GET_FAQ = "GET_FAQ";
    public static final String GET_NEWSEVENTS = "GET_NEWSEVENTS";
    public static final String GET_ALLPRODUCTGROUPS = "GET_ALLPRODUCTGROUPS";
    public static final String GET_PRODUCTGROUPBYID = "GET_PRODUCTGROUPBYID";
    public static final String INSERT_REQUESTQUOTE = "INSERT_REQUESTQUOTE";
    public static final String INSERT_GENERALFEEDBACK = "INSERT_GENERALFEEDBACK";
    public static final String GET_ALLSERVICEREQUESTS = "GET_ALLSERVICEREQUESTS";
    public static final String GET_SERVICEREQUESTDETAILBYID = "GET_SERVICEREQUESTDETAILBYID";
    public static final String GET_ALLSTATUS = "GET_ALLSTATUS";
    public static final String UPDATE_SERVICEREQUEST = "UPDATE_SERVICEREQUEST";
    public static final String UPDATE_FEEDBACK = "UPDATE_FEEDBACK";

    /**
     * True only when an active network reports itself connected; a missing ConnectivityManager
     * counts as offline. It does not show that the service can be reached.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // The service's date, such as 2017-05-12T00:00:00, as "12 May 2017"; "" stays "".
    public static String formatMMMDatedetailsedt(String date) {
        if (date == null || date.isEmpty())
            return "";
        // Text that does not fit the input pattern, such as 12/05/2017, is returned unchanged
        // instead of failing.
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }
}
