/*
 * Builds a panel with two slider rows, one for music-stream volume and one for screen brightness,
 * plus a horizontal divider, and reports taps to the ControlActions listener given through
 * setControlListener. The constructor reads the maximum and current volume and the system
 * brightness mode before initViews runs, because the starting slider positions are computed from
 * them. Both sliders use a 0–1000 scale. Volume is written to AudioManager when a drag ends, while
 * brightness is applied to the window and the system setting both during the drag and on release.
 * Each interaction asks the listener to delay hiding by 5000 ms, and each time the view becomes
 * visible the sliders are refreshed from the current volume and brightness.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.wegame.videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoPlayerConfig;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.config.UIconfig;
import com.tencent.wegame.videoplayer.common.controller.ControlEventListener;

public class VideoShowMoreView extends LinearLayout implements
		ControlEventListener {
	private Context context;
	private AudioManager audioManager;
	private int maxVolume, currentVolume;// 最大的声音大小，当前的声音大小
	/**
	 * Stays null until setControlListener is called; every callback checks for null, so taps and
	 * drags before then only change volume or brightness.
	 */
	private ControlEventListener.ControlActions controlListener;// 控制接口,所有控制View的事件在此接口中触发
	/**
	 * Read once in the constructor and never updated. If the setting is missing, the exception is
	 * printed and the field keeps its default of 0, which is treated as manual.
	 */
	private int brightnessMode;// 当前屏幕的亮度模式（0为手动，1为自动）

	// View
	private ImageView volumeDownIcon, volumeUpIcon, brightnessDownIcon,
			brightnessUpIcon;// 声音和亮度的显示图标
	private SeekBar volumeSeekBar, brightnessSeekBar;// 声音和亮度的设置SeekBar
	private TextView verticalDivider, horizontalDivider, favoriteView;// 垂直分割线,水平分割线,关注按钮
	private LinearLayout rootLayout;// 整个VideoShowMoreView的根布局

	public VideoShowMoreView(Context context) {
		super(context);
		this.context = context;
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		try {
			// Must run before initViews. The brightness listeners and setScreenBrightness branch
			// on this value.
			brightnessMode = Settings.System.getInt(
					this.context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		initViews();
	}

	@Override
	public void setControlListener(ControlEventListener.ControlActions actions) {
		this.controlListener = actions;
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// 定义ShowMoreView的根布局为LinearLayout
		rootLayout = new LinearLayout(context);
		// Right gravity is overridden by the CENTER gravity set at the end of initViews.
		rootLayout.setGravity(Gravity.RIGHT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setOnClickListener(rootClickListener);

		// --------------------------Layout1-----------------------------------//

		LinearLayout volumeLayout = new LinearLayout(context);
		volumeLayout.setGravity(Gravity.CENTER);
		volumeLayout.setOrientation(LinearLayout.HORIZONTAL);

		volumeDownIcon = new ImageView(context);
		VideoUtils
				.setDrawable(volumeDownIcon,
						VideoUtils.loadDrawable("control_icon_voice_down.png",VideoUtils.DIRECTORY.CONTROLLERBASE, context,
								VideoUtils.density / 2));

		volumeUpIcon = new ImageView(context);
		VideoUtils.setDrawable(
				volumeUpIcon,
				VideoUtils.loadDrawable("control_icon_voice_up.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
						VideoUtils.density / 2));

		// A zero maximum would make currentVolume * 1000 / maxVolume divide by zero here, in
		// syncVolumeProgress and in onVisibilityChanged, so 255 is substituted.
		if (maxVolume == 0) {
			maxVolume = 255;

		}

		try {
			// Volume is mapped to the 0–1000 slider scale. For example, maximum 15 and current 6
			// gives 6 * 1000 / 15 = 400.
			volumeSeekBar = createSeekBar(volumeChangeListener, currentVolume
					* 1000 / maxVolume);
		} catch (OutOfMemoryError e) {
			// Returning here leaves rootLayout unattached, so the panel shows nothing.
			return;
		}
		LayoutParams paIcon1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paIcon1.leftMargin = (int) (5 * VideoUtils.density);
		paIcon1.rightMargin = (int) (5 * VideoUtils.density);
		volumeLayout.addView(volumeDownIcon, paIcon1);

		LayoutParams paSeekbar = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0.5f);
		volumeLayout.addView(volumeSeekBar, paSeekbar);

		LayoutParams paIcon2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paIcon2.leftMargin = (int) (5 * VideoUtils.density);
		paIcon2.rightMargin = (int) (5 * VideoUtils.density);
		volumeLayout.addView(volumeUpIcon, paIcon2);

		LayoutParams paLayout1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (54 * VideoUtils.density));
		paLayout1.leftMargin = (int) (5 * VideoUtils.density);
		paLayout1.rightMargin = (int) (5 * VideoUtils.density);

		rootLayout.addView(volumeLayout, paLayout1);

		// 分隔线
		TextView textView1 = new TextView(context);
		LayoutParams paLine = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (2 * VideoUtils.density));
		VideoUtils.setDrawable(textView1,
				VideoUtils.loadDrawable("control_line_heng.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
						VideoUtils.density));
		paLine.leftMargin = (int) (15 * VideoUtils.density);
		paLine.rightMargin = (int) (15 * VideoUtils.density);

		// --------------------------Layout2-----------------------------------//

		LinearLayout barLayout = new LinearLayout(context);
		barLayout.setGravity(Gravity.CENTER);
		barLayout.setOrientation(LinearLayout.HORIZONTAL);
		brightnessDownIcon = new ImageView(context);
		VideoUtils.setDrawable(
				brightnessDownIcon,
				VideoUtils.loadDrawable("control_icon_light_down.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
						VideoUtils.density / 2));

		brightnessUpIcon = new ImageView(context);
		VideoUtils
				.setDrawable(brightnessUpIcon,
						VideoUtils.loadDrawable("control_icon_light_up.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
								VideoUtils.density / 2));

		try {
			// Brightness 0–255 is mapped to 0–1000. For example, 128 * 1000 / 255 = 501 in integer
			// arithmetic.
			brightnessSeekBar = createSeekBar(brightnessChangeListener,
					getScreenBrightness() * 1000 / 255);
		} catch (OutOfMemoryError e) {
		}
		LayoutParams paIcon3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paIcon3.leftMargin = (int) (5 * VideoUtils.density);
		paIcon3.rightMargin = (int) (5 * VideoUtils.density);
		barLayout.addView(brightnessDownIcon, paIcon3);

		LayoutParams paSeekbar1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0.5f);
		barLayout.addView(brightnessSeekBar, paSeekbar1);

		LayoutParams paIcon4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paIcon4.leftMargin = (int) (5 * VideoUtils.density);
		paIcon4.rightMargin = (int) (5 * VideoUtils.density);
		barLayout.addView(brightnessUpIcon, paIcon4);

		LayoutParams paLayout2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (54 * VideoUtils.density));
		paLayout2.leftMargin = (int) (5 * VideoUtils.density);
		paLayout2.rightMargin = (int) (5 * VideoUtils.density);
		rootLayout.addView(barLayout, paLayout2);

		// 分隔线
		TextView textView2 = new TextView(context);
		LayoutParams paLine2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (2 * VideoUtils.density));
		VideoUtils.setDrawable(textView2,
				VideoUtils.loadDrawable("control_line_heng.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
						VideoUtils.density));
		paLine2.leftMargin = (int) (15 * VideoUtils.density);
		paLine2.rightMargin = (int) (15 * VideoUtils.density);

		// --------------------------Layout3-----------------------------------//
		LinearLayout favoriteLayout = new LinearLayout(context);
		// favoriteLayout starts invisible. favoriteView and verticalDivider are children of it, so
		// updateControlVisibility only hides them further.
		favoriteLayout.setVisibility(View.INVISIBLE);
		favoriteLayout.setGravity(Gravity.CENTER);
		favoriteLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams faLayout1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0.4f);
		faLayout1.gravity = Gravity.CENTER;
		favoriteView = new TextView(context);

		favoriteView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						VideoUtils.loadDrawable("control_icon_faverate.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
								VideoUtils.density / 2), null, null);
		favoriteView.setText(context.getString(R.string.video_watch));
		favoriteView.setTextColor(0xffffffff);
		favoriteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		favoriteView.setGravity(Gravity.CENTER);

		// A tap reports ATTATION_CLICK and then pushes back auto-hide by 5 s. Both calls are
		// skipped when no listener is set.
		favoriteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (VideoShowMoreView.this.controlListener != null) {
					VideoShowMoreView.this.controlListener
							.onResponseState(UIconfig.RESPANSESTATE.ATTATION_CLICK);
					VideoShowMoreView.this.controlListener
							.delayHide(5000L);
				}
			}
		});
		favoriteLayout.addView(favoriteView, faLayout1);

		verticalDivider = new TextView(context);
		LayoutParams paLine3 = new LayoutParams((int) (2 * VideoUtils.density),
				LayoutParams.MATCH_PARENT);
		VideoUtils.setDrawable(verticalDivider,
				VideoUtils.loadDrawable("control_line_shu.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
						VideoUtils.density));
		paLine3.topMargin = (int) (5 * VideoUtils.density);
		paLine3.bottomMargin = (int) (5 * VideoUtils.density);
		favoriteLayout.addView(verticalDivider, paLine3);

		// 分隔线
		horizontalDivider = new TextView(context);
		LayoutParams paLine4 = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (2 * VideoUtils.density));
		VideoUtils.setDrawable(horizontalDivider,
				VideoUtils.loadDrawable("control_line_heng.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
						VideoUtils.density));
		paLine4.leftMargin = (int) (15 * VideoUtils.density);
		paLine4.rightMargin = (int) (15 * VideoUtils.density);
		// This divider is the only separator added directly under the two slider rows in
		// rootLayout.
		rootLayout.addView(horizontalDivider, paLine4);

		// 定义自身ShowMoreView的LayoutParams宽度为300dp，高度为200dp
		LayoutParams laParams = new LayoutParams((int) (300 * VideoUtils.density),
				(int) (200 * VideoUtils.density));
		setGravity(Gravity.CENTER);
		rootLayout.setGravity(Gravity.CENTER);
		addView(rootLayout, laParams);
	}

	@Override
	public void updateControlVisibility(VideoPlayerConfig config) {
		// A null config leaves all items as they are.
		if (config == null) {
			return;
		}
		// Clearing the click listener as well means a hidden favorite item cannot fire
		// ATTATION_CLICK. Nothing in this class makes it visible again.
		if (!config.showAttention && favoriteView != null) {
			favoriteView.setVisibility(View.GONE);
			favoriteView.setOnClickListener(null);
		}

		// The vertical divider is kept only when both showExtraItem and showAttention are true.
		if ((!config.showExtraItem || !config.showAttention)
				&& verticalDivider != null) {
			verticalDivider.setVisibility(View.GONE);
		}

		// INVISIBLE, not GONE, so the divider still takes up its 2 dp of height when both flags
		// are false.
		if (!config.showExtraItem
				&& !config.showAttention
				&& horizontalDivider != null) {
			horizontalDivider.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A tap on the panel background only delays hiding and does not change any setting.
	 */
	OnClickListener rootClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (VideoShowMoreView.this.controlListener != null) {
				VideoShowMoreView.this.controlListener.delayHide(5000L);
			}

		}
	};

	SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Converts back from the 0–1000 scale, so 400 with maximum 15 gives 400 * 15 / 1000 =
			// 6. Flag 0 asks AudioManager to apply the volume without showing its own volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar
					.getProgress()
					* maxVolume / 1000, 0);
			// The volume-down icon is reloaded after every volume change.
			VideoUtils.setDrawable(
					volumeDownIcon,
					VideoUtils.loadDrawable("control_icon_voice_down.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context,
							VideoUtils.density / 2.0f));
			if (VideoShowMoreView.this.controlListener != null) {
				VideoShowMoreView.this.controlListener.delayHide(5000L);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

	// 亮度进度条拖动的事件监听
	SeekBar.OnSeekBarChangeListener brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Auto brightness (1) would override a manual level, so the system mode is switched to
			// manual before the level is written.
			if (brightnessMode == 1 && brightnessMode == 1) {
				Settings.System.putInt(VideoShowMoreView.this.context
						.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			// Progress below 4 gives 0 (3 * 255 / 1000 = 2 before integer division, so 0), and 0
			// is raised to 1. Brightness therefore never reaches 0 from this slider.
			if (seekBar.getProgress() * 255 / 1000 < 1) {
				setScreenBrightness(1);
			} else {
				setScreenBrightness(seekBar.getProgress() * 255 / 1000);
			}
			if (VideoShowMoreView.this.controlListener != null) {
				VideoShowMoreView.this.controlListener.delayHide(5000L);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// This runs only for changes made by the user. Programmatic setProgress calls such
			// as the one in onVisibilityChanged are ignored. Progress 500
			// maps to 500 * 255 / 1000 = 127, and anything below 1 is raised to level 1.
			if (!fromUser) {
				return;
			}
			if (seekBar.getProgress() * 255 / 1000 < 1) {
				setScreenBrightness(1);
			} else {
				setScreenBrightness(seekBar.getProgress() * 255 / 1000);
			}
		}
	};

	/**
	 * 获取当前屏幕亮度级别
	 */
	private int getScreenBrightness() {
		// Falls back to 0 when the setting cannot be read, which puts the brightness slider at its
		// left end.
		int value = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 设置当前屏幕亮度级别
	 * 
	 * @param bitness 亮度值（0-255）
	 */
	private void setScreenBrightness(float bitness) {
		// The cast requires the view to be built with an Activity context; any other Context
		// throws ClassCastException here.
		Window mWindow = ((Activity) context).getWindow();
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		// brightnessMode is never updated after it is read, so while it is 1 every call writes
		// manual mode again.
		if (brightnessMode == 1) { // 如果是自动模式
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		// The window brightness is a 0–1 fraction, so level 127 gives 127 / 255 ≈ 0.498. The same
		// level is also stored as the system-wide setting.
		mParams.screenBrightness = (float) bitness / 255.0f;
		mWindow.setAttributes(mParams);
		Settings.System.putInt(
				context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, (int) bitness);
	}

	/**
	 * 根据给定的监听器和初始进度创建SeekBar
	 * 
	 * @param listener 进度变化监听器
	 * @param progress 初始进度（0-1000）
	 * @return 创建好的SeekBar
	 */
	private SeekBar createSeekBar(SeekBar.OnSeekBarChangeListener listener,
			int progress) {
		SeekBar seekBar = new SeekBar(context);
		float statusDensity = VideoUtils.density;
		seekBar.setPadding((int) (10 * statusDensity), 0,
				(int) (10 * statusDensity), 0);
		seekBar.setMinimumHeight((int) (3 * statusDensity));
		seekBar.setIndeterminate(false);

		// The resource drawable is loaded first so its layer ids can be read. Each layer is then
		// replaced by an image from VideoUtils.
		seekBar.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.video_progress_horiz_default));
		LayerDrawable drawable = (LayerDrawable) seekBar
				.getProgressDrawable();
		Drawable[] drawables = new Drawable[drawable.getNumberOfLayers()];

		Drawable d = null;
		// Any layer whose id is not progress, background or secondaryProgress stays null in the
		// rebuilt LayerDrawable.
		for (int i = 0; i < drawable.getNumberOfLayers(); i++) {
			int id = drawable.getId(i);
			switch (id) {
			case android.R.id.progress:
				d = drawable.getDrawable(i);
				// The progress image is wrapped in a ClipDrawable that clips from the left, so the
				// SeekBar can reveal it by level. The old layer's level is copied so the fill is
				// right before the first update.
				d = new ClipDrawable(VideoUtils.loadDrawable(
						"setting_bright_seekbar_progress.9.png",VideoUtils.DIRECTORY.COMMON,  context, statusDensity * 3 / 2), Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
				((ClipDrawable) d).setLevel(drawable.getDrawable(i)
						.getLevel());
				drawables[i] = d;

				break;

			case android.R.id.background:
				drawables[i] = VideoUtils.loadDrawable(
						"setting_bright_seekbar_background_1.9.png",VideoUtils.DIRECTORY.COMMON,  context, statusDensity * 3 / 2);
				break;
			// This case is the last in the switch, so it ends without a break.
			case android.R.id.secondaryProgress:
				drawables[i] = VideoUtils.loadDrawable(
						"setting_bright_seekbar_background_1.9.png",VideoUtils.DIRECTORY.COMMON,  context, statusDensity * 3 / 2);

			}
		}

		drawable = new LayerDrawable(drawables);
		seekBar.setProgressDrawable(drawable);
		Drawable thumb;

		seekBar.setFocusable(true);

		thumb = VideoUtils.loadDrawable("control_seekbar_btn.png",VideoUtils.DIRECTORY.CONTROLLERBASE,  context, statusDensity / 2);

		seekBar.setThumb(thumb);
		// setProgress limits the value to the current maximum, which defaults to 100. The maximum
		// must therefore be 1000 before a 0–1000 progress value is set, or it would be cut to 100.
		seekBar.setMax(1000);
		seekBar.setProgress(progress);

		if (thumb != null) {
			// Shifting the thumb by half its width keeps its centre on the track at 0 and 1000.
			seekBar.setThumbOffset(thumb.getIntrinsicWidth() / 2);
		}
		// VideoUtils writes false into the ProgressBar field named mOnlyIndeterminate, which
		// reinforces the earlier setIndeterminate(false).
		VideoUtils.setFieldValue(seekBar, "mOnlyIndeterminate", new Boolean(false));
		// The listener is set last, so the initial setProgress above does not trigger it.
		seekBar.setOnSeekBarChangeListener(listener);

		return seekBar;
	}

	@Override
	public void syncVolumeProgress() {
		// Skipped while the panel is hidden, because onVisibilityChanged refreshes the slider when
		// the panel is shown.
		if (VideoShowMoreView.this.getVisibility() == View.VISIBLE) {
			// This local variable shadows the field, which keeps the value read in the
			// constructor.
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setProgress(currentVolume * 1000 / maxVolume);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility == View.VISIBLE) {
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setProgress(currentVolume * 1000 / maxVolume);
			// These setProgress calls report fromUser as false, so the brightness listener ignores
			// them. The volume listener acts only when a drag ends, so neither call writes a
			// setting back.
			brightnessSeekBar.setProgress(getScreenBrightness() * 1000 / 255);
		}
		super.onVisibilityChanged(changedView, visibility);
	}
}
