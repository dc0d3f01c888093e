/*
 * Shows channels in an AdapterView as fixed-size tiles and filters them by name. getView reads the
 * channels field directly, and the filter rebuilds that field from the database for the adapter's
 * categoryId, so each query starts from the whole category rather than from the previous result.
 * Category -1 means favorites, -2 history, and any other value a database category.
 */
package com.jalroza.doomiptv;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ChannelAdapter extends ArrayAdapter<Channel> implements Filterable {
    private Context context;
    private int itemHeight, itemWidth, itemLayoutId;
    private List<Channel> channels;
    int categoryId;
    VolleyHelper volleyHelper;
    ImageLoader imageLoader;
    @Override
    public int getCount() {
        // When the list is null this falls back to ArrayAdapter's own count, which is 0 here
        // because no items were passed to super.
        return channels != null ? channels.size() : super.getCount();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call, so no filter state is shared between calls.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<Channel> filteredChannels = new ArrayList<>();
                // A list of its own: this runs on the filter's worker thread, while getCount and
                // getView read the adapter's list until publishResults replaces it.
                List<Channel> channels;
                if(categoryId == -1)
                    channels = MyApplication.db.getFavorites();
                else if(categoryId == -2)
                    channels = MyApplication.db.getHistory();
                else
                    channels = MyApplication.db.getChannels(categoryId);
                // Case-insensitive substring match, so an empty query keeps every channel; for the
                // query "News", a channel named "BBC NEWS" matches because both sides are
                // lower-cased.
                for(int i = 0; i < channels.size(); i++)
                {
                    Channel c = channels.get(i);
                    if(c.name.toLowerCase().contains(charSequence.toString().toLowerCase()))
                    {
                        filteredChannels.add(c);
                    }
                }

                results.count = filteredChannels.size();
                results.values = filteredChannels;

                Log.e("VALUES", results.values.toString());

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the adapter's list with the matches and redraws; the next filter call
                // starts again from the database.
                channels = (List<Channel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.itemLayoutId, null);
        }

        FrameLayout holder = (FrameLayout)convertView.findViewById(R.id.holder);
        // Each time a view is filled, its tile is set to the width and height given to the
        // constructor, with 5 px margins on each side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        params.setMargins(5,5,5,5);
        holder.setLayoutParams(params);

        AutofitTextView title = (AutofitTextView)convertView.findViewById(R.id.txtTitle);
        title.setText(channels.get(position).name);
        final ImageView image = (ImageView) convertView.findViewById(R.id.image);
        final String url = channels.get(position).imageUrl;
        // Tagged with its URL so the response check can drop an image meant for an earlier channel
        // of a recycled view; base64 rows change the tag too.
        image.setTag(url);
        // An "http" prefix means a Volley fetch; any other string is decoded as base64 image
        // bytes, and a decoding failure clears the image.
        if(url.startsWith("http")) {
            imageLoader = volleyHelper.getImageLoader();
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                    // A recycled row may show another channel by the time the image arrives.
                    if (url.equals(image.getTag()))
                        image.setImageBitmap(response.getBitmap());
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
        else{
            try {
                byte[] data = Base64.decode(url, Base64.DEFAULT);
                image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            }catch (Exception ex) {
                image.setImageBitmap(null);
            }
        }
        return convertView;

    }
    /**
     * Sets what getView and the filter read: the context, item layout and size, the list and the
     * category it is reloaded from.
     */
    public ChannelAdapter(Context context, int itemLayoutId, List<Channel> channels, int categoryId, int itemWidth, int itemHeight) {
        super(context, itemLayoutId);
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.channels = channels;
        this.categoryId = categoryId;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        volleyHelper = VolleyHelper.getInstance();
    }
}
