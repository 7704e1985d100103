/*
 * Runs the header above a user's moment list. The constructor inflates the header and shows any
 * row already cached in MomentPersonalStorage for friendUserId. It then asks the server for fresh
 * data, which comes back through the storage add/mod events and is shown again. On one's own page,
 * tapping the cover starts a chain through the fragment's activity results: camera or album, then
 * crop, then upload, then SetBgPicNetScene, then another header request. The fragment must pass
 * its results to handleActivityResult, and must call unregisterEvents when it is done.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.netscene.MomentHomeScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetBgPicNetScene;
import com.tencent.gamehelper.storage.MomentPersonalStorage;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.upload.ActionCallback;
import com.tencent.gamehelper.upload.PictureUploader;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * The header above a user's moment list (the wrapper's friendUserId): cover, avatar and name
 * from the moment home data (MomentHomeScene, kept in MomentPersonalStorage), and the empty tip.
 * One's own cover changes on a tap: a photo or an album picture (requests 10011 / 10086), cut
 * (10000), uploaded, then set with SetBgPicNetScene.
 */
public class MomentHeaderController implements EventListener2 {
    /**
     * All three codes go through fragment.startActivityForResult, so handleActivityResult can tell
     * the steps apart only if the fragment passes these codes back unchanged.
     */
    private static final int REQUEST_CROP = 10000;
    private static final int REQUEST_CAMERA = 10011;
    private static final int REQUEST_ALBUM = 10086;

    private final MomentBaseFragment fragment;
    private final ContextWrapper params;
    private final String sourceTag;
    private final View headerView;
    private final ImageView backgroundView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final View infoLayout;
    private final View emptyView;
    private final EventRegistrar events = new EventRegistrar();
    /**
     * Set by takePhoto and read when REQUEST_CAMERA returns: the camera writes into this file, and
     * its result intent carries no path.
     */
    private File cameraFile;
    /**
     * Built on first use and then reused for every later tap.
     */
    private Dialog sourceDialog;

