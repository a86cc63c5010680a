package valleren.skyward.valleren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Drives the app as a user does under Robolectric: opens the launcher, taps what a screen shows,
 * types into fields and follows the screens that open. Background tasks run at once, in order.
 */
public class UserDriver {
    /**
     * The screen on top; null until launch or open, so screen, tap and view need one of them
     * first.
     */
    public Activity current;
    /** Every intent started so far, in order, also those that leave the app (dial, mail, map). */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Screens under current, most recent first; settle goes back to them as the screens above
     * finish.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Kept from when the driver is built, so online(true) can give back the network that offline
     * removed.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    public UserDriver() {
        // Background work runs on the calling thread as it is executed; the results it posts to
        // the main looper arrive when settle idles it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Once the given number of further background calls are done, runs then (e.g. the network drops). */
    public UserDriver afterCalls(int calls, Runnable then) {
        // A one-element array, so the lambda can count down.
        int[] left = {calls};
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            task.run();
            // Runs then only when the count reaches exactly zero, so it runs once; with calls of 0
            // the count starts below one and then never runs.
            if (--left[0] == 0)
                then.run();
        });
        return this;
    }

    /** The device loses its network once the given number of further background calls are done. */
    public UserDriver offlineAfter(int calls) {
        return afterCalls(calls, () -> online(false));
    }

    public UserDriver online(boolean up) {
        // A null active network is how the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(up ? network : null);
        return this;
    }

    /** Whether a dialog still covers the screen, such as a progress dialog that nothing dismissed. */
    public boolean blocked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    public UserDriver launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public UserDriver open(Intent intent) {
        try {
            // The intent must name a component whose class is an Activity, or this throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (current != null)
                stack.push(current);
            // setup takes the new screen through create, start, resume and visible.
            current = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Follows any screens the new one started while it was being set up.
        return settle();
    }

    /** Runs what is queued on the main thread and follows every screen that was started. */
    public UserDriver settle() {
        // At most 20 rounds, so screens that keep starting each other cannot loop forever; open
        // calls settle again for each screen it opens.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null)
                break;
            started.add(next);
            // Intents with no component, such as dial or mail, are recorded but not opened.
            if (next.getComponent() != null)
                open(next);
        }
        // Falls back past finished screens; the bottom screen stays current even if it is
        // finishing.
        while (current.isFinishing() && !stack.isEmpty())
            current = stack.pop();
        return this;
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog covers the screen, so taps and text go to it, not to the activity.
        if (dialog != null && dialog.isShowing())
            return dialog.getWindow().getDecorView();
        View decor = current.getWindow().getDecorView();
        // ListViews create their rows only when laid out, so without this find would see no list
        // items.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    /** Taps the shown view whose text is the given label, or the row or list item holding it. */
    public UserDriver tap(String label) {
        View view = find(root(), label);
        if (view == null)
            throw new AssertionError("No \"" + label + "\" on " + screen());
        View child = view;
        // Walks up from the found view toward the root; child is always the view just below v.
        for (View v = view; v != null; child = v, v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A list item click goes to the row right under the list; a label that is itself the
            // list is not treated as its own item.
            if (v instanceof AdapterView && v != view) {
                AdapterView<?> list = (AdapterView<?>) v;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return settle();
            }
            // A CompoundButton toggles on performClick even with no listener.
            if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
                v.performClick();
                return settle();
            }
        }
        view.performClick();
        return settle();
    }

    /** Taps the view with the given id name (an image or a button without a label). */
    public UserDriver click(String idName) {
        view(idName, View.class).performClick();
        return settle();
    }

    /** Types text into the field with the given id name, replacing what it held. */
    public UserDriver type(String idName, String text) {
        view(idName, EditText.class).setText(text);
        return settle();
    }

    public <T extends View> T view(String idName, Class<T> type) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        // Looks in a showing dialog first, then falls back to the activity, so fields behind a
        // dialog can still be reached.
        View view = root().findViewById(id);
        if (view == null)
            view = current.findViewById(id);
        if (view == null)
            throw new AssertionError("No view " + idName + " on " + screen());
        // Throws ClassCastException if the view is not of the given type.
        return type.cast(view);
    }

    /** On the login screen: types the user name and password and taps Login. */
    public UserDriver logIn(String name, String password) {
        // The login button's text must read exactly "Log in".
        return type("login_edt_username", name).type("login_edt_password", password).tap("Log in");
    }

    public UserDriver menu(String idName) {
        shadowOf(current).clickMenuItem(current.getResources().getIdentifier(idName, "id", current.getPackageName()));
        return settle();
    }

    public UserDriver back() {
        current.onBackPressed();
        return settle();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View find(View view, String label) {
        // Skipping a hidden view also skips all of its children.
        if (!view.isShown() || view instanceof android.widget.Toolbar) // a screen's title is no button
            return null;
        // The text is trimmed before it is compared, but the content description is not.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())
                || label.equals(String.valueOf(view.getContentDescription()))) // an image button by its description
            return view;
        // Depth first in child order; the first match wins.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** What the screen shows: the screen's name, then each shown text, a line each. */
    public String screen() {
        StringBuilder out = new StringBuilder(current.getClass().getSimpleName()).append('\n');
        describe(root(), out);
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown())
            return;
        if (view instanceof WebView) {
            // Only data given through loadDataWithBaseURL is shown, with tags turned into spaces
            // and spaces collapsed, so "<p>Hi</p><b>there</b>" reads "Hi there".
            String data = shadowOf((WebView) view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            out.append("  [web] ").append(data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            // A field shows its id name, or "edit" if it has none, then its text, or its hint in
            // brackets when empty.
            if (view instanceof EditText)
                out.append("  [").append(view.getId() == View.NO_ID ? "edit" : current.getResources().getResourceEntryName(view.getId())).append("] ")
                        .append(shown.isEmpty() && text.getHint() != null ? "(" + text.getHint() + ")" : shown).append('\n');
            else if (!shown.isEmpty())
                out.append("  ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), out);
    }
}
