/*
 * Sets up a toolbar with a back arrow and a text view title, then adds the open-requests fragment
 * into R.id.container. The toolbar arrow and the device back key take the same path through
 * onBackPressed. That path finishes this screen and starts DashboardActivity with a slide-in
 * animation.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * The customer's service requests: hosts ServicereqOpenFragment, whose search menu shows in this
 * toolbar and which hides toolbar_title while searching. Back leads to DashboardActivity.
 */
public class MyServiceRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_request);
        // The empty title keeps the action bar's own title blank, so only the toolbar_title text
        // view shows the heading set below.
        setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitle.setText("My Service Requests");
        mTitle.setTextColor(getResources().getColor(R.color.white));

        // After a restore, the fragment manager re-adds the fragment itself, so adding it again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ServicereqOpenFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }
}
