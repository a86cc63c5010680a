// Stand-in for the support library's SearchView, built on android.widget.SearchView. Its inner text
// field also answers to the app's R.id.search_src_text, as the support library's own does.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int frameworkId = getResources().getIdentifier("search_src_text", "id", "android");
        int appId = getResources().getIdentifier("search_src_text", "id", context.getPackageName());
        View text = findViewById(frameworkId);
        if (text != null && appId != 0) {
            text.setId(appId);
        }
    }
}
