/*
 * Builds the lock screen's video ad entirely in code and drives its playback. The constructor
 * sizes and stacks the layers, loads the saved pause position, and starts four image downloads.
 * Attaching to the window registers this view in VideoPlayerCallbacks and slides in the ad card;
 * when that fade ends, the player slides in and, depending on the play mode, starts on its own.
 * Pausing stores the position per ad id, progress runs as a runnable posted on the VideoView, and
 * touches move the video sideways and animate it back to its place.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;
import com.igaworks.adpopcorn.pluslock.image.LockScreenConfig;
import com.igaworks.adpopcorn.pluslock.model.VideoAdModel;
import com.igaworks.adpopcorn.pluslock.net.NetworkClient;

import java.util.Map;

/**
 * The video ad on the lock screen. The ad card slides in, then the player; the player plays,
 * pauses, resumes and replays the campaign's video, reports progress and completion, and follows
 * the touches of the favorites grid, going back to its place when the finger lifts.
 */
public class VideoAdView extends FrameLayout {
	/**
	 * Shared duration of the card and player slides and of the snap-back animation after a drag.
	 */
	static final long SLIDE_MILLIS = 300L;

	final Context context;
	final VideoAdModel model;
	final double density;
	final int screenWidth;
	final int screenHeight;
	/**
	 * Derived from the screen width in the constructor. For example, a 1080 px wide screen gives
	 * an ad image and video width of 918 px and a video height of 918 * 9 / 16 = 516 px, after
	 * integer division.
	 */
	final int adImageWidth;
	final int videoWidth;
	final int videoHeight;
	/**
	 * Read once from the model: 0 and 2 start playing when the player finishes sliding in, while 1
	 * waits for a tap.
	 */
	final int playMode;
	final int buttonType;
	final boolean resumeEnabled;
	final LockScreenConfig.AdInfo adInfo;
	final String defaultText;
	final Drawable dimDrawable;

	ImageView backgroundImage;
	View dimLayer;
	View shadeLayer;
	LinearLayout slideInLayout;
	ImageView adContentImage;
	LinearLayout infoLayout;
	ImageView iconImage;
	TextView actionText;
	TextView detailButton;
	LinearLayout slideOutLayout;
	FrameLayout playerLayout;
	FrameLayout videoFrame;
	VideoView videoView;
	ImageView coverImage;
	View overlayView;
	FrameLayout controlLayout;
	TextView playIcon;
	TextView pauseIcon;
	LinearLayout playingInfoLayout;
	ImageView adImage;
	TextView countdownText;
	TextView replayButton;

	/**
	 * Posted on videoView by startProgressUpdate and removed again when the view detaches.
	 */
	Runnable progressRunnable;
	/**
	 * Starts as the position stored for this ad id, or -1 when none is stored. updatePlayPosition
	 * then overwrites it on every pause.
	 */
	int pausedPosition;
	int videoDuration;
	boolean seekPending;
	boolean videoCompleted;
	/**
	 * Position of the video at the start of a touch; the finger moves the video relative to it,
	 * and lifting animates it back here.
	 */
	float videoX;
	float videoY;
	private float downX;

