package com.jalroza.doomiptv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies of one provider category (PARENT_CATEGORY); a tap plays the movie in the VLC player.
 */
public class MoviesListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView moviesList;
    private JSONArray movies = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moviesList = new ListView(this);
        setContentView(moviesList);
        setTitle(getIntent().getStringExtra("PARENT_NAME"));
        moviesList.setOnItemClickListener(this);

        ActivationInfo info = ActivationInfo.getInstance();
        String url = info.host + "/movies?username=" + info.username + "&password=" + info.password
                + "&category=" + getIntent().getIntExtra("PARENT_CATEGORY", 0);
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                movies = response;
                List<String> names = new ArrayList<>();
                for (int i = 0; i < movies.length(); i++)
                    names.add(movies.optJSONObject(i).optString("name"));
                moviesList.setAdapter(new ArrayAdapter<>(MoviesListActivity.this, android.R.layout.simple_list_item_1, names));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.showMessageDialog(MoviesListActivity.this, "Error", "" + error);
            }
        });
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject movie = movies.optJSONObject(position);
        Intent intent = new Intent(this, VlcVideoActivity.class);
        intent.putExtra("MOVIE_URL", movie.optString("streamUrl"));
        intent.putExtra("MOVIE_ID", movie.optInt("id"));
        intent.putExtra("SUBTITLE_URL", movie.optString("subtitleUrl", null));
        startActivity(intent);
    }
}
