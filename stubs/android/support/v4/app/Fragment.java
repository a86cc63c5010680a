// Stand-in for the support library's Fragment, built on android.app.Fragment (the framework's own fragments).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
