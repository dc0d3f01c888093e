package com.jalroza.doomiptv;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the provider's movie categories with the stored activation's host and credentials.
 */
public class CategoryLoader {

    public interface CategoriesCallback {
        void onCategoriesLoaded(List<Category> categories);
    }

    private CategoriesCallback callback;

    public void setCallback(CategoriesCallback callback) {
        this.callback = callback;
    }

    public void load() {
        ActivationInfo info = ActivationInfo.getInstance();
        String url = info.host + "/categories?username=" + info.username + "&password=" + info.password;
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<Category> categories = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject o = response.getJSONObject(i);
                        Category category = new Category();
                        category.id = o.getInt("id");
                        category.name = o.getString("name");
                        category.imageUrl = o.optString("imageUrl");
                        category.type = o.optInt("type");
                        category.parentId = o.optInt("parentId");
                        category.lockStatus = o.optInt("lockStatus");
                        categories.add(category);
                    }
                } catch (JSONException e) {
                    Log.e("CategoryLoader", "" + e.getMessage());
                    return;
                }
                callback.onCategoriesLoaded(categories);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("CategoryLoader", "" + error);
            }
        });
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }
}
