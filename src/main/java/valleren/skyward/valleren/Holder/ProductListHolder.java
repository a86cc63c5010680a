/*
 * Keeps references to the views named for one product entry: a name TextView, an image, an
 * enclosing LinearLayout and a ProgressBar. The constructor stores all four, and each getter and
 * setter pair reads or replaces one of them.
 */
package valleren.skyward.valleren.Holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProductListHolder {

    TextView txt_name;
    ImageView img_product;
    LinearLayout ll_main;

    /**
     * The ProgressBar sits in the same object as the entry's image, so callers reach both
     * together; nothing here shows or hides it.
     */
    ProgressBar progress;

   public ProductListHolder(TextView txt_name, ImageView img_product,
                             LinearLayout ll_main, ProgressBar progress) {
        this.txt_name = txt_name;
        this.img_product = img_product;
        this.ll_main = ll_main;
        this.progress = progress;
    }

    public ProgressBar getProgress() {
        return progress;
    }

    public void setProgress(ProgressBar progress) {
        this.progress = progress;
    }

    public TextView getTxt_name() {
        return txt_name;
    }

    public void setTxt_name(TextView txt_name) {
        this.txt_name = txt_name;
    }

    public ImageView getImg_product() {
        return img_product;
    }

    public void setImg_product(ImageView img_product) {
        this.img_product = img_product;
    }

    public LinearLayout getLl_main() {
        return ll_main;
    }

    public void setLl_main(LinearLayout ll_main) {
        this.ll_main = ll_main;
    }
}
