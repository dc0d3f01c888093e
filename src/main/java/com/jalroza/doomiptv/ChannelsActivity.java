package com.jalroza.doomiptv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The channels of one category (PARENT_CATEGORY; -1 favourites, -2 history) with a search field
 * that filters them by name.
 */
public class ChannelsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);
        setTitle(getIntent().getStringExtra("PARENT_NAME"));

        final ChannelsFragment fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        args.putInt("CID", getIntent().getIntExtra("PARENT_CATEGORY", 0));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        ((EditText) findViewById(R.id.txt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fragment.filterChannels(s.toString());
            }
        });
    }
}
