/*
 * Holds four TextView references named for a service request's code, date, name and status; the
 * constructor sets them in that order, and each getter and setter pair reads or replaces one.
 */
package valleren.skyward.valleren.Holder;

import android.widget.TextView;

public class ServiceRequestHolder {
    TextView txt_code, txt_date, txt_name, txt_status;

    /**
     * All four parameters are TextViews passed by position, so swapping two of them still compiles
     * and puts the wrong view behind a getter.
     */
    public ServiceRequestHolder(TextView txt_code, TextView txt_date, TextView txt_name, TextView txt_status) {
        this.txt_code = txt_code;
        this.txt_date = txt_date;
        this.txt_name = txt_name;
        this.txt_status = txt_status;
    }

    public TextView getTxt_code() {
        return txt_code;
    }

    public void setTxt_code(TextView txt_code) {
        this.txt_code = txt_code;
    }

    public TextView getTxt_date() {
        return txt_date;
    }

    public void setTxt_date(TextView txt_date) {
        this.txt_date = txt_date;
    }

    public TextView getTxt_name() {
        return txt_name;
    }

    public void setTxt_name(TextView txt_name) {
        this.txt_name = txt_name;
    }

    public TextView getTxt_status() {
        return txt_status;
    }

    public void setTxt_status(TextView txt_status) {
        this.txt_status = txt_status;
    }
}
