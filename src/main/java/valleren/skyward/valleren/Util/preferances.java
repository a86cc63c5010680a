/*
 * Keeps small pieces of session, account and screen-to-screen state on the device in Android
 * SharedPreferences, spread over three stores. The first store is named by the app_name string
 * resource and is used by every static save/get pair. The second is named "welcome" and is reached
 * only through an instance of the class. The third is the default preferences file, used by the
 * two first-run checks. Each save opens its store, writes one key and commits at once, and the
 * matching get reads that same key with a fixed fallback, so one screen can pass a value to
 * another by key alone. Passwords become a salted PBKDF2 hash before storage, and two model
 * objects are stored as Gson JSON text.
 */
package valleren.skyward.valleren.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import valleren.skyward.valleren.Model.EventsClass;
import valleren.skyward.valleren.Model.NewsClass;
import valleren.skyward.valleren.R;

public class preferances {
     /**
      * Store named by PREF_NAME, opened once in the constructor; only setFirstTimeLaunch and
      * isFirstTimeLaunch use it, while the static methods never touch it.
      */
     SharedPreferences pref;

    /**
     * Context passed to the constructor; in the code here it is read only there, to open pref.
     */
    Context _context;

     /**
      * A single editor made in the constructor and reused by every setFirstTimeLaunch call; each
      * call commits right away, so no change stays pending between calls.
      */
     SharedPreferences.Editor editor;

     /**
      * File name of the instance store, which is separate from the app_name file used by the
      * static methods, so a key here can never clash with a key there.
      */
     private static final String PREF_NAME = "welcome";

    /**
     * Key for the flag read by isFirstTimeLaunch; a missing key counts as true there.
     */
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    /**
     * Binds the instance to one store for its whole life; two instances see the same data, because
     * Android returns one SharedPreferences object per file name within a process.
     */
    public preferances(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    //here added for login status
    public static void saveLoginStatus(Context context, String str) {
        // The store's file name is the app_name string resource, looked up again on every call;
        // every static accessor below opens its file the same way, so if that resource value
        // changed, all of them would switch together to a new, empty file.
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("loginstatus", str);
        // commit() writes to disk before returning, on the calling thread, so the value survives
        // even if the process ends right after this call.
        prefEditor.commit();
    }

    public static String getLoginStatus(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        // With nothing saved, "logout" comes back, so a fresh install reads as logged out rather
        // than as null.
        String savedItem = prefs.getString("loginstatus", "logout");
        return savedItem;
    }

    /**
     * Saves the text under "deviceid"; per Android, putString with a null value removes the key,
     * after which getdeviceid returns null again.
     */
    public static void savedeviceid(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("deviceid", str);
        prefEditor.commit();
    }

    public static String getdeviceid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        // Fallback is null, so callers must handle an id that was never saved.
        String savedItem = prefs.getString("deviceid", null);
        return savedItem;
    }

    /**
     * Same pattern as savedeviceid but under its own "devicetoken" key; the two values are stored
     * and read independently.
     */
    public static void savedevicetoken(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("devicetoken", str);
        prefEditor.commit();
    }

    public static String getdevicetoken(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("devicetoken", null);
        return savedItem;
    }

    /**
     * Stores the id as text under "userid"; getUserid returns it unchanged, or null when it was
     * never saved.
     */
    public static void saveUserid(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("userid", str);
        prefEditor.commit();
    }

