package com.jalroza.doomiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private static Intent tapFirst(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.categoriesList);
        grid.getChildAt(0).findViewById(R.id.holder).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        return names;
    }

    @Test
    public void liveCategoryTapOpensItsChannels() {
        TestSupport.addCategory(5, "Sports", 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = tapFirst(activity);
        assertEquals(ChannelsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("PARENT_CATEGORY", 0));
        assertEquals("Sports", intent.getStringExtra("PARENT_NAME"));
    }

    @Test
    public void movieCategoriesShowOnlyUnlockedOnesAndOpenTheirMovies() throws Exception {
        TestSupport.startProvider();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_movies);
        final RecyclerView[] grid = new RecyclerView[1];
        TestSupport.waitFor(() -> (grid[0] = activity.findViewById(R.id.categoriesList)) != null && grid[0].getChildCount() > 0);

        assertEquals(List.of("Action", "Comedy"), names(grid[0]));
        Intent intent = tapFirst(activity);
        assertEquals(MoviesListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("PARENT_CATEGORY", 0));
    }

    @Test
    public void movieTapPlaysItWithItsSubtitleAndResumeKey() throws Exception {
        String host = TestSupport.startProvider();
        Intent open = new Intent().putExtra("PARENT_CATEGORY", 10).putExtra("PARENT_NAME", "Action");
        MoviesListActivity activity = Robolectric.buildActivity(MoviesListActivity.class, open).setup().get();
        ListView movies = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Action", activity.getTitle());
        TestSupport.waitFor(() -> movies.getAdapter() != null);
        assertEquals("Last Train", movies.getAdapter().getItem(1));

        movies.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(host + "/movies/101.mp4", play.getStringExtra("MOVIE_URL"));
        assertEquals(101, play.getIntExtra("MOVIE_ID", 0));
        assertEquals(host + "/subtitles/101.srt", play.getStringExtra("SUBTITLE_URL"));
    }

    @Test
    public void failedMovieLoadShowsTheError() throws Exception {
        ActivationInfo.getInstance().host = "http://127.0.0.1:1";
        Robolectric.buildActivity(MoviesListActivity.class, new Intent()).setup();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void databaseKeepsFavouritesHistoryAndSettings() {
        for (int id = 1; id <= 3; id++)
            TestSupport.addChannel(id, 7, "Channel " + id);
        DatabaseHelper db = MyApplication.db;

        assertTrue(db.addFavorite(2) > 0);
        assertTrue(db.isFavorite(2));
        assertEquals(2, db.getFavorites().get(0).id);
        db.removeFavorite(2);
        assertFalse(db.isFavorite(2));
        assertTrue(db.getFavorites().isEmpty());

        db.addHistory(3);
        db.addHistory(1);
        db.addHistory(3);
        List<Channel> history = db.getHistory();
        assertEquals(2, history.size());
        assertEquals(3, history.get(0).id);
        assertEquals(1, history.get(1).id);

        assertEquals("", db.getSetting("bg"));
        db.saveSetting("bg", "null");
        db.saveSetting("bg", "content://image");
        assertEquals("content://image", db.getSetting("bg"));
    }
}
