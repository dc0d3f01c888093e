package com.jalroza.doomiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * setup takes the activity through create, start, resume and visible; the idle then runs
     * runnables posted on the way, such as the layout callback that attachViews posts.
     */
    private static ActivityController<VlcVideoActivity> play(Intent intent) {
        ActivityController<VlcVideoActivity> player = Robolectric.buildActivity(VlcVideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /**
     * index is a position among the category's channels: with Alpha then Beta in category 7, index
     * 1 is Beta.
     */
    private static ActivityController<VlcVideoActivity> playChannel(int categoryId, int index) {
        return play(new Intent().putExtra("CATEGORY_ID", categoryId).putExtra("CHANNEL_ID", index));
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(VlcVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getDrawable builds a new Drawable on each call, so the two are compared by constant state,
     * which matches when both come from the same resource.
     */
    private static boolean shows(View view, int drawable, boolean background) {
        return (background ? view.getBackground() : ((ImageView) view).getDrawable()).getConstantState()
                == view.getContext().getDrawable(drawable).getConstantState();
    }

    private static ActivityController<ChannelsActivity> channels(int categoryId) {
        ActivityController<ChannelsActivity> list = Robolectric.buildActivity(ChannelsActivity.class,
                new Intent().putExtra("PARENT_CATEGORY", categoryId).putExtra("PARENT_NAME", "News")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void channelTapOpensTheChosenPlayerWithThatChannel() throws Exception {
        TestSupport.addChannel(1, 7, "Alpha");
        Channel beta = TestSupport.addChannel(2, 7, "Beta");
        ChannelsActivity list = channels(7).get();
        RecyclerView grid = list.findViewById(R.id.rv_channels);

        // Child 1 exists only because setup and idle have laid out the grid; it is Beta, the
        // second row inserted.
        grid.getChildAt(1).findViewById(R.id.holder).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), intent.getComponent().getClassName());
        VlcVideoActivity vlc = play(intent).get();
        assertEquals(beta.streamUrl, TestSupport.field(vlc, "videoURL"));
        assertEquals(View.GONE, vlc.findViewById(R.id.videoProgressBar).getVisibility());
        // Playing Beta puts its id at the head of the history.
        assertEquals(2, MyApplication.db.getHistory().get(0).id);

        // commit writes the preference before the next click reads it; with DEFAULT_PLAYER set to
        // 0 the tap opens ExoVideoActivity instead of VLC.
        list.getSharedPreferences("diptv", 0).edit().putInt("DEFAULT_PLAYER", 0).commit();
        grid.getChildAt(1).findViewById(R.id.holder).performClick();
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ExoVideoActivity.class.getName(), intent.getComponent().getClassName());
        ExoVideoActivity exo = Robolectric.buildActivity(ExoVideoActivity.class, intent).setup().get();
        assertEquals(beta.streamUrl, exo.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void historyListsThePlayedChannels() throws Exception {
        TestSupport.addChannel(1, 7, "Alpha");
        TestSupport.addChannel(2, 7, "Beta");
        // Each player is paused before the next one opens.
        playChannel(7, 0).pause();
        playChannel(7, 1).pause();

        RecyclerView grid = channels(-2).get().findViewById(R.id.rv_channels);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Beta was played last and comes first, so the history lists the newest play first.
        assertEquals("Beta", ((TextView) grid.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        // Index 1 of the history is Alpha, whose stream ends in 1.ts.
        assertEquals("http://127.0.0.1/live/1.ts", TestSupport.field(playChannel(-2, 1).get(), "videoURL"));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheChannel() throws Exception {
        TestSupport.addChannel(1, 7, "Alpha");
        ActivityController<VlcVideoActivity> player = playChannel(7, 0);
        ImageView favorite = player.get().findViewById(R.id.img_favorite);
        // ic_favorites is the unmarked icon and ic_favorite_2 the marked one.
        assertTrue(shows(favorite, R.drawable.ic_favorites, false));
        favorite.performClick();
        assertTrue(shows(favorite, R.drawable.ic_favorite_2, false));
        assertEquals(1, MyApplication.db.getFavorites().get(0).id);
        player.pause();

        // Alpha is now the only favourite, so it is index 0 of category -1.
        favorite = playChannel(-1, 0).get().findViewById(R.id.img_favorite);
        assertTrue(shows(favorite, R.drawable.ic_favorite_2, false));
        favorite.performClick();
        assertTrue(MyApplication.db.getFavorites().isEmpty());
        assertTrue(shows(favorite, R.drawable.ic_favorites, false));
    }

    @Test
    public void aspectRatioResizesTheSurfaceAndIsKeptForTheChannel() throws Exception {
        TestSupport.addChannel(1, 7, "Alpha");
        ActivityController<VlcVideoActivity> player = playChannel(7, 0);
        View surface = player.get().findViewById(R.id.surface);
        int width = surface.getLayoutParams().width;
        // The surface starts at 16:9, e.g. width 1080 gives height 1080 * 9 / 16 = 607 after
        // integer division.
        assertEquals(width * 9 / 16, surface.getLayoutParams().height);

        Object old = TestSupport.field(player.get(), "mMediaPlayer");
        player.get().findViewById(R.id.img_reload).performClick();
        assertNull(TestSupport.field(old, "listener"));
        // Lets the new player's posted layout callback run before the ratio is changed.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(player.get()).clickMenuItem(R.id.resolution_4_3);
        assertEquals(width * 3 / 4, surface.getLayoutParams().height);
        player.pause();

        // A fresh player for the same channel opens at 4:3, so the ratio is stored per channel.
        surface = playChannel(7, 0).get().findViewById(R.id.surface);
        assertEquals(width * 3 / 4, surface.getLayoutParams().height);
    }

    @Test
    public void controlsPlayPauseSkipAndShowOnTap() {
        VlcVideoActivity player = play(new Intent().putExtra("MOVIE_URL", "http://127.0.0.1/movies/1.mp4")).get();
        View controller = player.findViewById(R.id.media_controller);
        View playPause = player.findViewById(R.id.img_play_pause);
        player.findViewById(R.id.surface).performClick();
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertTrue(shows(playPause, R.drawable.pause_button, true));

        // The on-screen button and the media key both toggle playback, and the background shows
        // what a press would do next.
        player.findViewById(R.id.play_pause).performClick();
        assertTrue(shows(playPause, R.drawable.play_button, true));
        player.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(shows(playPause, R.drawable.pause_button, true));

        // Forward jumps 60 s: from 0 it is 60 s, and three ticks later the time reads 63 s, shown
        // unpadded as 0:1:3.
        player.findViewById(R.id.forward).performClick();
        advance(3);
        assertEquals("0:1:3 / 0:10:0", text(player, R.id.txt_time));
        // Backward jumps 60 s: 63 goes to 3, and one tick later the time reads 0:0:4.
        player.findViewById(R.id.backward).performClick();
        advance(1);
        assertEquals("0:0:4 / 0:10:0", text(player, R.id.txt_time));

        player.findViewById(R.id.surface).performClick();
        assertEquals(View.GONE, controller.getVisibility());
    }

    @Test
    public void subtitleLineShowsAtItsSecond() throws Exception {
        String host = TestSupport.startProvider();
        MyApplication.db.saveSetting("ENABLE_SUBTITLES", "TRUE");
        VlcVideoActivity player = play(new Intent().putExtra("MOVIE_URL", host + "/movies/101.mp4")
                .putExtra("SUBTITLE_URL", host + "/subtitles/101.srt")).get();
        TestSupport.waitFor(() -> player.findViewById(R.id.videoProgressBar).getVisibility() == View.GONE);

        // The catalogue's subtitle file has nothing at 1 s, its first line at 2 s and its next
        // line by 5 s.
        advance(1);
        assertEquals("", text(player, R.id.txt_subtitles));
        advance(1);
        assertEquals("0:0:2 / 0:10:0", text(player, R.id.txt_time));
        assertEquals("Where are we going?", text(player, R.id.txt_subtitles));
        advance(3);
        assertEquals("As far as the road goes.", text(player, R.id.txt_subtitles));
    }

    @Test
    public void savedPositionIsRestoredForTheSameMovie() {
        // MOVIE_ID keys the saved position, so a second player for the same intent resumes there.
        Intent movie = new Intent().putExtra("MOVIE_URL", "http://127.0.0.1/movies/5.mp4").putExtra("MOVIE_ID", 5);
        ActivityController<VlcVideoActivity> first = play(movie);
        advance(90);
        first.pause();

        ActivityController<VlcVideoActivity> again = play(movie);
        advance(1);
        // 90 s saved at pause plus 1 s of play gives 91 s, shown as 0:1:31.
        assertEquals("0:1:31 / 0:10:0", text(again.get(), R.id.txt_time));
        // Pausing and resuming the same activity keeps its place, giving 92 s after another
        // second.
        again.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        advance(1);
        assertEquals("0:1:32 / 0:10:0", text(again.get(), R.id.txt_time));
    }

    @Test
    public void recordingPlaysItsFilePath() throws Exception {
        VlcVideoActivity player = play(new Intent().putExtra("MOVIE_URL", "/recordings/news.ts").putExtra("IS_RECORDING", 1)).get();
        Object media = TestSupport.field(TestSupport.field(player, "mMediaPlayer"), "media");
        assertEquals("file:///recordings/news.ts", TestSupport.field(media, "uri").toString());
    }

    @Test
    public void offlinePlayerSaysSoForTwoSeconds() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the player report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        VlcVideoActivity player = play(new Intent().putExtra("MOVIE_URL", "http://127.0.0.1/movies/1.mp4")).get();
        assertEquals("You are offline", text(player, R.id.txt_channel_name));
        assertTrue(player.findViewById(R.id.videoProgressBar).getVisibility() == View.VISIBLE);
        // The offline notice is cleared after two seconds.
        advance(2);
        assertEquals("", text(player, R.id.txt_channel_name));
    }

    @Test
    public void searchFieldFiltersTheChannels() {
        TestSupport.addChannel(1, 7, "Alpha");
        TestSupport.addChannel(2, 7, "Beta");
        TestSupport.addChannel(3, 7, "Alpine");
        ChannelsActivity list = channels(7).get();
        RecyclerView grid = list.findViewById(R.id.rv_channels);
        EditText search = list.findViewById(R.id.txt_search);

        // A leading space and capitals still match Alpha and Alpine but not Beta, so the filter
        // trims and ignores case.
        search.setText(" ALP");
        assertEquals(2, grid.getAdapter().getItemCount());
        search.setText("");
        assertEquals(3, grid.getAdapter().getItemCount());
        assertFalse(list.getTitle().toString().isEmpty());
    }
}
