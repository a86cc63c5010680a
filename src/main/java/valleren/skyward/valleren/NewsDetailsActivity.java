/*
 * Reads the news item last saved to preferences rather than one passed in the intent. It fills the
 * title, the description rendered from HTML by NewsAdapter.fromHtml, and the image loaded by
 * NewsAdapter.loadImage. The intent carries only the tabPosition extra, which back passes on.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valleren.skyward.valleren.Adapter.NewsAdapter;
import valleren.skyward.valleren.Model.NewsClass;
import valleren.skyward.valleren.Util.preferances;

/**
 * Shows the news item saved by NewsFragment: title, description and image. Back leads to the
 * tab of NewandEventsActivity that NewsFragment names.
 */
public class NewsDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        setTitle("News");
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

        // An item must have been saved before this screen starts, and whichever item was saved
        // last is the one shown.
        NewsClass news = preferances.getNewsClass(getApplicationContext());
        ((TextView) findViewById(R.id.txt_title)).setText(news.getTitle());
        ((TextView) findViewById(R.id.txt_desc)).setText(NewsAdapter.fromHtml(news.getDescription()));
        NewsAdapter.loadImage(this, news.getImagepath(), (ImageView) findViewById(R.id.img_news));
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and the new intent then reopens the list on the passed-on
        // tab.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewandEventsActivity.class);
        // A missing extra falls back to 0, the news tab.
        intent.putExtra("tabPosition", getIntent().getIntExtra("tabPosition", 0));
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }
}
