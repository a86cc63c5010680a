/*
 * Keeps references to the five views named for one question-and-answer entry. The constructor
 * takes all five at once, and each getter and setter pair reads or replaces one of them; nothing
 * here shows, hides or alters a view.
 */
package valleren.skyward.valleren.Holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FAQHolder {

    TextView txt_qus, txt_answer;
    /**
     * The question and answer containers are held apart, so callers can act on one layout without
     * touching the other.
     */
    LinearLayout ll_qus, ll_ans;
    ImageView img_drop;

    public FAQHolder(TextView txt_qus, TextView txt_answer,
                     LinearLayout ll_qus, LinearLayout ll_ans,
                     ImageView img_drop) {
        // No argument is null-checked; a null stays stored until a setter replaces it.
        this.txt_qus = txt_qus;
        this.txt_answer = txt_answer;
        this.ll_qus = ll_qus;
        this.ll_ans = ll_ans;
        this.img_drop = img_drop;
    }

    public TextView getTxt_qus() {
        return txt_qus;
    }

    public void setTxt_qus(TextView txt_qus) {
        this.txt_qus = txt_qus;
    }

    public TextView getTxt_answer() {
        return txt_answer;
    }

    public void setTxt_answer(TextView txt_answer) {
        this.txt_answer = txt_answer;
    }

    public LinearLayout getLl_qus() {
        return ll_qus;
    }

    public void setLl_qus(LinearLayout ll_qus) {
        this.ll_qus = ll_qus;
    }

    public LinearLayout getLl_ans() {
        return ll_ans;
    }

    public void setLl_ans(LinearLayout ll_ans) {
        this.ll_ans = ll_ans;
    }

    public ImageView getImg_drop() {
        return img_drop;
    }

    public void setImg_drop(ImageView img_drop) {
        this.img_drop = img_drop;
    }
}