	public VideoAdView(Context context, VideoAdModel model) {
		super(context);
		this.context = context;
		this.model = model;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// 0.85 of the screen width is the width of the ad image, the info row and the video alike.
		adImageWidth = (int) (screenWidth * 0.85);
		videoWidth = adImageWidth;
		videoHeight = videoWidth * 9 / 16;
		playMode = model.getPlayMode();
		buttonType = model.getButtonType();
		resumeEnabled = model.isResumeEnabled();
		adInfo = LockScreenConfig.getInstance(context).adInfo;
		defaultText = model.getActionText();
		dimDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x00000000, 0x99000000 });
		// The value persists across views under the key "pluslock_video_pause_time" for this ad
		// id, so a new view for the same ad starts with the last paused position.
		pausedPosition = PlusLockManager.getInstance(context).loadCustomIntData(context, "pluslock_video_pause_time", model.getId(), -1);

		backgroundImage = new ImageView(context);
		// Children of a FrameLayout are drawn in the order they are added, so each later layer
		// lies above the previous ones.
		addView(backgroundImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dimLayer = new View(context);
		addView(dimLayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		shadeLayer = new View(context);
		addView(shadeLayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		slideInLayout = new LinearLayout(context);
		slideInLayout.setGravity(Gravity.CENTER);
		// Starts fully transparent; slide() fades it from 0 to 1 while moving it in.
		slideInLayout.setAlpha(0f);
		adContentImage = new ImageView(context);
		slideInLayout.addView(adContentImage, new LinearLayout.LayoutParams(adImageWidth, LayoutParams.WRAP_CONTENT));
		// The width is a full screen width, so the centered ad image keeps equal margins.
		addView(slideInLayout, new FrameLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT, Gravity.CENTER));

		infoLayout = new LinearLayout(context);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		iconImage = new ImageView(context);
		infoLayout.addView(iconImage, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
		actionText = label(defaultText);
		infoLayout.addView(actionText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		detailButton = label(context.getString(R.string.pluslock_detail));
		detailButton.setVisibility(View.GONE);
		// The detail button stays hidden until shown elsewhere, and startProgressUpdate hides it
		// again whenever playback starts.
		detailButton.setOnClickListener(new RedirectClickListener(this));
		infoLayout.addView(detailButton);
		addView(infoLayout, new FrameLayout.LayoutParams(adImageWidth, (int) (105 * density), Gravity.CENTER));

		slideOutLayout = new LinearLayout(context);
		slideOutLayout.setGravity(Gravity.CENTER);
		slideOutLayout.setAlpha(0f);
		playerLayout = new FrameLayout(context);
		videoFrame = new FrameLayout(context);
		videoView = new VideoView(context);
		videoView.setVideoURI(Uri.parse(model.getVideoUrl()));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoFrame.addView(videoView, new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER));
		coverImage = new ImageView(context);
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added after videoView in the same frame, so the cover lies on top of the video and
		// catches taps until startProgressUpdate hides it.
		coverImage.setOnClickListener(new SeekResumeClickListener(this));
		videoFrame.addView(coverImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		playerLayout.addView(videoFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		overlayView = new View(context);
		// Stays invisible until updatePlayPosition darkens and shows it on a pause. Being added
		// after the video frame, it then catches taps over the video.
		overlayView.setVisibility(View.INVISIBLE);
		overlayView.setOnClickListener(new ResumeSeekClickListener(this));
		playerLayout.addView(overlayView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		controlLayout = new FrameLayout(context);
		playIcon = label(context.getString(R.string.pluslock_play));
		playIcon.setOnClickListener(new PlayClickListener(this));
		controlLayout.addView(playIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		pauseIcon = label(context.getString(R.string.pluslock_pause));
		// Only one of the play and pause icons is visible at a time. updatePlayPosition switches
		// back to the play icon.
		pauseIcon.setVisibility(View.GONE);
		pauseIcon.setOnClickListener(new SeekClickListener(this));
		controlLayout.addView(pauseIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		playerLayout.addView(controlLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		playingInfoLayout = new LinearLayout(context);
		playingInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
		adImage = new ImageView(context);
		playingInfoLayout.addView(adImage, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
		countdownText = label(context.getString(R.string.pluslock_countdown));
		playingInfoLayout.addView(countdownText);
		playerLayout.addView(playingInfoLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		replayButton = label(context.getString(R.string.pluslock_replay));
		replayButton.setVisibility(View.GONE);
		replayButton.setOnClickListener(new ResumeClickListener(this));
		playerLayout.addView(replayButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		slideOutLayout.addView(playerLayout, new LinearLayout.LayoutParams(videoWidth, videoHeight));
		addView(slideOutLayout, new FrameLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT, Gravity.CENTER));

		// Created before the downloads start, so startProgressUpdate always has a runnable to
		// post.
		progressRunnable = new ProgressUpdateRunnable(this);
		// Each download runs on its own thread and reports on the main thread. The four images can
		// therefore arrive in any order, and a failed one arrives as null.
		BitmapDownloader.download(model.getImageUrl(), new ImageLoadCallbackAd(this, model));
		BitmapDownloader.download(model.getAdImageUrl(), new AdImageCallback(this));
		BitmapDownloader.download(model.getIconUrl(), new IconImageCallback(this));
		BitmapDownloader.download(model.getCoverUrl(), new CoverImageCallback(this));
	}

	private TextView label(String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.WHITE);
		label.setShadowLayer(2f, 0f, 2f, 0x99000000);
		int padding = (int) (8 * density);
		label.setPadding(padding, padding, padding, padding);
		return label;
	}

	/**
	 * Pauses the video on screen, if any, while the dialog shows over it.
	 */
	static void pauseWhileShown(Dialog dialog) {
		// Only acts while a video view is registered. Because it replaces the dialog's show
		// listener, it must be called after any other show listener is set.
		if (VideoPlayerCallbacks.callbacks != null)
			dialog.setOnShowListener(new DialogShowListener(VideoPlayerCallbacks.callbacks));
	}

	/**
	 * The play URL is opened as an ACTION_VIEW intent through PlusLockActivity.open, with the
	 * owner's context.
	 */
	static void openPlayUrl(VideoAdView owner, String url) {
		PlusLockActivity.open(owner.context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering here lets the favorites grid and dialogs reach the view that is currently on
		// screen.
		VideoPlayerCallbacks.callbacks = this;
		slide(slideInLayout, new AdSlideAnimation(this, screenWidth), new AdSlideEndListener(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears the registration only if no newer view has replaced this one in the meantime.
		if (VideoPlayerCallbacks.callbacks == this)
			VideoPlayerCallbacks.callbacks = null;
		// Stops the progress runnable so it does not keep posting for a detached view.
		videoView.removeCallbacks(progressRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * Runs the view animation and the alpha fade together for the same duration. The end listener
	 * hangs on the fade, so the next step starts once the layout is fully opaque.
	 */
	private void slide(View layout, Animation movement, Animator.AnimatorListener endListener) {
		movement.setDuration(SLIDE_MILLIS);
		layout.startAnimation(movement);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f).setDuration(SLIDE_MILLIS);
		fadeIn.addListener(endListener);
		fadeIn.start();
	}

	/**
	 * The ad card is in: the player follows it.
	 */
	void onSlideInEnd() {
		// Chains the second slide: the player slides in only after the ad card's fade has ended.
		slide(slideOutLayout, new SlideOutAnimation(this, -screenWidth), new SlideOutEndListener(this));
	}

	/**
	 * The player is in: play modes 0 and 2 start playing, 1 waits for a tap.
	 */
	void onSlideOutEnd() {
		// Goes through the play icon's own click listener, so automatic playback follows exactly
		// the same path as a tap.
		if (playMode == 0 || playMode == 2)
			playIcon.performClick();
	}

	/**
	 * Resets the completed flag and the end-of-video views, then shows the countdown. Removing the
	 * runnable before posting it keeps at most one pending copy, even when playback restarts.
	 */
	void startProgressUpdate() {
		videoCompleted = false;
		coverImage.setVisibility(View.GONE);
		replayButton.setVisibility(View.GONE);
		detailButton.setVisibility(View.GONE);
		playingInfoLayout.setVisibility(View.VISIBLE);
		countdownText.setVisibility(View.VISIBLE);
		videoView.removeCallbacks(progressRunnable);
		videoView.post(progressRunnable);
	}

	/**
	 * Pauses at the position and keeps it under "pluslock_video_pause_time" for this ad.
	 */
	void updatePlayPosition(int position) {
		// The video is paused before the position is saved, so the stored value matches the frame
		// left on screen.
		videoView.pause();
		pausedPosition = position;
		PlusLockManager.getInstance(context).saveCustomIntData(context, "pluslock_video_pause_time", model.getId(), position);
		pauseIcon.setVisibility(View.GONE);
		playIcon.setVisibility(View.VISIBLE);
		overlayView.setBackgroundColor(Color.parseColor("#66000000"));
		overlayView.setVisibility(View.VISIBLE);
	}

	/**
	 * Called with false when something covers the video: playback pauses and the video goes back
	 * to its place.
	 */
	void updateState(boolean visible) {
		// Only the covered case (false) does anything; true returns at once.
		if (visible)
			return;
		// The position is saved only while playing, so a video that is already paused keeps its
		// earlier stored position.
		if (videoView.isPlaying())
			updatePlayPosition(videoView.getCurrentPosition());
		// Posted rather than run directly, so the reset happens after the current event has
		// finished.
		post(new ResetPositionRunnable(this));
	}

	/**
	 * Reports a video event to the lock-screen API.
	 */
	void sendEvent(boolean completed, int eventType, long duration, long position, String extra1, String extra2) {
		// Starts from the campaign's common parameters for this ad's key and id, and adds the
		// event fields as strings. For example, completed true becomes "true".
		Map<String, String> params = PlusLockActivity.campaignParams(context, model.getKey(), model.getId());
		params.put("completed", String.valueOf(completed));
		params.put("event_type", String.valueOf(eventType));
		params.put("duration", String.valueOf(duration));
		params.put("position", String.valueOf(position));
		params.put("extra1", extra1);
		params.put("extra2", extra2);
		// notifyResponse is false and the callback is null, so nothing waits on or reads the
		// answer.
		new NetworkClient(context).request(NetworkClient.EVENT, params, false, null);
	}

	/**
	 * Gets the favorites grid's touches too: the video follows the finger sideways and slides back
	 * to its place when it lifts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Works in this view's coordinates, which only describe the finger's movement. The video's
		// own position is kept in videoX and videoY.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			videoX = videoView.getX();
			videoY = videoView.getY();
			// Returning true on ACTION_DOWN is what makes the MOVE and UP events of the same
			// gesture arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves the video horizontally only. For example, with the finger down at 100, the
			// video at 40 and the finger now at 160, the video moves to 100.
			videoView.setX(videoX + event.getX() - downX);
			return true;
		case MotionEvent.ACTION_UP:
			// Clears the flag that marks a finger being down on the grid before the video animates
			// back to videoX.
			VideoPlayerCallbacks.touched = false;
			ObjectAnimator back = ObjectAnimator.ofFloat(videoView, "x", videoX).setDuration(SLIDE_MILLIS);
			back.addListener(new ResetPositionOnEndListener(this));
			back.start();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