    public static String getUserid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("userid", null);
        return savedItem;
    }

    /**
     * Kept under "unameforgot", apart from "uname", so writing this never changes what getUserName
     * returns.
     */
    public static void saveusernameforforgot(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("unameforgot", str);
        prefEditor.commit();
    }

    public static String getusernameforforgot(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("unameforgot", null);
        return savedItem;
    }

    /**
     * Writes "uname"; this is separate from "loginname" and "selusername", which each have their
     * own save and get pair.
     */
    public static void saveUserName(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("uname", str);
        prefEditor.commit();
    }

    public static String getUserName(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("uname", null);
        return savedItem;
    }

    // Only a salted hash of the password is kept, never the password itself; "" clears it.
    public static void savePassword(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // Each call hashes with a fresh salt, so saving one password twice gives two different
        // stored strings; a later check must split the stored "salt:hash", rehash with that salt
        // and compare, since a new hashPassword result will not match. An empty string is stored
        // as is, and null input throws a NullPointerException at isEmpty before anything is
        // written.
        prefEditor.putString("pwd", str.isEmpty() ? str : hashPassword(str));
        prefEditor.commit();
    }

    // PBKDF2 with a random salt, saved as "salt:hash" in Base64.
    private static String hashPassword(String password) {
        try {
            // Sixteen random bytes from SecureRandom; in Base64 they become 24 characters.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // PBKDF2 with HMAC-SHA1 runs 10000 rounds and asks for a 256-bit key, so getEncoded
            // returns 32 bytes.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps both parts on one line with no line breaks; worked size: 24 salt
            // characters, a colon and 44 hash characters give a 69-character stored string.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a rejected key spec becomes an unchecked exception, so
            // savePassword declares no checked exception; since this runs before putString,
            // nothing is written when it is thrown.
            throw new IllegalStateException(e);
        }
    }

    // The salted hash saved by savePassword.
    public static String getPassword(Context context) {
        // Returns the stored "salt:hash" text, "" when an empty password was saved, or null when
        // none was ever saved.
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("pwd", null);
        return savedItem;
    }

    /**
     * Email kept as text under "email"; getUserEmail falls back to null.
     */
    public static void saveUserEmail(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("email", str);
        prefEditor.commit();
    }

    public static String getUserEmail(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("email", null);
        return savedItem;
    }

    /**
     * Stored under "loginname"; unlike most getters here, getloginname falls back to "" rather
     * than null, so its result can be used without a null check.
     */
    public static void saveloginname(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("loginname", str);
        prefEditor.commit();
    }

    public static String getloginname(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("loginname", "");
        return savedItem;
    }

    /**
     * The admin flag is kept as a string, not a boolean, so callers compare text; getisadmin
     * returns "" when it is unset.
     */
    public static void saveisadmin(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("admin", str);
        prefEditor.commit();
    }

    public static String getisadmin(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("admin", "");
        return savedItem;
    }

    /**
     * Saved under "token"; getAuthenticationToken returns "" when absent, so an empty string is
     * how "no token" shows up to callers.
     */
    public static void saveAuthenticationToken(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("token", str);
        prefEditor.commit();
    }

    public static String getAuthenticationToken(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("token", "");
        return savedItem;
    }

    /**
     * Code kept under "vcode"; getVerificationCode returns null until one is saved.
     */
    public static void saveVerificationCode(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("vcode", str);
        prefEditor.commit();
    }

    public static String getVerificationCode(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("vcode", null);
        return savedItem;
    }

    /**
     * Company id kept as text under "companyid", null when unset.
     */
    public static void saveCompanyId(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("companyid", str);
        prefEditor.commit();
    }

    public static String getCompanyId(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("companyid", null);
        return savedItem;
    }

    /**
     * Only the path text is stored, under "cmpnyimg"; the image itself is not.
     */
    public static void saveCompanyLogoImagePath(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("cmpnyimg", str);
        prefEditor.commit();
    }

    public static String getCompanyLogoImagePath(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("cmpnyimg", null);
        return savedItem;
    }

    /**
     * Company name under "cname"; getcompanyName returns null when unset.
     */
    public static void savecompanyName(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("cname", str);
        prefEditor.commit();
    }

    public static String getcompanyName(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("cname", null);
        return savedItem;
    }

    /**
     * Format id kept as text under "unameformat", null when unset.
     */
    public static void saveUserNameFormatID(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("unameformat", str);
        prefEditor.commit();
    }

    public static String getUserNameFormatID(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("unameformat", null);
        return savedItem;
    }

    /**
     * Kept as a string under "regveri"; the getter returns null when it was never set, so callers
     * must tell null apart from any saved value.
     */
    public static void saveIsRegisterartionVerification(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("regveri", str);
        prefEditor.commit();
    }

    public static String getIsRegisterartionVerification(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("regveri", null);
        return savedItem;
    }

    /**
     * Stored under "chngepassveri"; the getter below is named getIsChanegPassVerification but
     * reads this same key.
     */
    public static void saveIsChangePassVerification(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("chngepassveri", str);
        prefEditor.commit();
    }

    public static String getIsChanegPassVerification(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("chngepassveri", null);
        return savedItem;
    }


    /**
     * Written with putInt, so it must be read with getInt; reading "usertype" with getString would
     * throw ClassCastException.
     */
    public static void saveUsertype(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("usertype", str);
        prefEditor.commit();
    }

    public static int getUsertype(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        // The fallback is 0, so a saved 0 cannot be told apart from no saved value.
        int savedItem = prefs.getInt("usertype", 0);
        return savedItem;
    }

    /**
     * Boolean under "isvforgot"; getisverifiedforgotpass returns false until true is saved.
     */
    public static void saveisverifiedforgotpass(Context context, boolean verified) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("isvforgot", verified);
        prefEditor.commit();
    }

    public static boolean getisverifiedforgotpass(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        boolean savedItem = prefs.getBoolean("isvforgot", false);
        return savedItem;
    }

    /**
     * Text under "broadcast", null when unset.
     */
    public static void savebroadcast(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("broadcast", str);
        prefEditor.commit();
    }

    public static String getbroadcast(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("broadcast", null);
        return savedItem;
    }

    /**
     * The selected id and name ("seluserid", "selusername") are written by separate calls, each
     * with its own commit, so a read between the two calls can see a new id paired with the old
     * name.
     */
    public static void saveSelectedUserid(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("seluserid", str);
        prefEditor.commit();
    }

    public static String getSelectedUserid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("seluserid", null);
        return savedItem;
    }

    /**
     * Name under "selusername"; getSelectedUsername returns null when unset.
     */
    public static void saveSelectedUsername(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("selusername", str);
        prefEditor.commit();
    }

    public static String getSelectedUsername(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("selusername", null);
        return savedItem;
    }


    //This Method for SurveyrID
    public static int getSurveyrID(Context context) {
        // Reads the int under "SurveyrID" that saveSurveyID writes; 0 when none has been saved.
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int surveyid = prefs.getInt("SurveyrID", 0);
        return surveyid;
    }

    //This Method for SurveyrID
    public static void saveSurveyID(Context context, int str) {
        // The getter and setter names differ (getSurveyrID, saveSurveyID), but both use the key
        // "SurveyrID", and any change to the key must be made in both.
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("SurveyrID", str);
        prefEditor.commit();
    }


    /**
     * Reads and sets the flag in one step: the first call on a device finds "first" missing,
     * stores true and returns true, and every later call returns false. This uses the default
     * preferences file, not the app_name store.
     */
    public static boolean isFirstime(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean result = settings.getBoolean("first", false);
        // Trace: on a fresh install the read gives false, so true is written and result flips to
        // true; the next call reads true and goes to the else branch, returning false.
        if (!result) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("first", true);
            editor.commit();
            result = true;
        } else {
            result = false;

        }

        return result;
    }

    /**
     * Same logic, same "first" key and same default store as isFirstime, so whichever of the two
     * runs first gets true and every later call to either gets false.
     */
    public static boolean isFirstimewelcome(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean result = settings.getBoolean("first", false);
        if (!result) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("first", true);
            editor.commit();
            result = true;
        } else {
            result = false;

        }

        return result;
    }


    /**
     * Writes through the shared editor field into the "welcome" store; once false is saved,
     * isFirstTimeLaunch returns false until true is saved again.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, and unlike isFirstime nothing is written here, so the answer stays
        // true on every call until setFirstTimeLaunch(false) runs.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * Path text under "benifitpath", null when unset.
     */
    public static String getbenifitpath(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("benifitpath", null);
        return savedItem;
    }

    public static void savebenifitpath(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("benifitpath", str);
        prefEditor.commit();
    }


    /**
     * Int under "idforgift"; getidforgift returns 0 when unset.
     */
    public static void saveidforgift(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("idforgift", str);
        prefEditor.commit();
    }

    public static int getidforgift(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("idforgift", 0);
        return savedItem;
    }

    /**
     * Int under "poid"; getpoid returns 0 when unset, the same fallback as the other int ids here.
     */
    public static void savepoid(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("poid", str);
        prefEditor.commit();
    }

    public static int getpoid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("poid", 0);
        return savedItem;
    }

    /**
     * Reads the key "aicontractno", which differs from the method name; saveContractno writes that
     * same key.
     */
    public static String getContractno(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("aicontractno", null);
        return savedItem;
    }

    public static void saveContractno(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("aicontractno", str);
        prefEditor.commit();
    }

    /**
     * Text under "partnonpart", null until saveparticipatingnonparticipating runs.
     */
    public static String getparticipatingnonparticipating(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("partnonpart", null);
        return savedItem;
    }

    public static void saveparticipatingnonparticipating(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("partnonpart", str);
        prefEditor.commit();
    }


    /**
     * Category id kept as text, not an int, under "vendordiscountcategoryid"; null when unset.
     */
    public static String getvendordiscountcategoryid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("vendordiscountcategoryid", null);
        return savedItem;
    }

    public static void savevendordiscountcategoryid(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("vendordiscountcategoryid", str);
        prefEditor.commit();
    }

    /**
     * Vendor id also kept as text, under "vendorid", null when unset.
     */
    public static String getvendorid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("vendorid", null);
        return savedItem;
    }

    public static void savevendorid(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("vendorid", str);
        prefEditor.commit();
    }

    /**
     * Reads the key "ttandanceid", the same key saveattandanceid writes; a change to the key text
     * must be made in both methods.
     */
    public static int getattandanceid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("ttandanceid", 0);
        return savedItem;
    }

    public static void saveattandanceid(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("ttandanceid", str);
        prefEditor.commit();
    }


    /**
     * Total hours kept as text, not a number, so any parsing is left to callers.
     */
    public static void savetotalhrs(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("totalhrs", str);
        prefEditor.commit();
    }

    public static String gettotalhrs(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("totalhrs", null);
        return savedItem;
    }

    /**
     * Product id as an int under "productid", 0 when unset.
     */
    public static void saveproductid(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("productid", str);
        prefEditor.commit();
    }

    public static int getproductid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("productid", 0);
        return savedItem;
    }

    /**
     * Text under "productdoc"; getproductdoc falls back to "" rather than null.
     */
    public static void saveproductdoc(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("productdoc", str);
        prefEditor.commit();
    }

    public static String getproductdoc(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("productdoc", "");
        return savedItem;
    }


    /**
     * Stored beside productdoc under "productdocname", also "" when unset.
     */
    public static void saveproductdocname(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("productdocname", str);
        prefEditor.commit();
    }

    public static String getproductdocname(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("productdocname", "");
        return savedItem;
    }

    /**
     * Writes "fromwhichquot", the same key getfromwhichquot reads, even though the method name
     * ends in "quote".
     */
    public static void savefromwhichquote(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("fromwhichquot", str);
        prefEditor.commit();
    }

    public static int getfromwhichquot(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("fromwhichquot", 0);
        return savedItem;
    }

    /**
     * Int under "requestid", 0 when unset.
     */
    public static void saverequestid(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("requestid", str);
        prefEditor.commit();
    }

    public static int getrequestid(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("requestid", 0);
        return savedItem;
    }

    /**
     * The method names say "closed", but the key is "fromisclose"; both methods use that key.
     */
    public static void savefromisclosed(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("fromisclose", str);
        prefEditor.commit();
    }

    public static int getfromisclosed(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("fromisclose", 0);
        return savedItem;
    }

    /**
     * Int under "fromwhichservice", 0 when unset.
     */
    public static void savefromwhichservice(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("fromwhichservice", str);
        prefEditor.commit();
    }

    public static int getfromwhichservice(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("fromwhichservice", 0);
        return savedItem;
    }

    //save for quotetype through which quotation u came
    public static void savequotettypeid(Context context, int str) {
        // The key "quotettypei" is shared with getquotettypei, which returns 0 when it is unset.
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("quotettypei", str);
        prefEditor.commit();
    }

    public static int getquotettypei(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("quotettypei", 0);
        return savedItem;
    }



    /**
     * Int under "fromwhichtrack", 0 when unset.
     */
    public static void savefromwhichtrack(Context context, int str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("fromwhichtrack", str);
        prefEditor.commit();
    }

    public static int getfromwhichtrack(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        int savedItem = prefs.getInt("fromwhichtrack", 0);
        return savedItem;
    }




    /**
     * Text under "userstate"; getUserState returns "" when it is unset.
     */
    public static void saveUserState(Context context, String str) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("userstate", str);
        prefEditor.commit();
    }

    public static String getUserState(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("userstate", "");
        return savedItem;
    }


    //Added for FCMID
    public static void saveFCMID(Context context, String str) {
        // Id under "fcmid", kept separate from the "devicetoken" and "deviceid" keys.
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("fcmid", str);
        prefEditor.commit();
    }

    public static String getFCMID(Context context) {
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        String savedItem = prefs.getString("fcmid", null);
        return savedItem;
    }

    /**
     * Rebuilds a NewsClass from the JSON that saveNewsClass wrote; when nothing is stored, json is
     * null and Gson returns null, so callers get null rather than an empty object.
     */
    public static NewsClass getNewsClass(Context context) {
        String nameofpreference = context.getString(R.string.app_name);

        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("NewsClass", null);
        // The anonymous TypeToken captures the type; for a non-generic class this gives the same
        // result as passing NewsClass.class.
        Type type = new TypeToken<NewsClass>() {
        }.getType();
        NewsClass newsClass = gson.fromJson(json, type);
        return newsClass;

    }


    /**
     * Gson turns the whole object into JSON text and each save replaces the stored one; passing
     * null stores the text "null", which getNewsClass then reads back as null.
     */
    public static void saveNewsClass(Context context, NewsClass newsClass) {
        Gson gson = new Gson();
        String json = gson.toJson(newsClass);
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("NewsClass", json);
        prefEditor.commit();
    }

    /**
     * Same as getNewsClass, but for the "EventsClass" key; it returns null when nothing has been
     * saved.
     */
    public static EventsClass getEventsClass(Context context) {
        String nameofpreference = context.getString(R.string.app_name);

        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("EventsClass", null);
        Type type = new TypeToken<EventsClass>() {
        }.getType();
        EventsClass eventsClass = gson.fromJson(json, type);
        return eventsClass;

    }


    /**
     * Serializes the object with Gson under "EventsClass", replacing any earlier value; null input
     * is stored as the text "null" and read back as null.
     */
    public static void saveEventsClass(Context context, EventsClass eventsClass) {
        Gson gson = new Gson();
        String json = gson.toJson(eventsClass);
        String nameofpreference = context.getString(R.string.app_name);
        SharedPreferences prefs = context.getSharedPreferences(nameofpreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("EventsClass", json);
        prefEditor.commit();
    }


}
