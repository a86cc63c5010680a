// Stand-in for the support library's v13 ActivityCompat (a ContextCompat), delegating to android.app.Activity.
package android.support.v13.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
