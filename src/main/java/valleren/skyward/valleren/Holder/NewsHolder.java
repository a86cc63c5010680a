/*
 * Holds an ImageView and two TextViews named for a news item's picture, name and description; the
 * constructor sets all three, and getters and setters read or replace them.
 */
package valleren.skyward.valleren.Holder;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsHolder {
    ImageView img_news;
    TextView txt_name, txt_desc;

   public NewsHolder(ImageView img_news, TextView txt_name, TextView txt_desc) {
        // References are stored as given, with no null check.
        this.img_news = img_news;
        this.txt_name = txt_name;
        this.txt_desc = txt_desc;
    }

    public ImageView getImg_news() {
        return img_news;
    }

    public void setImg_news(ImageView img_news) {
        this.img_news = img_news;
    }

    public TextView getTxt_name() {
        return txt_name;
    }

    public void setTxt_name(TextView txt_name) {
        this.txt_name = txt_name;
    }

    public TextView getTxt_desc() {
        return txt_desc;
    }

    public void setTxt_desc(TextView txt_desc) {
        this.txt_desc = txt_desc;
    }
}
