/*
 * Fills a ListView with FAQ rows from the caller's list of FAQClass entries, reusing each row
 * through a holder kept in the view's tag. getView binds the question and answer, then applies the
 * entry's expanded flag through showState. A tap on the question flips that flag on the entry
 * itself and calls showState again on the same holder, so the row updates without rebinding the
 * list.
 */
package valleren.skyward.valleren.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import valleren.skyward.valleren.Holder.FAQHolder;
import valleren.skyward.valleren.Model.FAQClass;
import valleren.skyward.valleren.R;

/**
 * Binds FAQ entries to listitem_faq rows. Tapping a question shows or hides its answer; the state
 * is kept in the entry so it survives row recycling, and the drop image turns to show it.
 */
public class FAQAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    /**
     * Held as passed in, so the count and the rows follow whatever the caller's list holds each
     * time the ListView asks.
     */
    private ArrayList<FAQClass> arraylist;

    public FAQAdapter(Context context, ArrayList<FAQClass> arraylist) {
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
        // The id is the position itself, so an id points to the same entry only while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQHolder holder;
        // A null convertView means no recycled row. The row is inflated with attachToRoot false
        // because the ListView attaches it, and the five child views are cached in the tag so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_faq, parent, false);
            holder = new FAQHolder(
                    (TextView) convertView.findViewById(R.id.txt_qus),
                    (TextView) convertView.findViewById(R.id.txt_answer),
                    (LinearLayout) convertView.findViewById(R.id.ll_qus),
                    (LinearLayout) convertView.findViewById(R.id.ll_ans),
                    (ImageView) convertView.findViewById(R.id.img_drop));
            convertView.setTag(holder);
        } else {
            holder = (FAQHolder) convertView.getTag();
        }
        final FAQClass item = arraylist.get(position);
        holder.getTxt_qus().setText(item.getQuestion());
        holder.getTxt_answer().setText(item.getAnswer());
        // The state must be applied on every bind, because a recycled row still shows the
        // visibility and rotation of the entry it showed before.
        showState(holder, item.isExpanded());
        // Each bind sets a new listener that replaces the old one, so a recycled row toggles the
        // entry now at this position. item and holder are final so the listener can capture them.
        holder.getLl_qus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setExpanded(!item.isExpanded());
                showState(holder, item.isExpanded());
            }
        });
        return convertView;
    }

    private void showState(FAQHolder holder, boolean expanded) {
        holder.getLl_ans().setVisibility(expanded ? View.VISIBLE : View.GONE);
        // While expanded, rotation 180 turns the drop image the other way. GONE rather than
        // INVISIBLE removes the answer's space, so the row shrinks back to the question alone.
        holder.getImg_drop().setRotation(expanded ? 180 : 0);
    }
}
