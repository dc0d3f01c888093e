/*
 * Shows a grid of channel tiles for favorites (CID -1), history (CID -2) or a database category,
 * and opens the chosen player when a tile is clicked. onCreateView loads the list into channels
 * and copies it into allChannels. filterChannels then rebuilds channels in place from allChannels,
 * and the adapter reads only channels. onClick passes the channel's index in allChannels, so the
 * player gets a position in the unfiltered list whatever filter is active.
 */
package com.jalroza.doomiptv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ChannelsFragment extends Fragment {
    private Context context;
    private List<Channel> channels; //Filtered list
    GridLayoutManager layoutManager;
    /**
     * Holds the same Channel objects as channels, so indexOf in onClick finds them by identity,
     * since Channel does not override equals.
     */
    private List<Channel> allChannels; //Original list
    private ChannelsAdapter adapter;
    RecyclerView channelsList;
    VolleyHelper volleyHelper;
    ImageLoader imageLoader;
    private int categoryId = 0;
    /**
     * Replaces the shown list with a category's channels; allChannels, which filterChannels
     * restores from, keeps its old content, and the adapter is not notified.
     */
    public void loadChannels(int categoryId)
    {
        channels = MyApplication.db.getChannels(categoryId);
    }
    public void setContext(Context context) {
        this.context = context;
    }

    public void filterChannels(String keyword)
    {

        // A blank or whitespace-only keyword restores the full list.
        if(keyword.trim().length() == 0)
        {
            channels.clear();
            channels.addAll(allChannels);
            adapter.notifyDataSetChanged();
        } else {
            // channels is cleared and refilled in place because the adapter reads this same
            // object; allChannels is a separate list, so clearing here loses nothing.
            channels.clear();

            for(int i = 0; i < allChannels.size(); i++)
            {
                // Case-insensitive substring match on the trimmed keyword: " news " matches "BBC
                // News".
                if(allChannels.get(i).name.toLowerCase().contains(keyword.trim().toLowerCase()))
                {
                    channels.add(allChannels.get(i));
                    Log.i("Channel", allChannels.get(i).name);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int itemWidth, spacing;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);

        volleyHelper = VolleyHelper.getInstance();
        imageLoader = volleyHelper.getImageLoader();
        channelsList =(RecyclerView) view.findViewById(R.id.rv_channels);
        // Created with 4 columns; onCreateView resets the count below once CID is known.
        layoutManager = new GridLayoutManager(getActivity(),4);
        channelsList.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                // Only pointer-class sources such as a mouse wheel scroll; every generic motion
                // event is consumed.
                if((motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)
                {
                    switch (motionEvent.getAction())
                    {
                        case MotionEvent.ACTION_SCROLL:
                            // A negative vertical axis value (wheel moved down) scrolls 50 px
                            // further down; any other value scrolls 50 px up.
                            if(motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f)
                            {
                                channelsList.scrollBy(0,50);
                            }
                            else
                            {
                                channelsList.scrollBy(0,-50);
                            }
                            break;
                    }
                }

                return true;
            }
        });


        int deviceWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

        // CID picks the source: -1 for favorites, -2 for history, and any other value is a
        // category id.
        categoryId = getArguments().getInt("CID");
        if(categoryId == -1)
        {
            channels = MyApplication.db.getFavorites();
            Log.i("Channels Count", "" + channels.size());
            int span = 4;
            // Columns by screen size class: 7 large, 5 normal, 3 small, 4 otherwise. Each tile is
            // the screen width divided by the columns; 1920 px over 7 gives 274.
            if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE)
                span = 7;
            else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_NORMAL)
                span = 5;
            else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_SMALL)
                span = 3;
            else
                span = 4;



            itemWidth = deviceWidth / span;
            spacing = (int)(itemWidth * 0.5);
            layoutManager.setSpanCount(span);

        } else if(categoryId == -2)
        {
            // Same column and tile width rules as favorites.
            int span = 4;
            if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE)
                span = 7;
            else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_NORMAL)
                span = 5;
            else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_SMALL)
                span = 3;
            else
                span = 4;

            channels = MyApplication.db.getHistory();

            itemWidth = deviceWidth / span;
            spacing = (int)(itemWidth * 0.5);
            layoutManager.setSpanCount(span);

        } else {



            channels = MyApplication.db.getChannels(categoryId);

            // Category grids use 5 columns, but tiles are sized as 70% of the screen split four
            // ways: 1920 px gives 1344, then 336.
            itemWidth = (int)(deviceWidth * 0.7);
            itemWidth /= 4;
            spacing = (int)(itemWidth * 0.5);
            layoutManager.setSpanCount(5);
        }

        allChannels = new ArrayList<>();
        // Copied after the branches, so it holds the same objects whichever source was loaded.
        allChannels.addAll(channels);
        channelsList.setLayoutManager(layoutManager);
        adapter = new ChannelsAdapter();
        channelsList.setAdapter(adapter);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder> {

        public ChannelsAdapter() {

        }

        /**
         * Each holder is its own click listener and remembers the channel last bound, which
         * onClick uses.
         */
        public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            // ViewHolder fields
            public ImageView image;
            public AutofitTextView title;
            public Channel channel;
            public int position = 0;
            public ChannelViewHolder(View itemView) {
                super(itemView);
                // Create references to Text and Image Views in order to

                // bind the data
                image = (ImageView) itemView.findViewById(R.id.image);
                title = (AutofitTextView) itemView.findViewById(R.id.txtTitle);


                FrameLayout holder = (FrameLayout)itemView.findViewById(R.id.holder);
                // Fixed width from onCreateView, height left to the content, with 5 px above and
                // below.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,5,0,5);
                holder.setLayoutParams(params);
                holder.setOnClickListener(this);


            }

            /**
             * The channel is recorded before loading so the response check below compares against
             * the current one; a null URL or bad base64 lands in the catch and clears the image.
             */
            public void bind(Channel channel, int position) {
                try {
                    this.position = position;
                    this.channel = channel;
                    final String url = channel.imageUrl;
                    title.setText("" + channel.name);
                    // As in the other adapters, an imageUrl not starting with "http" is base64
                    // image bytes.
                    if(!url.startsWith("http")) {
                        // This path returns early, so no Volley request starts for an inline
                        // image.
                        byte[] data = Base64.decode(url, Base64.DEFAULT);
                        image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                        return;
                    }
                    imageLoader = volleyHelper.getImageLoader();
                    imageLoader.get(url, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                            // A recycled row may show another channel by the time it arrives.
                            if (url.equals(ChannelViewHolder.this.channel.imageUrl))
                                image.setImageBitmap(response.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                }catch (Exception ex)
                {
                    image.setImageBitmap(null);
                    Log.e("ChannelsFragment", ""+ex.getMessage());
                }
            }
            @Override
            public void onClick(View view) {
                // Reads the same "diptv" preferences that PlayerDialogFragment writes; when
                // DEFAULT_PLAYER was never set, 1 (VLC) is used.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("diptv", Context.MODE_APPEND);
                int player_type = sharedPreferences.getInt("DEFAULT_PLAYER", 1);
                Log.i("PLAYER TYPE", "" + player_type);
                Intent intent = null;
                // Stored 0 opens ExoVideoActivity, 1 VlcVideoActivity; any other value leaves intent
                // null and putExtra throws.
                switch (player_type)
                {
                    case 0:
                        intent = new Intent(getActivity().getApplicationContext(),
                                ExoVideoActivity.class);
                        break;
                    case 1:
                        intent = new Intent(getActivity().getApplicationContext(),
                                VlcVideoActivity.class);
                }
                Log.i("Channel----------ID", "" + allChannels.indexOf(channel));
                // The index in allChannels, not the grid position, so filtering never shifts it;
                // indexOf gives -1 for a channel not in allChannels, as happens after
                // loadChannels.
                intent.putExtra("CHANNEL_ID", allChannels.indexOf(channel));
                // The same CID value this fragment was opened with, including -1 or -2.
                intent.putExtra("CATEGORY_ID", categoryId);
                startActivity(intent);
            }
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate channel_list_item layout for each row
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.channel_list_item, parent, false);
            // Create ViewHolder for each row

            return new ChannelViewHolder(itemView);
        }

        // Called by the layout manager to display data at the specified position
        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {

            // Bind the data to each ViewHolder per row
            holder.bind(channels.get(position), position);
        }

        // Return the total number of rows to be displayed
        @Override
        public int getItemCount() {
            // Guarded because the list comes from the database call in onCreateView.
            return channels == null ? 0 : channels.size();
        }

    }
}
