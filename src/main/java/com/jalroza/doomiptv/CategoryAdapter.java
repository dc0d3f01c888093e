/*
 * Shows a category list in an AdapterView, filling each item layout with the category's name and
 * an image loaded from a URL or decoded from base64. The list passed to the constructor is kept
 * here and read directly by getCount and getView instead of being handed to ArrayAdapter.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {
    List<Category> categories;
    VolleyHelper volleyHelper;
    ImageLoader imageLoader;
    Context context;
    int layoutId;
    @Override
    public int getCount() {
        // Overridden because the base ArrayAdapter was built without items and would report 0.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("MainCategory", categories.get(position).name);
        Log.i("MainCategoryImage", categories.get(position).imageUrl);
        // Inflates the given layout only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.layoutId, null);
        }

        final ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView name = (TextView)convertView.findViewById(R.id.txt_name);
        name.setText(categories.get(position).name);
        final String url = categories.get(position).imageUrl;
        // The tag is set for base64 rows too, so a pending response for a previous URL is dropped
        // once the row is reused.
        image.setTag(url);
        // URLs starting with "http" go through Volley; any other string is decoded as base64, and
        // a decoding failure clears the image.
        if(url.startsWith("http")) {
            imageLoader = volleyHelper.getImageLoader();
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                    // A recycled row may show another category by the time the image arrives.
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
                // decodeByteArray gives null for bytes that are not an image, which leaves the
                // view blank.
                image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            }catch (Exception ex) {
                image.setImageBitmap(null);
            }
        }
        return convertView;

    }
    /**
     * Sets the context, item layout and list that getView reads; the list stays the adapter's own.
     */
    public CategoryAdapter(Context context, int layoutId, List<Category> categories) {
        super(context, layoutId);
        this.context = context;
        this.layoutId = layoutId;
        this.categories = categories;
        volleyHelper = VolleyHelper.getInstance();
    }
}
