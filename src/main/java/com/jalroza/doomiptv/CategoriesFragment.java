/*
 * Shows a grid of category tiles and opens a channel or movie list when one is clicked.
 * onCreateView reads the MODE argument and the optional PARENT_ID and IS_CHILD arguments, then
 * sizes the grid and its tiles from the screen. It then calls loadCategories, which fills the
 * categories field from the database (mode 0) or from a CategoryLoader callback that keeps only
 * unlocked entries (mode 1). The adapter and its view holders read that field and the tile size
 * fields directly, so both must be set before the grid lays out.
 */
package com.jalroza.doomiptv;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {
    private RecyclerView categoriesList;
    /**
     * The list the adapter shows; in mode 1 it holds only the categories whose lockStatus is 0.
     */
    public List<Category> categories;
    private CategoriesAdapter adapter;
    /**
     * Every category the loader returned, locked ones included, handed out by
     * getFetchedCategories.
     */
    public List<Category> fetchedCategories;
    VolleyHelper volleyHelper;
    ImageLoader imageLoader;
    int itemWidth, itemHeight;
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Stays 0 unless the arguments set IS_CHILD, so mode 0 otherwise asks the database for the
     * categories under parent 0.
     */
    private int parentId = 0;
    private Boolean isChild = false;
    /**
     * Any exception here is logged, and a failed load leaves the grid empty.
     */
    public void loadCategories() {
        try {
            if(mode == 0)
            {
                // Replaces the list field outright, so the adapter created next reads the database
                // result.
                categories = MyApplication.db.getCategories(parentId);
                showCategories(categories);
            }
            else if(mode == 1) {
                // The callback appends to the list created in onCreateView, so that list must
                // exist before load is called.
                CategoryLoader categoryLoader = new CategoryLoader();
                categoryLoader.setCallback(new CategoryLoader.CategoriesCallback() {
                    @Override
                    public void onCategoriesLoaded(List<Category> categories) {
                        Log.i("Categories", "" + categories.size());

                        fetchedCategories = categories;

                        for(Category c : fetchedCategories)
                        {
                            Log.i("LOCKED", c.name);
                            // Only entries with lockStatus 0 reach the grid; locked ones stay only
                            // in fetchedCategories.
                            if(c.lockStatus == 0)
                                CategoriesFragment.this.categories.add(c);
                        }

                        showCategories(categories);
                    }
                });
                categoryLoader.load();

            }
        } catch (Exception e) {
            Log.e("CategoriesFragment", "" + e.getMessage());
        }
    }
    private ViewState state;
    private int mode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // MODE selects the data source (0 database, 1 loader, and any other value loads nothing)
        // and, on click, the activity opened (0 for channels, otherwise movies).
        mode = getArguments().getInt("MODE");
        View view = inflater.inflate(R.layout.fragment_categories,container, false);
        Bundle args = getArguments();
        int spans = 3;
        if(args != null)
        {
            int pId = args.getInt("PARENT_ID");
            Boolean isChild = args.getBoolean("IS_CHILD");
            // PARENT_ID is used only when IS_CHILD is true; a missing IS_CHILD reads as false.
            if(isChild)
            {
                this.parentId = pId;
            this.isChild = isChild;
            }

        }
        // Columns by screen size class: 7 for large, 4 for normal, 3 for small and 4 for anything
        // else, such as extra-large.
        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            spans = 7;
        else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
            spans = 4;
        else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
            spans = 3;
        else
            spans = 4;
        state = new ViewState();

        categoriesList = (RecyclerView)view.findViewById(R.id.categoriesList);
        categoriesList.setLayoutManager(new GridLayoutManager(getActivity(),spans,GridLayoutManager.VERTICAL,false));
        volleyHelper = VolleyHelper.getInstance();
        imageLoader = volleyHelper.getImageLoader();
        // Created before loadCategories runs, because mode 1 appends into this list rather than
        // replacing it.
        categories = new ArrayList<Category>();
        fetchedCategories = new ArrayList<Category>();

        categoriesList.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                // Only pointer-class sources such as a mouse wheel scroll; returning true consumes
                // every generic motion event either way.
                if((motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)
                {
                    switch (motionEvent.getAction())
                    {
                        case MotionEvent.ACTION_SCROLL:
                            // A negative vertical axis value (wheel moved down) scrolls 50 px
                            // further down; any other value, 0 included, scrolls 50 px up.
                            if(motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f)
                            {
                                categoriesList.scrollBy(0,50);
                            }
                            else
                            {
                                categoriesList.scrollBy(0,-50);
                            }
                            break;
                    }
                }

                return true;
            }
        });

        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Tile size is 80% of the screen width minus 80 px, split across the columns, and each
        // compound assignment truncates to int. For 1920 px and 7 columns: 1536, then 1456, then
        // 208 wide and 249 high.
        width *= 0.8;
        width -= 80;
        width /= spans;
        itemWidth = width;
        itemHeight = (int)(itemWidth * 1.2);
        // Called last, after the grid and the tile size exist, because mode 0 sets the adapter at
        // once.
        loadCategories();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public List<Category> getFetchedCategories() {
        return fetchedCategories;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private Context context = null;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list the adapter reads; no change notification is sent here.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
    /**
     * Builds a new adapter on each call; the adapter has no list of its own and reads the
     * fragment's categories field, not this argument.
     */
    private void showCategories(List<Category> categories)
    {
        adapter = new CategoriesAdapter();

        // Bind the adapter to the RecyclerView
        categoriesList.setAdapter(adapter);
    }

    public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {

        // Binds the list of categories to items in the layout
        public CategoriesAdapter() {

        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            // ViewHolder fields
            public ImageView image;
            public TextView name;
            public Category category;
            public CategoryViewHolder(View itemView) {
                super(itemView);
                // Create references to Text and Image Views in order to

                // bind the data
                image = (ImageView) itemView.findViewById(R.id.image);
                name = (TextView)itemView.findViewById(R.id.txt_name);


                FrameLayout holder = (FrameLayout)itemView.findViewById(R.id.holder);
                // Marks the name as selected when the tile gains focus.
                holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {

                            if(hasFocus)
                                name.setSelected(true);
                    }
                });

                // Every tile gets the fixed size computed in onCreateView, plus 10 px above and
                // below.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                params.setMargins(0,10,0,10);
                holder.setLayoutParams(params);
                // The whole tile is the click target, handled by onClick below.
                holder.setOnClickListener(this);

            }

            /**
             * Runs on every bind, so a recycled holder's category and name are overwritten before
             * its image starts loading.
             */
            public void bind(final Category category) {
                name.setVisibility(View.VISIBLE);
                this.category = category;
                name.setText(category.name);
                final String url = category.imageUrl;
                // An imageUrl starting with "http" is fetched through Volley's shared ImageLoader;
                // any other string is treated as base64 image bytes.
                if(url.startsWith("http")) {
                    imageLoader = volleyHelper.getImageLoader();
                    // Volley may call onResponse first with no bitmap while the load is still
                    // under way, which clears the tile until the image arrives.
                    imageLoader.get(url, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                            // A recycled tile may show another category by the time it arrives.
                            if (CategoryViewHolder.this.category == category)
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
                        // decodeByteArray returns null for undecodable data, which leaves the
                        // image blank; invalid base64 clears it too.
                        image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                    }catch (Exception ex) {
                        image.setImageBitmap(null);
                    }
                }
            }

            @Override
            public void onClick(View view) {
                Intent intent;
                // Mode 0 opens the channel list and any other mode the movie list; both get the
                // category's id and name.
                if(mode == 0)
                intent = new Intent(getActivity().getApplicationContext(), ChannelsActivity.class);

                else
                    intent = new Intent(getActivity().getApplicationContext(), MoviesListActivity.class);
                intent.putExtra("PARENT_CATEGORY", category.id);
                intent.putExtra("PARENT_NAME", category.name);
                // Also kept in a static field on MyApplication, where other code can read the
                // current category.
                MyApplication.selectedCategoryId = category.id;
                 startActivity(intent);
            }
        }
        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate categories_list_item layout for each row
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.categories_list_item, parent, false);
            // Create ViewHolder for each row

            return new CategoryViewHolder(itemView);
        }

        // Called by the layout manager to display data at the specified position
        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {

            // Bind the data to each ViewHolder per row
            holder.bind(categories.get(position));
        }

        // Return the total number of rows to be displayed
        @Override
        public int getItemCount() {
            // Guarded because setCategories can replace the list with null.
            return categories == null ? 0 : categories.size();
        }

    }

}
