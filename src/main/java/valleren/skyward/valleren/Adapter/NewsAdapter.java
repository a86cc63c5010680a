package valleren.skyward.valleren.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import valleren.skyward.valleren.Holder.NewsHolder;
import valleren.skyward.valleren.Model.NewsClass;
import valleren.skyward.valleren.R;

/**
 * Binds news (and event) rows to listitem_news: image, title and description. Row taps are
 * handled by the list's item click listener in NewsFragment and EventsFragment.
 */
public class NewsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    private ArrayList<NewsClass> arraylist;

    public NewsAdapter(Context context, ArrayList<NewsClass> arraylist) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder;
        // A null convertView means a new row: inflate it once and keep the looked-up views in the
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_news, parent, false);
            holder = new NewsHolder(
                    (ImageView) convertView.findViewById(R.id.img_news),
                    (TextView) convertView.findViewById(R.id.txt_name),
                    (TextView) convertView.findViewById(R.id.txt_desc));
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }
        NewsClass item = arraylist.get(position);
        holder.getTxt_name().setText(item.getTitle());
        holder.getTxt_desc().setText(fromHtml(item.getDescription()));
        // Every bind sets the image, including imgenotfound for an empty path, so a recycled row
        // never keeps the previous row's picture.
        loadImage(mContext, item.getImagepath(), holder.getImg_news());
        return convertView;
    }

    /**
     * Description text; shown as HTML only when it carries tags, so plain line breaks are kept.
     */
    public static CharSequence fromHtml(String text) {
        // A missing description shows as empty text.
        if (text == null)
            return "";
        // "Line one\nLine two" is shown as is, keeping its break, while "<b>Sale</b>" is parsed as
        // HTML, where newlines count only as spaces.
        return text.contains("<") ? Html.fromHtml(text) : text;
    }

    /**
     * Loads an image URL that the fragments built from the service's path with Picasso; an empty
     * path shows imgenotfound.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // A null or empty URL never reaches Picasso. Otherwise the placeholder shows while loading
        // and the same image on failure.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(R.drawable.imgenotfound);
            return;
        }
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.imgenotfound)
                .error(R.drawable.imgenotfound)
                .into(imageView);
    }
}
