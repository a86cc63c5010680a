/*
 * Fills the event screen from the EventsClass that preferances returns. It uses NewsAdapter's
 * helpers, so a description with tags is shown as HTML and a missing image path shows the
 * placeholder.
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
import valleren.skyward.valleren.Model.EventsClass;
import valleren.skyward.valleren.Util.preferances;

/**
 * Shows the event saved by EventsFragment: title, location, start and end dates, description and
 * image. Back leads to the Events tab of NewandEventsActivity.
 */
public class EventsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        setTitle("Event");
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

        // The event is read from preferences rather than from intent extras, so this screen shows
        // whichever event was saved last. Its dates are shown as stored.
        EventsClass event = preferances.getEventsClass(getApplicationContext());
        ((TextView) findViewById(R.id.txt_title)).setText(event.getTitle());
        ((TextView) findViewById(R.id.txt_location)).setText(event.getLocation());
        ((TextView) findViewById(R.id.txt_startdate)).setText(event.getStartdate());
        ((TextView) findViewById(R.id.txt_enddate)).setText(event.getEnddate());
        ((TextView) findViewById(R.id.txt_desc)).setText(NewsAdapter.fromHtml(event.getDescription()));
        // The activity itself is passed as Picasso's context, and the placeholder covers the image
        // until the load finishes or fails.
        NewsAdapter.loadImage(this, event.getImagepath(), (ImageView) findViewById(R.id.img_news));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewandEventsActivity.class);
        // The tab index is passed back so NewandEventsActivity can reopen the tab the user came
        // from. Without the extra it is 1, the Events tab.
        intent.putExtra("tabPosition", getIntent().getIntExtra("tabPosition", 1));
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }
}
