/*
 * Shows a full-screen, swipeable image preview in one of two modes: a user's avatar list read from
 * the contact store, or a list of images passed in the launch intent. The static launch helpers
 * pack the mode, start index, button flags and data into an intent, picking the extended subclass
 * for one game id, and onCreate reads them back before building the matching mode. The pager
 * adapter and the page listener both read the shared imageList, so each replacement of it is
 * followed by notifyDataSetChanged and fresh title and button updates. Share, save, report and
 * delete act on the page currently shown; save downloads the file, writes it to the image
 * directory and registers it with the media store. In avatar mode, contact add, modify and delete
 * events reload the list and move to a neighbouring page.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.base.ui.GameHelperBaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.auxiliary.HonorPicActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class HeadPagerActivity extends GameHelperBaseActivity implements EventListener2 {

	private static final String LOG_TAG = "wonlangwu|" + HeadPagerActivity.class.getSimpleName();

	/**
	 * Extra holding the user whose avatars are shown; required in avatar mode, where an empty
	 * value closes the screen.
	 */
	protected static final String INTENT_KEY_USER_ID = "userId";

	/**
	 * Extra with the zero-based page to open on; a value past the end of the list falls back to 0.
	 */
	protected static final String INTENT_KEY_INDEX = "IMG_PREVIEW_INDEX";
	/**
	 * Extra selecting the mode, TYPE_PERSONAL or TYPE_IMAGE; any other value, including the -1
	 * default when it is absent, finishes the activity at once.
	 */
	protected static final String INTENT_KEY_TYPE = "IMG_PREVIEW_TYPE";
    protected static final String INTENT_KEY_DEL_TYPE = "DEL_PIC_TYPE";

	/**
	 * When true, the save button stays hidden in image mode.
	 */
	protected static final String INTENT_KEY_NO_SAVE_FUNCTION = "PREVIEW_WITHOUT_SAVE_FUNCTION";
	/**
	 * The flag stored under this key controls the share button in both previews; when true, share
	 * is hidden.
	 */
	protected static final String INTENT_KEY_NO_BACK_FUNCTION = "PREVIEW_WITHOUT_SHARE_FUNCTION";
	protected static final String INTENT_KEY_NO_DEL_FUNCTION = "PREVIEW_WITHOUT_DEL_FUNCTION";
	/**
	 * When true, image mode hides both the share and save buttons, overriding the other two flags.
	 */
	protected static final String INTENT_KEY_HIDE_ALL_BTN = "HIDE_BOTTOM_FUNCTION_LAYOUT";

	/**
	 * Mode values stored under INTENT_KEY_TYPE and compared in onCreate, eventProc, shareImage and
	 * the page listener.
	 */
	private static final int TYPE_PERSONAL = 1;
	private static final int TYPE_IMAGE = 2;

	private EventRegistrar eventCenter;

	private int previewType;
	private int initialIndex;

	private String userId;

	/**
	 * Pages shown by the pager; the adapter's count and every update method index into it, so it
	 * is replaced whole and the adapter is then notified.
	 */
	private List<ImgUri> imageList;

	private ViewPager viewPager;
	private TextView warningText;
	private RelativeLayout shareLayout;
	private RelativeLayout reportLayout;
	private RelativeLayout deleteLayout;
	private RelativeLayout downloadLayout;
	private TextView imageDescText;
	private ImageView backImage;

	/**
	 * Page index used by report, save, delete and refresh; it is set from the pager's current item
	 * at each action rather than tracking swipes.
	 */
	private int currentIndex;
	/**
	 * Created only in avatar mode, and used only by confirmDelete.
	 */
	private AvatarManager avatarManager;

	/**
	 * Opens avatar mode for userId at the given page; no list is passed, because the activity
	 * loads the avatars itself.
	 */
	public static void launchHeadPreview(@NonNull final Context context, @NonNull final String userId, int position) {
		TLog.d(LOG_TAG, "launchHead, index=" + position);
        Intent intent;
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // 20001 游戏使用扩展版预览页
        if (game != null && game.f_gameId == 20001) {
            intent = new Intent(context, HeadPagerExActivity.class);
        } else {
            intent = new Intent(context, HeadPagerActivity.class);
        }
        intent.putExtra(INTENT_KEY_TYPE, TYPE_PERSONAL);
        intent.putExtra(INTENT_KEY_USER_ID, userId);
        intent.putExtra(INTENT_KEY_INDEX, position);

        // Android requires a new-task flag when an activity is started from a context that is not
        // an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as launchImagePreviewWithOptions with the hide-all flag off, so only the save choice is
     * configurable.
     */
    public static void launchImagePreview(@NonNull final Context context, int position, boolean hideSaveBtn,
        @NonNull final ArrayList<ImgUri> data) {
        launchImagePreviewWithOptions(context, position, hideSaveBtn, false, data);
    }

    /**
     * Opens image mode over the given list; hideSaveBtn hides save alone, while hideAllButtons
     * hides both share and save.
     */
    public static void launchImagePreviewWithOptions(@NonNull final Context context, int position, boolean hideSaveBtn,
        boolean hideAllButtons, @NonNull final ArrayList<ImgUri> data) {
        TLog.d(LOG_TAG, "launchImg, index=" + position + " hideAllBtn=" + hideAllButtons);
        Intent intent;
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // 20001 游戏使用扩展版预览页
        if (game != null && game.f_gameId == 20001) {
            intent = new Intent(context, HeadPagerExActivity.class);
        } else {
            intent = new Intent(context, HeadPagerActivity.class);
        }
        intent.putExtra(INTENT_KEY_TYPE, TYPE_IMAGE);
        intent.putExtra(INTENT_KEY_INDEX, position);
        intent.putExtra(INTENT_KEY_NO_SAVE_FUNCTION, hideSaveBtn);
        intent.putExtra(INTENT_KEY_HIDE_ALL_BTN, hideAllButtons);
        // The list travels as a serializable extra, so ImgUri must be serializable, and a large
        // list makes the intent larger.
        intent.putExtra("IMG_PREVIEW_DATA", data);
        intent.putExtra("HONOR_IMG", context instanceof HonorPicActivity);
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
        context.startActivity(intent);
    }

    /**
     * Image-mode variant that also lets the caller hide share; the delete button still stays
     * hidden, because setupImagePreview always sets it gone.
     */
    public static void launchImagePreviewWithDelete(@NonNull final Context context, int position, boolean hideSaveBtn,
                                              boolean hideShareBtn, @NonNull final ArrayList<ImgUri> data) {
        TLog.d(LOG_TAG, "launchImg, index=" + position + " hideSharebtn=" + hideShareBtn);
        Intent intent;
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // 20001 游戏使用扩展版预览页
        if (game != null && game.f_gameId == 20001) {
            intent = new Intent(context, HeadPagerExActivity.class);
        } else {
            intent = new Intent(context, HeadPagerActivity.class);
        }
        intent.putExtra(INTENT_KEY_TYPE, TYPE_IMAGE);
        intent.putExtra(INTENT_KEY_DEL_TYPE, TYPE_IMAGE);
        intent.putExtra(INTENT_KEY_INDEX, position);
        intent.putExtra(INTENT_KEY_NO_SAVE_FUNCTION, hideSaveBtn);
        intent.putExtra(INTENT_KEY_NO_BACK_FUNCTION, hideShareBtn);
        intent.putExtra(INTENT_KEY_NO_DEL_FUNCTION, false);
        intent.putExtra("IMG_PREVIEW_DATA", data);
        intent.putExtra("HONOR_IMG", context instanceof HonorPicActivity);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

	/**
	 * Listeners and views are created first so that the mode setup below can fill the pager and
	 * toggle the buttons found in initViews.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEvents();
		initViews();

		previewType = getIntent().getIntExtra(INTENT_KEY_TYPE, -1);
		initialIndex = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
		userId = getIntent().getStringExtra(INTENT_KEY_USER_ID);

		if (previewType == TYPE_PERSONAL) {
			setupPersonalPreview();
		} else if (previewType == TYPE_IMAGE) {
			setupImagePreview();
		} else {
			// With an unknown or missing mode there is nothing to show, so the screen closes.
			finish();
		}
	}

	@Override public void onPause() {
		super.onPause();
		// Applies a fade as the screen leaves, matching the fade set on entry in initViews.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override public void onDestroy() {
		// Drops the three contact listeners registered in initEvents so events stop reaching this
		// activity once it is gone.
		eventCenter.unregisterAll();
		super.onDestroy();
	}

	/**
	 * Reacts only in avatar mode; any of the three contact changes triggers a full reload of the
	 * avatar list.
	 */
	@Override public void eventProc(EventId id, Object param) {
		switch (id) {
			case ON_STG_APPCONTACT_ADD:
			case ON_STG_APPCONTACT_MOD:
			case ON_STG_APPCONTACT_DEL: {
				if (previewType == TYPE_PERSONAL) {
					// refreshAvatars changes views and the adapter, so it is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override public void run() {
							refreshAvatars();
						}
					});
				}
				break;
			}
		}
	}

	private void initEvents() {
		// Starts with an empty list so the adapter, attached in initViews, can report a count
		// before either mode loads data.
		imageList = new ArrayList<ImgUri>();

		eventCenter = new EventRegistrar();
		eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
		eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
		eventCenter.register(EventId.ON_STG_APPCONTACT_DEL, this);
	}

	private void initViews() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_photo);

		viewPager = (ViewPager) findViewById(R.id.pager);
		// Leaves a 10 dp gap between neighbouring pages while swiping.
		viewPager.setPageMargin(DisplayUtil.dp2px(this, 10.0F));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		warningText = (TextView) findViewById(R.id.text_warning);
		imageDescText = (TextView) findViewById(R.id.image_desc);
		imageDescText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The new-style skin swaps the back arrow drawable; backImage stays null otherwise.
		if (GameManager.isNewCommon()) {
			backImage = (ImageView) findViewById(R.id.id_back);
			backImage.setImageResource(R.drawable.skin_home_panel_collapse_back);
		}
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				shareImage();
			}
		});
		reportLayout = (RelativeLayout) findViewById(R.id.rl_report);
		reportLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				reportImage();
			}
		});
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_del);
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onDeleteClick();
			}
		});
		downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
		downloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Save asks for storage permission first; confirmSave runs from
				// onAccessExtStoragePermissionGot once it is granted.
				requestAccessExtStoragePermission();
			}
		});

		// Default visibility by mode; the setup methods below set these buttons again for each
		// mode.
		if (previewType == TYPE_PERSONAL) {
			deleteLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
		} else if (previewType == TYPE_IMAGE) {
			deleteLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Avatar mode: shows share unless flagged off, loads the avatars and opens the clamped start
	 * page, or finishes when there is no user id or no avatar.
	 */
	private void setupPersonalPreview() {
		if (TextUtils.isEmpty(userId)) {
			finish();
			return;
		}
		deleteLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		reportLayout.setVisibility(View.GONE);
		// launchHeadPreview never sets this flag, so share shows by default in avatar mode.
		if (!getIntent().getBooleanExtra(INTENT_KEY_NO_BACK_FUNCTION, false)) {
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.GONE);
		}
		avatarManager = new AvatarManager(userId);
		// The manager is kept for confirmDelete; the pages themselves come from the contact store.
		imageList = loadAvatars();
		if (imageList.size() == 0) {
			finish();
		} else {
			pagerAdapter.notifyDataSetChanged();
			// Example: a start index of 5 with 3 avatars opens page 0, titled "1 / 3".
			if (initialIndex >= imageList.size()) {
				initialIndex = 0;
			}
			viewPager.setCurrentItem(initialIndex);
			updatePositionTitle(initialIndex + 1, imageList.size());
			// The warning starts hidden; updateWarningVisibility shows it only for the owner's own
			// reported avatar.
			warningText.setVisibility(View.GONE);
			updateWarningVisibility(initialIndex);
			updateButtons(initialIndex);
		}
	}

	/**
	 * Image mode: report and delete are always hidden, share and save follow the intent flags, and
	 * the hide-all flag wins over both.
	 */
	private void setupImagePreview() {
		reportLayout.setVisibility(View.GONE);
		warningText.setVisibility(View.GONE);

        deleteLayout.setVisibility(View.GONE);

		if (!getIntent().getBooleanExtra(INTENT_KEY_NO_SAVE_FUNCTION, false)) {
			downloadLayout.setVisibility(View.VISIBLE);
		} else {
			downloadLayout.setVisibility(View.GONE);
		}

		if (getIntent().getBooleanExtra(INTENT_KEY_NO_BACK_FUNCTION, false)) {
			shareLayout.setVisibility(View.GONE);
		}

		if (getIntent().getBooleanExtra(INTENT_KEY_HIDE_ALL_BTN, false)) {
			shareLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.GONE);
		}

		// A missing or empty list leaves the pager with zero pages and the title unset, while the
		// screen stays open.
		imageList = (ArrayList<ImgUri>) getIntent().getSerializableExtra("IMG_PREVIEW_DATA");
		if (!CollectionUtils.isEmpty(imageList)) {
			pagerAdapter.notifyDataSetChanged();

			// Clamped the same way as in avatar mode, so an index past the end opens page 0.
			int index = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
			if (index >= imageList.size()) {
				index = 0;
			}
			viewPager.setCurrentItem(index);
			updatePositionTitle(index + 1, imageList.size());
			updateImageDesc(index);
		}
	}

	/**
	 * Turns the contact store's avatar array into pages, one per entry; entries that fail to parse
	 * are skipped, so the list can be shorter than the array.
	 */
	private List<ImgUri> loadAvatars() {
		// userId is parsed as a long here, and JsonUtil.parseLong decides what a non-numeric id
		// yields.
		JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(JsonUtil.parseLong(userId));
		List<ImgUri> imgList = new ArrayList<ImgUri>();
		if (avatars.length() > 0) {
			for (int i = 0; i < avatars.length(); i++) {
				try {
					JSONObject item = avatars.getJSONObject(i);
					String imgUrl = item.optString("smallUrl", "");
					String originUrl = item.optString("originUrl", "");
					String avatarKey = item.optString("avatar", "");
					// An entry without an avatar key gets "default_avatar", which updateButtons
					// checks to hide report and delete.
					if (TextUtils.isEmpty(avatarKey)) {
						avatarKey = "default_avatar";
					}
					// A report value of 1 marks the avatar as reported and shows the warning to
					// its owner.
					int report = item.optInt("report", 0);
					ImgUri imgUri = new ImgUri(avatarKey, imgUrl, originUrl, report);
					imgList.add(imgUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imgList;
	}

	/**
	 * The delete slot has two roles: when the account's access token equals userId it confirms a
	 * delete, otherwise it goes through the storage permission path to confirmSave.
	 */
	private void onDeleteClick() {
		LoginInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
		if (TextUtils.equals(account.accessToken, userId)) {
			confirmDelete();
		} else {
			requestAccessExtStoragePermission();
		}
	}

	/**
	 * Rebuilds avatar mode after a contact change: hides the spinner on the current page, picks
	 * the landing page from the old list, reloads, clamps to the new size and refreshes title,
	 * warning and buttons, or finishes when nothing is left.
	 */
	private void refreshAvatars() {
		ProgressBar progressbar = findProgressBar(currentIndex);
		if (progressbar != null) {
			progressbar.setVisibility(View.INVISIBLE);
		}

		// nextIndex runs against the old list before it is replaced, so after deleting the last of
		// three avatars (index 2) the pager lands on index 1.
		currentIndex = nextIndex(currentIndex);
		imageList = loadAvatars();
		if (imageList.size() > 0) {
			// Guards against the reloaded list being shorter than expected, for example when two
			// avatars disappear at once.
			if (currentIndex >= imageList.size()) {
				currentIndex = 0;
			}
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex);
			updatePositionTitle(currentIndex + 1, imageList.size());
			updateWarningVisibility(currentIndex);
			updateButtons(currentIndex);
		} else {
			pagerAdapter.notifyDataSetChanged();
			finish();
		}
	}

	/**
	 * Picks the page to keep after the current one is removed, using the list's current size: with
	 * 3 pages, index 0 or 1 stays, index 2 becomes 1; a list of one or none, or an out-of-range
	 * index, gives 0.
	 */
	private int nextIndex(int currentIndex) {
		if (imageList.size() <= 1) {
			return 0;
		} else if (currentIndex >= 0 && currentIndex < imageList.size() - 1) {
			return currentIndex;
		} else if (currentIndex == imageList.size() - 1) {
			return currentIndex - 1;
		} else {
			return 0;
		}
	}

	/**
	 * The title is 1-based, so index 1 of five pages shows "2 / 5".
	 */
	private void updatePositionTitle(int position, int count) {
		TextView titleText = (TextView) findViewById(R.id.position_title);
		titleText.setText(position + " / " + count);
	}

	/**
	 * Changes the warning only when the account's access token equals userId; for anyone else it
	 * keeps the hidden state set during setup.
	 */
	private void updateWarningVisibility(int index) {
		LoginInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
		ImgUri imgUri = imageList.get(index);
		if (TextUtils.equals(account.accessToken, userId)) {
			if (imgUri.report == 1) {
				warningText.setVisibility(View.VISIBLE);
			} else {
				warningText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the avatar-mode buttons for a page, then its description. When the token matches userId
	 * only delete shows, and none for the default avatar; otherwise save and report show, or only
	 * save on the default avatar. Share is left as setup set it.
	 */
	private void updateButtons(int index) {
		ImgUri imgUri = imageList.get(index);
		LoginInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
		if (TextUtils.equals(account.accessToken, userId)) {
			if (TextUtils.equals(imgUri.key, "default_avatar")) {
				reportLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.GONE);
			} else {
                // 自己的头像仅保留删除功能
                reportLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
			}
		} else {
			if (TextUtils.equals(imgUri.key, "default_avatar")) {
				reportLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
			} else {
				reportLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
			}
		}
        updateImageDesc(index);
	}

    private void updateImageDesc(int index) {
        // An out-of-range index or a missing list hides the description instead of throwing.
        if (imageList == null || index < 0 || index >= imageList.size()) {
            imageDescText.setText("");
            imageDescText.setVisibility(View.GONE);
        } else {
            ImgUri item = imageList.get(index);
            String desc = item.imageDesc;
            if (TextUtils.isEmpty(desc)) {
                imageDescText.setText("");
                imageDescText.setVisibility(View.GONE);
            } else {
                imageDescText.setText(desc);
                imageDescText.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Shares the current page: downloads its image to a local file, then opens the share dialog
	 * with that path, and in avatar mode also reports the share.
	 */
	public void shareImage() {
		int index = viewPager.getCurrentItem();
		// Uses the image field only, while pages load image and fall back to avatar when it is
		// empty.
		final String imgUrl = imageList.get(index).image;
		Vangogh.downloadOnly(imgUrl, new ImageLoadCallback<File>() {
			@Override
			public void onLoadingStarted(String s) {

			}

			@Override public void onLoadingComplete(String imageUri, File file) {
				// The download finishes later, so the dialog is skipped if the screen is already
				// closing.
				if (!isFinishing()) {
					ShareDialog share = new ShareDialog(HeadPagerActivity.this, -1L);
					share.setImageShareParams(
							new int[] { 8, 5, 1, 2, 3, 4 }, file.getAbsolutePath(), null);
					share.show();

					if (previewType == TYPE_PERSONAL) {
						// 分享头像统计
                        StatisticsReporter.reportShareAvatar(JsonUtil.parseLong(userId), imgUrl);
					}
				}
			}

			@Override
			public void onLoadingProgress(String s, float progress) {

			}

			// A failed download only shows a toast, and no dialog opens.
			@Override public void onLoadFailed(String imageUri, Exception e) {
				TGTToast.showToast(HeadPagerActivity.this.getString(R.string.share_img_loaded_failed));
			}
		});
	}


	/**
	 * Opens the report screen for the current avatar key and userId; the report button is visible
	 * only in avatar mode for another user's non-default avatar.
	 */
	private void reportImage() {
		currentIndex = viewPager.getCurrentItem();
		if (currentIndex >= 0 && currentIndex < imageList.size()) {
			String key = imageList.get(currentIndex).key;
			ReportActivity.launch(this, userId, 1, key);

            // 头像举报统计
            StatisticsReporter.reportAvatarReport(userId);
		}
	}

	@Override public void onAccessExtStoragePermissionGot() {
		confirmSave();
	}

	/**
	 * Asks for confirmation, then downloads the current page's image and lets saveCallback write
	 * it; the index is read when the user confirms, and in avatar mode the save is also reported.
	 */
	private void confirmSave() {
		Dialog saveDialog = DialogUtil.createConfirmDialog(this, "确认", "确认保存图片？", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				currentIndex = viewPager.getCurrentItem();
				if (currentIndex >= 0 && currentIndex < imageList.size()) {
					String imgUrl = imageList.get(currentIndex).image;
					Vangogh.downloadOnly(imgUrl, saveCallback);
					if (previewType == TYPE_PERSONAL) {
						// 保存头像统计
                        StatisticsReporter.reportSaveAvatar(JsonUtil.parseLong(userId), imgUrl);
					}
				}
			}
		});
		saveDialog.show();
	}

	/**
	 * Asks for confirmation, shows the current page's spinner and asks the avatar manager to
	 * delete that key; refreshAvatars hides the spinner again when a contact change event arrives.
	 */
	private void confirmDelete() {
		Dialog delDialog = DialogUtil.createConfirmDialog(this, "确认", "确认删除头像？", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				currentIndex = viewPager.getCurrentItem();
				if (currentIndex >= 0 && currentIndex < imageList.size()) {
					ProgressBar progressbar = findProgressBar(currentIndex);
					if (progressbar != null) {
						progressbar.setVisibility(View.VISIBLE);
					}
					String key = imageList.get(currentIndex).key;
					avatarManager.deleteAvatar(key);

					StatisticsReporter.reportDeleteAvatar();
				}
			}
		});
		delDialog.show();
	}

	/**
	 * Finds the page view by the tag set in instantiateItem; returns null when the pager has no
	 * live view for that index.
	 */
	private ProgressBar findProgressBar(int index) {
		View view = viewPager.findViewWithTag("tag_pre_fix" + index);
		if (null != view) {
			return (ProgressBar) view.findViewById(R.id.progress_Bar);
		} else {
			return null;
		}
	}

	/**
	 * Builds every page fresh from imageList; since getItemPosition returns POSITION_NONE, each
	 * notifyDataSetChanged drops and recreates all live pages.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override public int getCount() {
			return imageList.size();
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressLint("InflateParams") @Override public Object instantiateItem(ViewGroup container, final int position) {
			final ImgUri imageInfo = imageList.get(position);

			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View view = inflater.inflate(R.layout.photo_view, null);
			// The tag lets findProgressBar locate this page's spinner by its index.
			view.setTag("tag_pre_fix" + position);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview_widget);
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					HeadPagerActivity.this.finish();
				}
			});
			photoView.reset();
			final RotateGifImageView gifView = (RotateGifImageView) view.findViewById(R.id.gif_view);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_Bar);
			gifView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					HeadPagerActivity.this.finish();
				}
			});

			// Downloads image, or avatar when image is empty, to a local file so the format can be
			// checked before display.
			Vangogh.downloadOnly(!TextUtils.isEmpty(imageInfo.image) ? imageInfo.image : imageInfo.avatar,
					new ImageLoadCallback<File>() {
						@Override public void onLoadingComplete(String imageUri, File file) {
							if (!HeadPagerActivity.this.isFinishing()) {
								// A null uri leaves the spinner showing and the page blank.
								if (imageUri == null) {
									return;
								}
								progressBar.setVisibility(View.INVISIBLE);
								try {
									// Detects GIF from the file's content rather than its URL;
									// GIFs go to the animated view, everything else to the
									// zoomable photo view.
									if ("gif".equals(ImageFileUtils.getImageExtension(new FileInputStream(file)))) {
										photoView.setVisibility(View.INVISIBLE);
										gifView.setVisibility(View.VISIBLE);
										gifView.reset();
										gifView.setImageDrawable(new GifDrawable(file));

									} else {
										photoView.setVisibility(View.VISIBLE);
										gifView.setVisibility(View.INVISIBLE);
										photoView.setImage(imageInfo);
									}
								} catch (Throwable e) {
									// Any failure, including a GIF that cannot be decoded, falls
									// back to the photo view.
									Log.e("onLoadingComplete", "Throwable e = " + e);
									photoView.setVisibility(View.VISIBLE);
									gifView.setVisibility(View.INVISIBLE);
									photoView.setImage(imageInfo);
								}
							}
						}

						@Override
						public void onLoadFailed(String imageUri, Exception e) {}

						@Override
						public void onLoadingStarted(String imageUri) {
							// The spinner shows while loading, and onLoadingComplete hides it.
							if (!isFinishing()) {
								progressBar.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onLoadingProgress(String imageUri, float progress) {}
					});

			container.addView(view);
			return view;
		}

		// Makes the pager treat every page as changed, so list replacements in refreshAvatars show
		// up.
		@Override public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	/**
	 * On each swipe it updates the title; in avatar mode also the warning and buttons, and in both
	 * modes the description.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override public void onPageScrollStateChanged(int arg0) {
		}

		@Override public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override public void onPageSelected(int position) {
			HeadPagerActivity.this.updatePositionTitle(position + 1, imageList.size());
			if (previewType == TYPE_PERSONAL) {
				HeadPagerActivity.this.updateWarningVisibility(position);
				HeadPagerActivity.this.updateButtons(position);
			}
            HeadPagerActivity.this.updateImageDesc(position);
		}
	};

	/**
	 * Writes a downloaded image to the save directory; its progressBar field holds the spinner
	 * found when loading starts, so completion or failure can hide it.
	 */
	private ImageLoadCallback<File> saveCallback = new ImageLoadCallback<File>() {
		private ProgressBar progressBar;

		@Override
		public void onLoadingProgress(String imageUri, float progress) {}

		@Override public void onLoadingComplete(String imageUri, File file) {
			// Nothing is saved when the screen is closing or external storage is unavailable, and
			// no toast is shown in that case.
			if (HeadPagerActivity.this.isFinishing() || !FileUtils.isSdcardAvailable()) {
				return;
			}
			boolean saveSuccessful = false;
			String savePath = "";
            try {
                if ("gif".equals(ImageFileUtils.getImageExtension(new FileInputStream(file)))) {

                    // The name is save dir + userId (empty when null) + current milliseconds, so
                    // userId "42" at 1700 ms gives "421700.gif".
                    savePath = StorageConfig.getImageSaveDir()
                            + (null == userId ? "" : userId) + (System.currentTimeMillis()) + ".gif";
                    FileUtils.copyFile(file.getPath(), savePath);
                    saveSuccessful = true;
                } else {
                    // Other formats are decoded and re-encoded as JPEG under a .jpg name.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    savePath = StorageConfig.getImageSaveDir()
                            + (null == userId ? "" : userId) + (System.currentTimeMillis()) + ".jpg";
                    saveSuccessful = FileUtils.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG);
                }
            } catch (IOException e) {
                e.printStackTrace();
                saveSuccessful = false;
            }
			// Success depends only on the copy or encode; the media-store insert and scan below
			// are best effort, and their errors do not change the success toast.
			if (!saveSuccessful) {
				TGTToast.showToast(HeadPagerActivity.this, "保存失败！", Toast.LENGTH_SHORT);

			} else {
				try {
					if (!TextUtils.isEmpty(savePath)) {
						// Registers the file with the media store and broadcasts a scan of its
						// file URI so the system gallery lists it.
						MediaStore.Images.Media.insertImage(getContentResolver(), savePath, "", "");
						// 最后通知图库更新
						sendBroadcast(
								new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				TGTToast.showToast(HeadPagerActivity.this, "保存成功，可到系统图库中查看！", Toast.LENGTH_SHORT);
			}
			if (progressBar != null) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}

		// The toast is shown even when the screen is closing; only the spinner update checks
		// isFinishing.
		@Override public void onLoadFailed(String imageUri, Exception e) {
			TGTToast.showToast(HeadPagerActivity.this, "保存失败！", Toast.LENGTH_SHORT);
			if (!isFinishing()) {
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onLoadingStarted(String uri) {
			if (!isFinishing()) {
				// Uses currentIndex, which confirmSave set just before starting the download.
				this.progressBar = findProgressBar(currentIndex);
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	};
}
