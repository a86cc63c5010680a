/*
 * Static helpers shared by the screens: a short toast, a field error that also moves focus, an
 * email check against the platform pattern, and hiding the soft keyboard. It also holds the forced
 * logout used when the service rejects the session with UnAuthorized User.
 */
package valleren.skyward.valleren.Util;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import valleren.skyward.valleren.LoginActivity;

public class Validation {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void setError(EditText editText, String message) {
        // Focus comes first, so the error popup appears on the field the user must fix.
        editText.requestFocus();
        editText.setError(message);
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void HideKeypaid(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Clears the session as ChangePasswordActivity does, then opens the login screen from any context.
    public static void Logoutautometic(Context context) {
        preferances.saveLoginStatus(context, "logout");
        preferances.saveAuthenticationToken(context, "");
        preferances.saveUserid(context, "");
        preferances.saveloginname(context, "");
        preferances.saveUserName(context, "");
        preferances.savePassword(context, "");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context such as the application context start the screen.
        // CLEAR_TASK removes every screen of the task, so back cannot return into the logged-out
        // app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