    public MomentHeaderController(MomentBaseFragment fragment, ContextWrapper params, String sourceTag) {
        this.fragment = fragment;
        this.params = params;
        this.sourceTag = sourceTag;
        headerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.moment_header_view, null);
        backgroundView = (ImageView) headerView.findViewById(R.id.moment_header_bg);
        avatarView = (ImageView) headerView.findViewById(R.id.moment_header_avatar);
        nameView = (TextView) headerView.findViewById(R.id.moment_header_name);
        infoLayout = headerView.findViewById(R.id.moment_header_info);
        emptyView = headerView.findViewById(R.id.moment_header_empty);
        // Both storage events lead to the same refresh in eventProc; they stay registered until
        // unregisterEvents is called.
        events.register(EventId.ON_STG_MOMENT_PERSONAL_ADD, this);
        events.register(EventId.ON_STG_MOMENT_PERSONAL_MOD, this);
        // The cached row is shown first so the header is not blank while requestMomentHeader is in
        // flight.
        showPersonalData();
        requestMomentHeader();
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getHeaderInfoLayout() {
        return infoLayout;
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** On one's own page a tap on the cover offers the camera or the album. */
    public void bindBackgroundClick() {
        // Only the viewer's own page gets the click listener, so the cover upload below always
        // targets the signed-in user.
        if (params.friendUserId != AccountMgr.getInstance().getMyselfUserId()) {
            return;
        }
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSourceDialog();
            }
        });
    }

    private void showSourceDialog() {
        if (sourceDialog == null) {
            sourceDialog = new Dialog(fragment.getActivity());
            View view = LayoutInflater.from(fragment.getActivity()).inflate(AppResources.LayoutIds.dialog_moment_header, null);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed first, so it is not left showing over the camera or
                    // album screen.
                    sourceDialog.dismiss();
                    // The take_photos view goes to the camera through the fragment's permission
                    // check; any other click, which here is the photograph view, opens the album.
                    if (v.getId() == AppResources.ViewIds.take_photos) {
                        // the fragment's onRequestCamera hands on to takePhoto once it may
                        fragment.requestCameraSafely();
                    } else {
                        selectImages();
                    }
                }
            };
            view.findViewById(AppResources.ViewIds.take_photos).setOnClickListener(listener);
            view.findViewById(AppResources.ViewIds.photograph).setOnClickListener(listener);
            sourceDialog.setContentView(view);
        }
        sourceDialog.show();
    }

    public void takePhoto() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // If the file can't be created, cameraFile becomes null and the toast below is shown
            // instead of starting the camera.
            cameraFile = FileUtils.createImageFile(activity);
        } catch (IOException e) {
            cameraFile = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle ACTION_IMAGE_CAPTURE.
        if (cameraFile == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            TGTToast.showToast(activity, activity.getString(R.string.moment_header_bg_failed), 0);
            return;
        }
        // The file is passed as a FileProvider content URI so the camera app can write the photo
        // into this app's file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FileUtils.getFileProviderAuthority(activity), cameraFile));
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** One picture from the album, straight away. */
    public void selectImages() {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("EXTRA_SELECT_MODE", 0);
        intent.putExtra("EXTRA_SHOW_CAMERA", false);
        intent.putExtra("EXTRA_SHOW_PREVIEW", false);
        intent.putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result stops the chain at whatever step it reached.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The album returns its path in "imgUri" and the camera's path comes from cameraFile; both
        // go to cropping, and only the crop result goes on to upload.
        if (requestCode == REQUEST_ALBUM && data != null && data.getStringExtra("imgUri") != null) {
            cropImage(data.getStringExtra("imgUri"));
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            cropImage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CROP && data != null && data.getStringExtra(ClipImageActivity.KEY_RESULT_PATH) != null) {
            uploadBackground(data.getStringExtra(ClipImageActivity.KEY_RESULT_PATH));
        }
    }

    private void cropImage(String path) {
        Intent intent = new Intent(fragment.getActivity(), ClipImageActivity.class);
        intent.putExtra(ClipImageActivity.KEY_ORIGIN_PATH, path);
        // The crop output is named after the last path segment, for example "/sdcard/DCIM/a.jpg"
        // gives "a.jpg"; a path without '/' gives lastIndexOf -1, so the whole path is used.
        intent.putExtra(ClipImageActivity.KEY_RESULT_NAME, path.substring(path.lastIndexOf('/') + 1));
        intent.putExtra(ClipImageActivity.KEY_SHAPE_TYPE, 1);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    private void uploadBackground(String path) {
        PictureUploader uploader = new PictureUploader(fragment.getActivity(), path);
        uploader.setCallback(new ActionCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The uploader's "data" string is taken as the picture's URL; a null result or an
                // empty URL ends in the failure toast.
                String url = result != null ? result.optString("data") : null;
                if (TextUtils.isEmpty(url)) {
                    TGTToast.showToast(headerView.getContext(), headerView.getContext().getString(R.string.moment_header_bg_failed), 0);
                    return;
                }
                // friendUserId is the viewer's own id here, because the cover is clickable only on
                // one's own page.
                SetBgPicNetScene scene = new SetBgPicNetScene(String.valueOf(params.friendUserId), params.gameId, url);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extra) {
                        // The header is requested again whatever onNetEnd reports, so it reloads
                        // from the server either way.
                        requestMomentHeader();
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        });
        uploader.start();
    }

    /** Asks for the user's moment home data; the storage event then shows it. */
    public void requestMomentHeader() {
        // The request passes both the viewer's id and the viewed user's id; its answer is not read
        // here but arrives through the storage events registered in the constructor.
        SceneCenter.getInstance().send(new MomentHomeScene(AccountMgr.getInstance().getMyselfUserId(), params.friendUserId, params.gameId, params.scene));
    }

    private void showPersonalData() {
        // Only the first stored row for friendUserId is used; with no row, the header keeps
        // whatever it showed before.
        List<MomentPersonalData> rows = MomentPersonalStorage.getInstance().getSelectItemList("f_userId = ?", new String[]{String.valueOf(params.friendUserId)});
        if (rows == null || rows.isEmpty()) {
            return;
        }
        MomentPersonalData data = rows.get(0);
        nameView.setText(data.f_name);
        // An empty avatar or background URL leaves that image view unchanged.
        if (!TextUtils.isEmpty(data.f_avatar)) {
            ImageRequests.loadImage(data.f_avatar, avatarView);
        }
        if (!TextUtils.isEmpty(data.f_background)) {
            ImageRequests.loadImage(data.f_background, backgroundView);
        }
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        // The event may arrive off the UI thread, so the refresh is posted to the header view; the
        // event id is not checked because both events need the same refresh.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                showPersonalData();
            }
        });
    }

    public void unregisterEvents() {
        events.unregisterAll();
    }
}
