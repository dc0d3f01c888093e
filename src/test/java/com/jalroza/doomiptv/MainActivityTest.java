package com.jalroza.doomiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean showsDefaultBackground(Activity activity) {
        ImageView bg = activity.findViewById(R.id.activityBG);
        return bg.getDrawable() != null && bg.getDrawable().getConstantState() == activity.getDrawable(R.drawable.bg).getConstantState();
    }

    private Dialog openFromMenu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensOnTheLiveCategoriesWithTheDefaultBackground() {
        TestSupport.addCategory(1, "News", 0);
        TestSupport.addCategory(2, "Local news", 1);
        MainActivity activity = start();

        RecyclerView grid = activity.findViewById(R.id.categoriesList);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("News", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertTrue(showsDefaultBackground(activity));
    }

    @Test
    public void subtitlesItemFlipsTheSetting() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_subtitles);
        assertEquals("TRUE", MyApplication.db.getSetting("ENABLE_SUBTITLES"));
        shadowOf(activity).clickMenuItem(R.id.menu_subtitles);
        assertEquals("FALSE", MyApplication.db.getSetting("ENABLE_SUBTITLES"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPickBecomesTheBackgroundAndDefaultRestoresIt() throws Exception {
        MainActivity activity = start();
        openFromMenu(activity, R.id.menu_background).findViewById(R.id.btn_browse).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri image = Uri.fromFile(new File("src/main/res/drawable/ic_favorite_2.png").getAbsoluteFile());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image.toString(), MyApplication.db.getSetting("bg"));
        assertNotEquals(null, ((ImageView) activity.findViewById(R.id.activityBG)).getDrawable());
        assertTrue(!showsDefaultBackground(activity));

        openFromMenu(activity, R.id.menu_background).findViewById(R.id.btn_default).performClick();
        assertEquals("null", MyApplication.db.getSetting("bg"));
        assertTrue(showsDefaultBackground(activity));
    }

    @Test
    public void playerDialogStoresTheChosenPlayer() {
        MainActivity activity = start();
        Dialog dialog = openFromMenu(activity, R.id.menu_player);
        dialog.findViewById(R.id.rbtn_exo_player).performClick();
        assertEquals(0, activity.getSharedPreferences("diptv", 0).getInt("DEFAULT_PLAYER", -1));
        dialog.findViewById(R.id.rbtn_vlc_player).performClick();
        assertEquals(1, activity.getSharedPreferences("diptv", 0).getInt("DEFAULT_PLAYER", -1));
    }

    @Test
    public void backAsksBeforeItExits() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
