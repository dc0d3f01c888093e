package com.jalroza.doomiptv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private static String shownName(ListView list, int position, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    @Test
    public void categoryAdapterShowsTheNames() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Category news = new Category();
        news.name = "News";
        news.imageUrl = "";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(news);
        ListView list = new ListView(activity);
        list.setAdapter(new CategoryAdapter(activity, R.layout.categories_list_item, categories));

        assertEquals("News", shownName(list, 0, R.id.txt_name));
    }

    @Test
    public void channelAdapterFiltersItsCategoryOrTheFavouritesByName() throws Exception {
        TestSupport.addChannel(1, 7, "Alpha");
        TestSupport.addChannel(2, 7, "Beta");
        TestSupport.addChannel(3, 7, "Alpine");
        TestSupport.addChannel(4, 8, "Alps TV");
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(activity);
        ChannelAdapter adapter = new ChannelAdapter(activity, R.layout.channel_list_item, MyApplication.db.getChannels(7), 7, 100, 80);
        list.setAdapter(adapter);
        assertEquals("Beta", shownName(list, 1, R.id.txtTitle));

        adapter.getFilter().filter("ALP");
        TestSupport.waitFor(() -> adapter.getCount() == 2);
        assertEquals("Alpine", shownName(list, 1, R.id.txtTitle));
        // Filter runs this on its worker thread: the list that getView reads must stay as it is.
        Method performFiltering = adapter.getFilter().getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(adapter.getFilter(), "Beta");
        assertEquals(2, adapter.getCount());

        MyApplication.db.addFavorite(2);
        MyApplication.db.addFavorite(4);
        ChannelAdapter favorites = new ChannelAdapter(activity, R.layout.channel_list_item, null, -1, 100, 80);
        list.setAdapter(favorites);
        favorites.getFilter().filter("al");
        TestSupport.waitFor(() -> favorites.getCount() == 1);
        assertEquals("Alps TV", shownName(list, 0, R.id.txtTitle));
    }
}
