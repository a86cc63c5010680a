/*
 * Feeds a ListView with service request rows from the caller's list, reusing each row through a
 * holder stored in the view's tag. getView copies the code, name and status as they are, and
 * passes the date through Utility.formatMMMDatedetailsedt before showing it.
 */
package valleren.skyward.valleren.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import valleren.skyward.valleren.Holder.ServiceRequestHolder;
import valleren.skyward.valleren.Model.ServiceRequestClass;
import valleren.skyward.valleren.R;
import valleren.skyward.valleren.Util.Utility;

/**
 * Binds service requests to listitem_servicerequest rows: code, date, name and status. Row taps
 * are handled by the list's item click listener in the fragments.
 */
public class ServiceRequestAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    private ArrayList<ServiceRequestClass> arraylist;

    public ServiceRequestAdapter(Context context, ArrayList<ServiceRequestClass> arraylist) {
        mContext = context;
        this.arraylist = arraylist;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only match entries while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceRequestHolder holder;
        // With no recycled row, the layout is inflated without attaching it, and its four
        // TextViews are cached in the tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_servicerequest, parent, false);
            holder = new ServiceRequestHolder(
                    (TextView) convertView.findViewById(R.id.txt_code),
                    (TextView) convertView.findViewById(R.id.txt_date),
                    (TextView) convertView.findViewById(R.id.txt_name),
                    (TextView) convertView.findViewById(R.id.txt_status));
            convertView.setTag(holder);
        } else {
            holder = (ServiceRequestHolder) convertView.getTag();
        }
        ServiceRequestClass item = arraylist.get(position);
        holder.getTxt_code().setText(item.getCode());
        // The model keeps the date string as the service sends it. It is reformatted here on each
        // bind.
        holder.getTxt_date().setText(Utility.formatMMMDatedetailsedt(item.getDate()));
        holder.getTxt_name().setText(item.getName());
        // Every field is rewritten on each bind, so a recycled row keeps no text from the request
        // it showed before.
        holder.getTxt_status().setText(item.getStatus());
        return convertView;
    }
}
