/*
 * Shows a five-star feedback screen whose stars are picked by tapping their containers. onCreate
 * binds a filled and an empty image for each star plus the five tappable layouts. Each layout's
 * listener passes its position to funRating, which sets the visibility of all ten images. Backing
 * out, by either the system back key or the toolbar arrow, goes through onBackPressed, which opens
 * ExploreMoreActivity with a slide animation and closes this screen.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AddCustomerFeedbackActivity extends AppCompatActivity {

    /**
     * Each star is drawn with two images, one filled and one empty. After any call to funRating
     * with 1 to 5, exactly one image of each pair is visible, so every pair must stay bound to the
     * matching layout ids below.
     */
    ImageView img_star1_empty,img_star1_fill,img_star2_empty,img_star2_fill,
            img_star3_empty,img_star3_fill,img_star4_empty,img_star4_fill,
            img_star5_empty,img_star5_fill;
    /**
     * Tap targets for stars 1 to 5; in onCreate each one is bound to a funRating call with its own
     * position.
     */
    RelativeLayout rl_star1,rl_star2,rl_star3,rl_star4,rl_star5;

    int ratingfalg=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_feedback);
        setTitle("Customer Feedback");

        // The toolbar is installed as the action bar with white title text and a back arrow. The
        // arrow calls onBackPressed, so both ways out take the same path to ExploreMoreActivity.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //rating 1
        img_star1_empty=(ImageView)findViewById(R.id.star1_empty);
        img_star1_fill=(ImageView)findViewById(R.id.star1_fill);
        //rating 2
        img_star2_empty=(ImageView)findViewById(R.id.star2_empty);
        img_star2_fill=(ImageView)findViewById(R.id.star2_fill);
        //rating 3
        img_star3_empty=(ImageView)findViewById(R.id.star3_empty);
        img_star3_fill=(ImageView)findViewById(R.id.star3_fill);
        //rating 4
        img_star4_empty=(ImageView)findViewById(R.id.star4_empty);
        img_star4_fill=(ImageView)findViewById(R.id.star4_fill);
        //rating 5
        img_star5_empty=(ImageView)findViewById(R.id.star5_empty);
        img_star5_fill=(ImageView)findViewById(R.id.star5_fill);

        // These five containers take the taps; each listener below passes its own position, 1 to
        // 5, to funRating.
        rl_star1=(RelativeLayout)findViewById(R.id.rl_star1);
        rl_star2=(RelativeLayout)findViewById(R.id.rl_star2);
        rl_star3=(RelativeLayout)findViewById(R.id.rl_star3);
        rl_star4=(RelativeLayout)findViewById(R.id.rl_star4);
        rl_star5=(RelativeLayout)findViewById(R.id.rl_star5);




        // Tapping the same star again redraws the same state. None of the five listeners passes a
        // value that hides every filled image.
        rl_star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(1);


            }
        });
        rl_star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(2);

            }
        });
        rl_star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(3);

            }
        });
        rl_star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(4);

            }
        });
        rl_star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funRating(5);

            }
        });






    }
    /**
     * Redraws the stars for the chosen rating. Only 1 to 5 are handled; any other value leaves the
     * stars as they are. Every branch sets all ten images, so the result does not depend on the
     * previous rating. For example, funRating(3) shows the filled images of stars 1 to 3 and hides
     * the filled images of stars 4 and 5; a filled star's empty image is hidden.
     */
    public void funRating(int value){
        if(value == 1){

            // A filled star gets its filled image shown and its empty image hidden.
            img_star1_fill.setVisibility(View.VISIBLE);
            img_star1_empty.setVisibility(View.INVISIBLE);

            // Stars 2 to 5 lose their filled images and show their empty ones, so lowering the
            // rating from, say, 4 to 1 clears the stars above the first.
            img_star2_fill.setVisibility(View.INVISIBLE);
            img_star3_fill.setVisibility(View.INVISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star2_empty.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        }   else if(value == 2){

            img_star2_fill.setVisibility(View.VISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.INVISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star3_empty.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        } else if(value == 3){

            img_star3_fill.setVisibility(View.VISIBLE);
            img_star3_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star4_fill.setVisibility(View.INVISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);
            img_star4_empty.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        } else if(value == 4){

            img_star4_fill.setVisibility(View.VISIBLE);
            img_star4_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star5_fill.setVisibility(View.INVISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);
            img_star3_empty.setVisibility(View.INVISIBLE);
            img_star5_empty.setVisibility(View.VISIBLE);

        } else if(value == 5){



            // With a rating of five, all five filled images end up visible and all five empty ones
            // hidden.
            img_star5_fill.setVisibility(View.VISIBLE);
            img_star5_empty.setVisibility(View.INVISIBLE);

            img_star1_fill.setVisibility(View.VISIBLE);
            img_star2_fill.setVisibility(View.VISIBLE);
            img_star3_fill.setVisibility(View.VISIBLE);
            img_star4_fill.setVisibility(View.VISIBLE);

            img_star1_empty.setVisibility(View.INVISIBLE);
            img_star2_empty.setVisibility(View.INVISIBLE);
            img_star3_empty.setVisibility(View.INVISIBLE);
            img_star4_empty.setVisibility(View.INVISIBLE);
          }
    }

    /**
     * super.onBackPressed finishes this activity by default. ExploreMoreActivity is then started
     * explicitly rather than relying on whatever lies below in the back stack, and the slide
     * animation is applied to that switch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExploreMoreActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

}
