/*
 * Keeps four TextView references named for a name, phone, email and address, so code that has
 * looked them up once can reach them again through getters; the constructor fills all four and
 * each setter replaces one.
 */
package valleren.skyward.valleren.Holder;

import android.widget.TextView;

public class ContactUsHolder {

    /**
     * These fields are package-private, so classes in this package can read them without going
     * through the getters.
     */
    TextView txt_name, txt_phone, txt_email, txt_address;

   public ContactUsHolder(TextView txt_name, TextView txt_phone,
                              TextView txt_email, TextView txt_address) {
        this.txt_name = txt_name;
        this.txt_phone = txt_phone;
        this.txt_email = txt_email;
        this.txt_address = txt_address;
    }

    public TextView getTxt_name() {
        return txt_name;
    }

    public void setTxt_name(TextView txt_name) {
        this.txt_name = txt_name;
    }

    public TextView getTxt_phone() {
        return txt_phone;
    }

    public void setTxt_phone(TextView txt_phone) {
        this.txt_phone = txt_phone;
    }

    public TextView getTxt_email() {
        return txt_email;
    }

    public void setTxt_email(TextView txt_email) {
        this.txt_email = txt_email;
    }

    public TextView getTxt_address() {
        return txt_address;
    }

    public void setTxt_address(TextView txt_address) {
        this.txt_address = txt_address;
    }
}
