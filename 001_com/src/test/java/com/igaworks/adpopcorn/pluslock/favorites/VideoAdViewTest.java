package com.igaworks.adpopcorn.pluslock.favorites;

import static com.igaworks.adpopcorn.TestSupport.await;
import static com.igaworks.adpopcorn.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.igaworks.adpopcorn.TestSupport;
import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.drawable.AppIconView;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardInfoCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAdViewTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final PlusLockManager manager = PlusLockManager.getInstance(app);
	/**
	 * Playback states reported through the reward-info callback, in the order they arrive.
	 */
	private final List<Integer> states = new ArrayList<Integer>();
	private PlusLockActivity activity;
	private VideoAdView view;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		StandInServer.apiCalls.clear();
		TestSupport.setStatic(PlusLockManager.class, "instance", null);
		listenOnce();
	}

	/**
	 * Records the next state report, then stops listening: each layout pass moves the test clock on,
	 * so a playing video's 10 ms progress loop would never let the looper idle.
	 */
	private void listenOnce() {
		PlusLockManager.getInstance(app).setRewardInfoCallback(app, new IPlusLockRewardInfoCallback() {
			public void OnChanged() {
			}

			public void onStateChanged(int state, int duration, int position) {
				states.add(state);
				PlusLockManager.getInstance(app).setRewardInfoCallback(app, null);
			}
		});
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	/**
	 * Writes a PNG of the given size filled with one colour and returns its file: URI, which the
	 * campaign uses as an image URL.
	 */
	private String image(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 40, 40));
		File file = File.createTempFile(name, ".png", folder.getRoot());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.toURI().toString();
	}

	/**
	 * play_mode 1 waits for a tap on the play icon; 0 slides the panel in and then autoplays. The
	 * wait ends once the cover and background images have loaded.
	 */
	private void openLockScreen(int playMode, int contentWidth, int contentHeight) throws Exception {
		String campaign = "{\"id\":\"ad-1\",\"key\":\"camp-1\",\"type\":0,\"play_mode\":" + playMode + ",\"button_type\":1"
				+ ",\"video_url\":\"http://127.0.0.1:18080/video.mp4\",\"image_url\":\"" + image("content", contentWidth, contentHeight)
				+ "\",\"cover_url\":\"" + image("cover", 720, 1200) + "\",\"icon_url\":\"" + image("icon", 64, 64)
				+ "\",\"ad_image_url\":\"" + image("adimage", 64, 64) + "\",\"redirect_url\":\"http://127.0.0.1:18080/detail\""
				+ ",\"featured_url\":\"http://127.0.0.1:18080/featured\",\"featured_icon_url\":\"" + image("featured", 64, 64)
				+ "\",\"action_text\":\"Install\"}";
		manager.saveCampaignData(app, "pluslock_all_info_model", campaign);
		activity = Robolectric.buildActivity(PlusLockActivity.class).setup().get();
		view = find(activity.getWindow().getDecorView(), VideoAdView.class);
		assertTrue(await(() -> view.coverImage.getDrawable() != null && view.backgroundImage.getDrawable() != null));
	}

	private static Bitmap shown(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private boolean playing() {
		return view.videoView.isPlaying();
	}

	/** A finger tap at the centre of the view, dispatched to the activity's window. */
	private void tap(View target) {
		// The tap point is the view's window position plus half its size. A 200x80 view at (40,
		// 100) is tapped at (140, 140). The looper is idled so the click handlers run before the
		// method returns.
		int[] at = new int[2];
		target.getLocationInWindow(at);
		float x = at[0] + target.getWidth() / 2f;
		float y = at[1] + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playPauseResumeAndProgress() throws Exception {
		openLockScreen(1, 660, 950);
		tap(view.playIcon);
		assertTrue(playing());
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The first state reported after play starts is 1.
		assertEquals(Integer.valueOf(1), states.get(0));
		assertEquals(View.VISIBLE, view.pauseIcon.getVisibility());

		view.videoView.seekTo(1500);
		view.pauseIcon.performClick();
		assertFalse(playing());
		// Pausing stores the current position, 1500, under the pause-time key for ad id "ad-1".
		assertEquals(1500, manager.loadCustomIntData(app, "pluslock_video_pause_time", "ad-1", -1));

		view.videoView.seekTo(0);
		view.overlayView.performClick();
		assertTrue(playing());
		// Resuming from the overlay seeks back to the stored 1500, even though the video was moved
		// to 0.
		assertEquals(1500, view.videoView.getCurrentPosition());
	}

	@Test
	public void completionStoresReportsAndOffersReplay() throws Exception {
		openLockScreen(1, 660, 950);
		view.playIcon.performClick();
		shadowOf(view.videoView).getOnCompletionListener().onCompletion(null);

		assertTrue(manager.isExistData(app, "pluslock_already_complete_video_list", "ad-1"));
		// Completion resets the pause time to -1. The default of 0 shows that the value was
		// actually written.
		assertEquals(-1, manager.loadCustomIntData(app, "pluslock_video_pause_time", "ad-1", 0));
		assertEquals(List.of(3), states);
		assertEquals("Reward earned!", view.actionText.getText().toString());
		assertEquals(View.VISIBLE, view.replayButton.getVisibility());
		// Completion sends two API calls, "completion" and "event", both with campaign_key camp-1.
		// Their order is not fixed, so containsAll is used.
		assertTrue(await(() -> StandInServer.apiCalls.size() == 2));
		List<String> paths = new ArrayList<String>();
		for (Map<String, String> call : StandInServer.apiCalls) {
			paths.add(call.get("path"));
			assertEquals("camp-1", call.get("campaign_key"));
		}
		assertTrue(paths.containsAll(List.of("completion", "event")));

		view.replayButton.performClick();
		assertTrue(playing());
		assertEquals(View.GONE, view.replayButton.getVisibility());
	}

	@Test
	public void slidesInThenAutoplaysAndPausesForDialogs() throws Exception {
		openLockScreen(0, 660, 950);
		// One second is long enough for the slide-in and slide-out layouts to reach full alpha and
		// for autoplay to start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1f, view.slideInLayout.getAlpha(), 0f);
		assertEquals(1f, view.slideOutLayout.getAlpha(), 0f);
		assertTrue(playing());

		view.videoView.seekTo(700);
		GridView grid = find(activity.getWindow().getDecorView(), GridView.class);
		// No favorites are saved, so cell 3 is the add cell. Its picker dialog pauses the video
		// and stores position 700.
		grid.performItemClick(grid, 3, 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(playing());
		assertEquals(700, manager.loadCustomIntData(app, "pluslock_video_pause_time", "ad-1", -1));
	}

	@Test
	public void imageSizePicksTheLayoutAndCoverIsCropped() throws Exception {
		openLockScreen(1, 660, 950);
		assertSame(ImageView.ScaleType.FIT_XY, view.adContentImage.getScaleType());
		// A 660x950 content image is shown at full width with FIT_XY, and the background gets a
		// 330-wide bitmap. The 720x1200 cover is cropped to 720x1036.
		assertEquals(660, shown(view.adContentImage).getWidth());
		assertEquals(330, shown(view.backgroundImage).getWidth());
		assertEquals(720, shown(view.coverImage).getWidth());
		assertEquals(1036, shown(view.coverImage).getHeight());

		// Opening a second lock screen replaces activity and view. A 400x300 image instead goes
		// into the background at full width, with the shade layer using dimDrawable.
		openLockScreen(1, 400, 300);
		assertSame(ImageView.ScaleType.FIT_XY, view.backgroundImage.getScaleType());
		assertEquals(400, shown(view.backgroundImage).getWidth());
		assertSame(view.dimDrawable, view.shadeLayer.getBackground());
	}

	@Test
	public void detailAndFeaturedLinkOpenTheirUrls() throws Exception {
		openLockScreen(1, 660, 950);
		// The detail button opens the redirect URL and finishes the lock screen. The featured icon
		// opens the featured URL with ACTION_VIEW.
		view.detailButton.performClick();
		assertEquals("http://127.0.0.1:18080/detail", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());

		openLockScreen(1, 660, 950);
		find(activity.getWindow().getDecorView(), AppIconView.class).performClick();
		Intent featured = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, featured.getAction());
		assertEquals("http://127.0.0.1:18080/featured", featured.getDataString());
	}

	@Test
	public void gridTouchesMoveTheVideoWhichGoesBack() throws Exception {
		openLockScreen(1, 660, 950);
		GridView grid = find(activity.getWindow().getDecorView(), GridView.class);
		float start = view.videoView.getX();
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// A 60 px horizontal drag on the grid sets VideoPlayerCallbacks.touched and moves the
		// video 60 px. After the finger lifts, one second lets the video return to its start.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 160, 10, 0));
		assertTrue(VideoPlayerCallbacks.touched);
		assertEquals(start + 60, view.videoView.getX(), 0.5f);

		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 160, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(start, view.videoView.getX(), 0.5f);
	}
}
