/*
 * Plays one channel (CHANNEL_ID in the list of CATEGORY_ID) or one movie URL, taken from the
 * launching intent, in a libVLC player drawn on a SurfaceView,
 * with an overlay of play/pause, one-minute skip buttons, a seek bar and a time label. onResume
 * reads the subtitle setting. It then either downloads and parses a subtitle file through Volley
 * before calling viewChannel, or calls viewChannel directly. viewChannel tears down any earlier
 * player and builds a fresh LibVLC and MediaPlayer pair. PlayerEventListener drives the overlay
 * from player events, restores the saved position and shows the subtitle for the current second.
 * onPause stores the position under a key built from the MOVIE_ID extra and releases the player.
 */
package com.jalroza.doomiptv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcVideoActivity extends Activity implements View.OnClickListener,IVLCVout.Callback {


	public static final String
			TAG = "VideoActivity";
	public static final String
			VIDEO_RESOLUTION_PREFERENCES = "VideoResolution";

	// Vars
	private MediaPlayer
			mMediaPlayer = null;
	protected static final String nl = "\\n";
	protected static final String sp = "[ \\t]*";
	private static final int
			VideoSizeChanged = -1;
	private ProgressBar
			videoProgressBar;
	private SeekBar
			seek_bar;

	private FrameLayout play_pause, backward, forward;

	private TextView  txt_time;
	private ImageView img_play_pause;
	private Handler handler = new Handler();
	private Boolean connected = false;
	private Channel
			channel;
	private List<Category>
			categories;
	private List<Channel>
			channels;
	private RecyclerView
			rv_channels,rv_categories;
	private CategoryAdapter
			mCategories_list_adapter;
	private ChannelAdapter
			channels_list_adapter;
	private LinearLayoutManager
			categories_linear_layout_manager,linear_layout_manager;
	ViewState
			viewState = new ViewState();
	Pattern pattern;
	private ImageView
			img_background, img_favorite,img_play, img_reload;
	private LinearLayout
			list_holder,buttons_holder,media_controller;
	private String
			videoURL,subtitleURL;
	private TextView
			txt_channel_name,txt_subtitles;
	private LibVLC
			libvlc;
	private FrameLayout
			root;
	private SurfaceHolder
			holder;
	private Button
			btn_center, btn_up, btn_down;
	private int
			mVideoWidth, mVideoHeight;
	private String
			mResolutionString;
	private Float
			mResolution;
	private boolean
			mHardwareAccelerationError = false, mPaused;
	private int
			current_selected_channel = 0;
	private boolean
			isMenuVisible = false;
	private int
			currentCategory = 0, currentFocusedCategory = 0,current_channel, currentMenu = 0;
	int mode = 0;

	private Time time;
	private SurfaceView mSurface;
	private boolean 	isMediaControllerVisible = false,isRecording = false,isSubsEnables = false;
	private List<Subtitle> subtitles;

	/**
	 * Built once per activity and handed to every player created later, so its state (firstSeek)
	 * survives reloads and a reload does not restore the saved position again; onPause sets
	 * firstSeek again, so the player made on resume restores the position that onPause stored.
	 */
	private MediaPlayer.EventListener mPlayerListener = new PlayerEventListener(this);

	/**
	 * Non-static inner class, so it reads the activity's fields and widgets directly; the weak
	 * reference is used only to finish the activity at EndReached.
	 */
	private class PlayerEventListener implements MediaPlayer.EventListener{

		// Restores the saved playback position only on the first Playing event after a start or resume
		private boolean firstSeek = true;
		private WeakReference<VlcVideoActivity> activityRef;
		public PlayerEventListener(VlcVideoActivity activity){
			activityRef = new WeakReference<VlcVideoActivity>(activity);
		}
		public void handleEvent(MediaPlayer.Event event) {
			VlcVideoActivity activity = activityRef.get();
			switch(event.type) {
				case MediaPlayer.Event.Playing:
					videoProgressBar.setVisibility(View.GONE);
					img_play_pause.setBackgroundResource(R.drawable.pause_button);
					// The seek bar's maximum is the media duration in milliseconds, so its
					// progress and the setTime call in onStopTrackingTouch share one unit.
					seek_bar.setMax((int) mMediaPlayer.getMedia().getDuration());

					if(firstSeek){
						firstSeek = false;
						SharedPreferences movie_positions = VlcVideoActivity.this.getSharedPreferences("pref", MODE_APPEND);
						// The key is "lsp_" plus the MOVIE_ID extra, which defaults to 0, so
						// intents without an id share one saved position; the default of 0 starts
						// from the beginning.
						float position = movie_positions.getFloat("lsp_"+VlcVideoActivity.this.getIntent().getIntExtra("MOVIE_ID",0),0);
						// The value is the one onPause stored from getPosition, so it is a
						// fraction of the media length rather than a time.
						mMediaPlayer.setPosition(position);
					}

					break;
				case MediaPlayer.Event.Paused:
					img_play_pause.setImageResource(android.R.color.transparent);
					img_play_pause.setBackgroundResource(R.drawable.play_button);
					break;

				case MediaPlayer.Event.Stopped:
					img_play_pause.setImageResource(android.R.color.transparent);
					img_play_pause.setBackgroundResource(R.drawable.play_button);
					break;
				case MediaPlayer.Event.EndReached:
					activity.finish();
					break;
				// Splits the play time into h, m and s with no zero padding; e.g. 3725000 ms gives
				// 3725 s, m = 62, s = 5, then h = 1, m = 2, shown as "1:2:5"; at 1000 ms or less
				// the label stays "0:0:0" and h, m, s stay 0.
				case MediaPlayer.Event.TimeChanged:
					seek_bar.setProgress((int)mMediaPlayer.getTime());
					long time_in_mili = mMediaPlayer.getTime();
					long h=0, m=0, s=0;
					String time = "0:0:0";
					if (time_in_mili > 1000){
						time_in_mili = time_in_mili/1000;
						if(time_in_mili > 59){
							m = time_in_mili/60;
							s = time_in_mili - m*60;
							if(m > 59){
								h = m/60;
								m = m - h*60;
								time = h+":"+m+":"+s;
							}
							else {
								time = 0+":"+m+":"+s;
							}
						}
						else {
							s = time_in_mili;
							time = 0+":"+0+":"+s;
						}
					}
					// Looks up a subtitle by its start second, so a line appears only on the tick
					// that matches its start and stays on screen until another match replaces it.
					if(isSubsEnables){
						Subtitle subtitle = getSubtitleByTime((int) h, (int) m, (int) s);
						if (subtitle != null) {
							Log.i("Subtitle", "" + subtitle.text);
							txt_subtitles.setText("" + subtitle.text);
						}
					}

					// Splits the duration the same way, e.g. 5400 s gives m1 = 90 and h1 = 1,
					// shown as "1:30:0".
					long dur = mMediaPlayer.getMedia().getDuration()/1000;
					long m1 = dur/60;
					long h1 = m1/60;

					txt_time.setText(time+" / "+h1+":"+(m1 - 60 * h1)+":"+(dur - 60 * m1));

					break;

			}

		}

		@Override
		public void onEvent(MediaPlayer.Event event) {
			handleEvent(event);
		}
	}

	/**
	 * Builds a probe that holds only start hour, minute and second, and leaves Subtitle.equals to
	 * decide what counts as a match.
	 */
	private Subtitle getSubtitleByTime(int h, int m, int s) {
		Subtitle sub = new Subtitle();
		sub.startHour = h;
		sub.startMinute = m;
		sub.startSecond = s;

		if (!subtitles.contains(sub) && subtitles != null) return null;

		// Returns the stored entry rather than the probe, because only the stored entry carries
		// the text.
		for (Subtitle sub1 : subtitles) {
			if (sub.equals(sub1))
				return sub1;
		}

		return null;
	}

	/**
	 * The channel that a player's intent names: CHANNEL_ID indexes the list of CATEGORY_ID (-1
	 * favourites, -2 history, else that category's channels); null for a movie.
	 */
	static Channel findChannel(Intent intent) {
		if (!intent.hasExtra("CHANNEL_ID"))
			return null;
		int categoryId = intent.getIntExtra("CATEGORY_ID", 0);
		List<Channel> list = categoryId == -1 ? MyApplication.db.getFavorites()
				: categoryId == -2 ? MyApplication.db.getHistory() : MyApplication.db.getChannels(categoryId);
		return list.get(intent.getIntExtra("CHANNEL_ID", 0));
	}

	/**
	 * Fetches the subtitle file without blocking; success and failure both end in viewChannel, so
	 * playback starts only after the subtitles have loaded or failed, and a failure turns
	 * subtitles off first.
	 */
	private void getSubtitleFile(String url){

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseSubtitleFile(response);
				viewChannel();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("SUBTITLES ERROR", "" + error.getMessage());
				isSubsEnables = false;
				viewChannel();

			}
		});
		VolleyHelper.getInstance().getRequestQueue().add(stringRequest);

	}
	/**
	 * Reads blocks split by blank lines in CRLF form; each block holds an index line, a time line
	 * of fixed-position "HH:MM:SS" start and end fields split on "-->", and one text line.
	 * Milliseconds and any further text lines are dropped. A block that fails to parse is logged
	 * and skipped. With LF-only line endings the whole file stays one block, parsing fails and the
	 * list stays empty.
	 */
	private void parseSubtitleFile(String file_content){
		Log.i("SUBTITLES",file_content);
		subtitles = new ArrayList<>();
		String [] parts = file_content.split("\r\n\r\n");
		for (int i=0;i<parts.length;i++){
			Log.i("PART:",parts[i]);

		}
		subtitles = new ArrayList<Subtitle>();
		for (int i=0;i<parts.length;i++){
			try {
				Subtitle subtitle = new Subtitle();
				String[] line = parts[i].split("\r\n");
				subtitle.number = Integer.parseInt(line[0]);
				String time[] = line[1].split("-->");

				subtitle.startHour = Integer.parseInt(time[0].trim().substring(0, 2));
				subtitle.startMinute = Integer.parseInt(time[0].trim().substring(3, 5));
				subtitle.startSecond = Integer.parseInt(time[0].trim().substring(6, 8));

				subtitle.endHour = Integer.parseInt(time[1].trim().substring(0, 2));
				subtitle.endMinute = Integer.parseInt(time[1].trim().substring(3, 5));
				subtitle.endSecond = Integer.parseInt(time[1].trim().substring(6, 8));

				subtitle.text = line[2].trim();

				subtitles.add(subtitle);
			}
			catch (Exception e){
				Log.i("Parse Error",""+e.getMessage());
			}
		}

	}

	/**
	 * Starts a player for the given URL much as viewChannel does. It also shows the URL in a toast
	 * and keeps the screen on through the holder, and it always parses the URL as a Uri. Any
	 * failure is reported with a toast.
	 */
	private void playChannel(String url)
	{
		releasePlayer();

		try
		{
			if (url.length() > 0)
			{
				Toast toast = Toast.makeText(this, url, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
			ArrayList<String> options = new ArrayList<>();
			options.add("--aout=opensles");
			options.add("--audio-time-stretch");   // time stretching
			options.add("-vvv"); // verbosity
			libvlc = new LibVLC(this, options);
			holder.setKeepScreenOn(true);
			mMediaPlayer = new MediaPlayer(libvlc);
			mMediaPlayer.setEventListener(mPlayerListener);
			final IVLCVout vout = mMediaPlayer.getVLCVout();
			vout.setVideoView(mSurface);
			vout.addCallback(this);
			vout.attachViews();
			Media m = new Media(libvlc, Uri.parse(url));

			mMediaPlayer.setMedia(m);
			mMediaPlayer.play();
		}
		catch (Exception e)
		{
			Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * libvlc and mMediaPlayer are always set together, so the libvlc check also covers the player.
	 * It stops playback, removes this callback and the views, and releases the player and LibVLC.
	 * Clearing holder makes setSize skip resizing until viewChannel sets it again.
	 */
	private void releasePlayer()
	{
		if (libvlc == null)
			return;
		mMediaPlayer.stop();
		final IVLCVout vout = mMediaPlayer.getVLCVout();
		vout.removeCallback(this);
		vout.detachViews();
		mMediaPlayer.release();
		holder = null;
		libvlc.release();
		libvlc = null;


		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	/**
	 * Keeps the chosen aspect string under "resolution" plus the channel name only when a channel
	 * is set; null means the default, and the in-memory fields are updated in either case.
	 */
	private void setResolution(String resolution) {

		if (channel != null) {
			SharedPreferences.Editor editor = getSharedPreferences(VIDEO_RESOLUTION_PREFERENCES, MODE_PRIVATE).edit();
			editor.putString("resolution" + channel.name, resolution);
			editor.apply();
		}
		updateResolution(resolution);
		setSize(mVideoWidth, mVideoHeight);
	}

	/**
	 * Scales the surface to fit the window while keeping the chosen aspect ratio, or else the video's
	 * own, and sets the buffer to the true video size.
	 */
	private void setSize(int width, int height)
	{
		mVideoWidth = width;
		mVideoHeight = height;
		// A product of 0 or 1 means no real size yet, so the stored size is kept but nothing is
		// laid out.
		if (mVideoWidth * mVideoHeight <= 1 || holder == null || mSurface == null)
			return;

		// getWindow().getDecorView() doesn't always take orientation into
		// account, we have to correct the values
		int w = getWindow().getDecorView().getWidth();
		int h = getWindow().getDecorView().getHeight();
		final boolean isPortrait = getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT;
		if (w > h && isPortrait || w < h && !isPortrait) {
			int i = w;
			w = h;
			h = i;
		}

		float videoAR = mResolution != null ? mResolution : (float) mVideoWidth / (float) mVideoHeight;
		float screenAR = (float) w / (float) h;

		// E.g. a 640x480 video (AR 1.333) on a 1920x1080 window (AR 1.778): the screen is wider,
		// so w = 1080 * 1.333 = 1440 and h stays 1080, leaving bars at the sides.
		if (screenAR < videoAR)
			h = (int) (w / videoAR);
		else
			w = (int) (h * videoAR);

		// force surface buffer size
		holder.setFixedSize(mVideoWidth, mVideoHeight);

		// set display size
		ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
		lp.width = w;
		lp.height = h;

		mSurface.setLayoutParams(lp);
		mSurface.invalidate();
	}

	/**
	 * Turns "W:H" into W divided by H, e.g. "16:9" gives about 1.778; a string without a colon
	 * would throw, and the menu passes only well-formed ratios or null.
	 */
	private void updateResolution(String resolution) {
		if (resolution == null)
			mResolution = null;
		else {
			String parts[] = resolution.split(":");
			mResolution = Float.valueOf(parts[0]) / Float.valueOf(parts[1]);
		}
		mResolutionString = resolution;
	}

	/**
	 * When offline it shows a message for two seconds and returns without touching the current
	 * player. Otherwise it replaces the player with a new one for videoURL.
	 */
	private void viewChannel()
	{
		if(!MyApplication.isOnline()){
			txt_channel_name.setText("You are offline");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
						txt_channel_name.setText("");
				}
			}, 2000);
			return;
		}
		final String media = videoURL;
		releasePlayer();
		holder = mSurface.getHolder();
		try{
			// Throws on a missing URL, which the catch below logs
			if (media.length() > 0)
			{
			}

			ArrayList<String> options = new ArrayList<>();
			options.add("--aout=opensles");
			options.add("--audio-time-stretch");
			options.add("-vvv");

			libvlc = new LibVLC(this, options);
			mMediaPlayer = new MediaPlayer(libvlc);
			mMediaPlayer.setEventListener(mPlayerListener);
			Media m;
			// Recordings are passed as a plain path string, other media as a parsed Uri.
			if(isRecording){
				m = new Media(libvlc, media);
			}else {
				m = new Media(libvlc, Uri.parse(media));
			}
			// The views are attached before setMedia and play, so the player has a surface to draw
			// on when decoding starts.
			final IVLCVout vout = mMediaPlayer.getVLCVout();

			vout.setVideoView(mSurface);
			vout.addCallback(this);
			vout.attachViews();
			mMediaPlayer.setMedia(m);
			mMediaPlayer.play();
		}
		catch (Exception e){
			Log.i("Error",""+e.getMessage());
		}

	}

	// On Click
	@Override
	public void onClick(View v) {


		if (v == img_play) {

		}
		else if (v == img_reload){
			viewChannel();
		}
		else if(v == img_favorite){

			// Toggles the channel's favorite state in the app database and switches the icon to
			// match.
			if(channel != null) {
				if (MyApplication.db.isFavorite(channel.id)){
					MyApplication.db.removeFavorite(channel.id);
					Toast.makeText(this, R.string.removed_to_favorites, Toast.LENGTH_LONG).show();
					img_favorite.setImageResource(R.drawable.ic_favorites);
				}else {
					Log.i("insert favorite",""+MyApplication.db.addFavorite(channel.id));
					Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_LONG).show();
					img_favorite.setImageResource(R.drawable.ic_favorite_2);
				}

			}
		}
		else if (v == root){

		}
		else if (v == mSurface){
			// Tapping the video shows or hides the control bar.
			if (isMediaControllerVisible){
				media_controller.setVisibility(View.GONE);
				isMediaControllerVisible = false;
			}else {
				media_controller.setVisibility(View.VISIBLE);
				isMediaControllerVisible = true;
			}
		}
		else if (v == backward) {

			// Skips one minute (60000 ms) back; forward skips one minute ahead the same way.
			mMediaPlayer.setTime(mMediaPlayer.getTime() - 60000);
		}
		else if (v == forward) {

			mMediaPlayer.setTime(mMediaPlayer.getTime() + 60000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.activity_video_vlc);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		connected = MyApplication.isOnline();
		txt_channel_name = (TextView) findViewById(R.id.txt_channel_name);
		root = (FrameLayout) findViewById(R.id.root);

		root.setOnClickListener(this);
		mSurface = (SurfaceView) findViewById(R.id.surface);
		mSurface.setOnClickListener(this);
		holder = mSurface.getHolder();
		videoProgressBar = (ProgressBar) findViewById(R.id.videoProgressBar);
		play_pause = (FrameLayout) findViewById(R.id.play_pause);
		backward = (FrameLayout) findViewById(R.id.backward);
		backward.setOnClickListener(this);
		forward = (FrameLayout) findViewById(R.id.forward);
		forward.setOnClickListener(this);
		img_play_pause = (ImageView) findViewById(R.id.img_play_pause);
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles by the player's current state; the icon changes later, when the Paused
				// or Playing event arrives.
				if (mMediaPlayer.isPlaying()){
					mMediaPlayer.pause();
				}
				else {
					mMediaPlayer.play();
				}
			}
		});
		txt_subtitles = (TextView) findViewById(R.id.txt_subtitles);

		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to 8000 ms, eight seconds into the media.
				mMediaPlayer.setTime(8000);
			}
		});
		seek_bar = (SeekBar)findViewById(R.id.seek_bar);

		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the user lets go of the bar; progress is already in milliseconds
				// because the maximum is the duration.
				mMediaPlayer.setTime(seekBar.getProgress());
				Log.i("Progressss",""+seek_bar.getProgress());
			}
		});

		media_controller = (LinearLayout)findViewById(R.id.media_controller);
		img_favorite = (ImageView) findViewById(R.id.img_favorite);
		img_favorite.setOnClickListener(this);
		img_reload = (ImageView) findViewById(R.id.img_reload);
		img_reload.setOnClickListener(this);

		channel = findChannel(getIntent());
		if (channel != null) {
			MyApplication.db.addHistory(channel.id);
			if (MyApplication.db.isFavorite(channel.id))
				img_favorite.setImageResource(R.drawable.ic_favorite_2);
			updateResolution(getSharedPreferences(VIDEO_RESOLUTION_PREFERENCES, MODE_PRIVATE).getString("resolution" + channel.name, null));
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_player, menu);
		return true;
	}

	@Override
	public void onHardwareAccelerationError(IVLCVout vlcVout) {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// The media keys reuse the on-screen controls through performClick, so both paths share
		// one handler.
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:

				finish();
				break;

			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				play_pause.performClick();
				break;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				forward.performClick();
				break;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				backward.performClick();
				break;


			default:

				break;
		}

		// Returns true for every key, so key-ups are never passed on to the default handling.
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
		// Ignores layouts with a zero dimension and hands real sizes to setSize.
		if (width * height == 0)
			return;
		mVideoWidth = width;
		mVideoHeight = height;
		setSize(mVideoWidth, mVideoHeight);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.resolution_16_10:
				setResolution("16:10");
				break;
			case R.id.resolution_16_9:
				setResolution("16:9");
				break;
			case R.id.resolution_17_9:
				setResolution("17:9");
				break;
			case R.id.resolution_3_2:
				setResolution("3:2");
				break;
			case R.id.resolution_4_3:
				setResolution("4:3");
				break;
			case R.id.resolution_5_4:
				setResolution("5:4");
				break;
			case R.id.resolution_default:
				// null picks the default ratio and clears both resolution fields.
				setResolution(null);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			Log.i("-id",getIntent().getIntExtra("MOVIE_ID",0)+"_");
			// Stores the play position as a fraction under "lsp_" plus MOVIE_ID, the key the
			// listener reads on the next first Playing event, then releases the player; errors
			// such as having no player are swallowed.
			getSharedPreferences("pref", MODE_APPEND)
					.edit()
					.putFloat("lsp_" + getIntent().getIntExtra("MOVIE_ID",0), mMediaPlayer.getPosition())
					.apply();
			((PlayerEventListener) mPlayerListener).firstSeek = true;
			releasePlayer();
		}
		catch (Exception e){}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Checks the menu item that matches the current ratio string; mResolution is null exactly
		// when the default was chosen.
		if (mResolution == null)
			menu.findItem(R.id.resolution_default).setChecked(true);
		else if (mResolutionString.equals("3:2"))
			menu.findItem(R.id.resolution_3_2).setChecked(true);
		else if (mResolutionString.equals("4:3"))
			menu.findItem(R.id.resolution_4_3).setChecked(true);
		else if (mResolutionString.equals("5:4"))
			menu.findItem(R.id.resolution_5_4).setChecked(true);
		else if (mResolutionString.equals("16:9"))
			menu.findItem(R.id.resolution_16_9).setChecked(true);
		else if (mResolutionString.equals("16:10"))
			menu.findItem(R.id.resolution_16_10).setChecked(true);
		else if (mResolutionString.equals("17:9"))
			menu.findItem(R.id.resolution_17_9).setChecked(true);
		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		String enable_subtitles_string = MyApplication.db.getSetting("ENABLE_SUBTITLES").trim();
		// Only an empty value or exactly "FALSE" disables subtitles, so any other text, such as
		// "false", turns them on.
		if (enable_subtitles_string.length() == 0 || enable_subtitles_string.equals("FALSE")){
			isSubsEnables = false;
		}
		else {
			isSubsEnables = true;
		}

		videoURL = channel != null ? channel.streamUrl : getIntent().getStringExtra("MOVIE_URL");
		// Read before viewChannel, which builds the media from it.
		if(getIntent().getIntExtra("IS_RECORDING",0) == 1)
		{
			isRecording = true;
		}
		if (isSubsEnables){
			subtitleURL = getIntent().getStringExtra("SUBTITLE_URL");
			Log.i("SUBTITLE",""+subtitleURL);
			getSubtitleFile(subtitleURL);
		}
		else {
			viewChannel();
		}
	}

	@Override
	public void onSurfacesCreated(IVLCVout vlcVout) {

	}

	@Override
	public void onSurfacesDestroyed(IVLCVout vlcVout) {

	}

}
