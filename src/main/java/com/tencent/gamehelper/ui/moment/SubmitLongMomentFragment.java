/*
 * Hosts the editor for a long moment post made of a title and body components. It builds a
 * PublishConfig around its own PublishCallback, hands it to a MomentPublisher and the
 * PublishLinearLayout, and routes taps, activity results and permission outcomes back into that
 * publisher. Adding an image runs through onSourceSelected, a camera or storage permission step,
 * and then onRequestCamera or onRequestStorage, which open the camera or the image selector.
 * onActivityResult then either adds the returned path or sends it to ClipImageActivity when
 * pendingCrop is set. Keyboard and emoji-panel state, kept in componentSelected and
 * emojiPanelShown, decides in onLayoutChanged which insert rows show.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.PermissionDialogs;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.moment.publish.MomentPublishConfig;
import com.tencent.gamehelper.ui.moment.publish.MomentPublisher;
import com.tencent.gamehelper.ui.moment.publish.PublishCallback;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.gamehelper.ui.moment.video.MomentVideoActivity;
import com.tencent.gamehelper.ui.moment.view.PublishLinearLayout;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/**
 * 提交长文动态
 */
public class SubmitLongMomentFragment extends SubmitMomentBaseFragment implements View.OnClickListener, EventListener<SubmitLongMomentFragment.VisibilityEvent> {
  private ScrollView rootScrollView;
  private EditText titleEdit;
  private View emojiLayout;
  /**
   * Time of the last accepted submit tap in milliseconds; onFunctionClick compares each new tap
   * against it.
   */
  private long lastClickTime;
  private PublishLinearLayout publishLayout;
  private PublishCallback publishListener;
  private PublishConfig publishConfig;
  private MomentPublisher publishManager;

  private View insertFunctionLayout;
  /**
   * Set by onCameraAction and cleared by onGalleryAction and after a crop launch. While true, the
   * next image result goes to ClipImageActivity instead of straight into the publisher, and the
   * image selector is opened without GIFs.
   */
  private boolean pendingCrop = false;
  /**
   * Target file for the camera capture. getResultPath reads its path back for request code 0 and
   * deletes it on any result that is not RESULT_OK.
   */
  private File cameraImageFile = null;
  /**
   * True while a body component is being edited and false after a title tap; onLayoutChanged reads
   * it when the keyboard is up.
   */
  private boolean componentSelected;
  /**
   * Mirrors the last VisibilityEvent, so each newly selected component can copy it through
   * setDimmed.
   */
  private boolean dimmed = false;

  private String paramType;
  private String defaultLabels;

  /**
   * The callbacks use publishManager and views that exist only after onViewCreated and initSubViews.
   */
  public SubmitLongMomentFragment (){
    publishListener = new PublishCallback() {
      @Override
      public void onCameraAction() {
        // Camera and gallery offer the same source ids, so pendingCrop is the only thing that
        // tells the two flows apart when the image comes back.
        pendingCrop = true;
        showPhotoSourceOptions(new int[]{3, 4});
      }

      @Override
      public void onGalleryAction() {
        // When canAddImage returns false, the tap does nothing and pendingCrop keeps its old
        // value.
        if (publishManager.canAddImage()) {
          pendingCrop = false;
          showPhotoSourceOptions(new int[]{3, 4});
        }
      }

      @Override
      public void onVideoAction() {
        if (publishManager.canAddOuterVideo()) {
          publishManager.showOuterVideoDialog();
        }
      }

      @Override
      public void onComponentEdit(MomentInputComponent inputComponent) {
        // Selecting a body component closes the emoji state, marks the selection for
        // onLayoutChanged, takes focusability away from the title and resets the switch button to
        // the emoji icon.
        emojiPanelShown = false;
        componentSelected = true;

        setInputComponent(inputComponent);
        if (insertFunctionLayout.getVisibility() == View.GONE) {
          insertFunctionLayout.setVisibility(View.VISIBLE);
        }
        setViewFocus(titleEdit, false);
        switchButton.setBackgroundDrawable(SkinResources.getDrawable(getActivity(), ResourceIds.AppResources.DrawableRes2.skin_moment_emoji));
        publishLayout.onComponentSelected();
        inputComponent.setDimmed(dimmed);
      }

      @Override
      public void onScrollToBottom() {
        // Posting runs the scroll later on that handler, after the current call returns, so views
        // just added can be laid out before fullScroll measures the content.
        GameEnv.getInstance().getHandler().post(new Runnable() {
          @Override
          public void run() {
            rootScrollView.fullScroll(View.FOCUS_DOWN);
          }
        });
      }
    };
  }

  @Override
  protected int getLayoutResId() {
    return ResourceIds.AppResources.LayoutRes.fragment_moment_long_submit;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // initPublishComponents dereferences publishLayout, so initSubViews must already have set it
    // by this point.
    initPublishComponents();
    refreshData();

    // Registration here and unregistration in onDestroyView test the same condition, which keeps
    // the two calls paired.
    if(GameManager.isCFTypeGatherGame()){
      EventCenter.getInstance().register(VisibilityEvent.class,this);
    }
  }

  @Override
  public void onDestroyView() {
    if(GameManager.isCFTypeGatherGame()){
      EventCenter.getInstance().unregisterAll(this);
    }
    super.onDestroyView();
  }

  private void initPublishComponents() {
    MomentPublishConfig momentConfig = new MomentPublishConfig();

    publishConfig = new PublishConfig();
    publishConfig.activity = getActivity();
    publishConfig.momentConfig = momentConfig;
    publishConfig.listener = publishListener;
    publishConfig.fragment = this;
    publishConfig.gameId = gameId;
    publishConfig.userId = accessToken;
    publishConfig.roleId = roleId;
    // The limits are copied from a fresh MomentPublishConfig, so the editor layout and the
    // publisher see the same values.
    publishConfig.imageLimit = momentConfig.maxImageCount;
    publishConfig.videoLimit = momentConfig.maxVideoCount;
    publishConfig.textLimit = momentConfig.maxContentLength;

    // Labels come from two sources under the same key, the activity intent and the fragment
    // arguments, and joinLabels merges them. getArguments must be non-null here or this method
    // throws.
    labels = getActivity().getIntent().getStringExtra("DEFAULT_LABLES");
    defaultLabels = getArguments().getString("DEFAULT_LABLES");
    paramType = getArguments().getString("param_type");

    publishManager = new MomentPublisher(getContext(), publishConfig, joinLabels(labels, defaultLabels), paramType);
    publishManager.setEditorLayout(publishLayout);

    publishLayout.setPublishConfig(publishConfig);
  }

  /**
   * Adds a pipe only when the first part is non-empty. For example, ("a","b") gives "a|b",
   * (null,"b") gives "b", ("a",null) gives "a|" and (null,null) gives "".
   */
  private String joinLabels(String labelsExtra, String labels) {
    if (TextUtils.isEmpty(labelsExtra)) {
      labelsExtra = "";
    }

    StringBuilder stringBuilder = new StringBuilder(labelsExtra);
    if (!TextUtils.isEmpty(labelsExtra)) {
      stringBuilder.append("|");
    }

    if (!TextUtils.isEmpty(labels)) {
      stringBuilder.append(labels);
    }

    return stringBuilder.toString();
  }

  @Override
  protected void initSubViews(View rootView) {
    if (rootView != null) {
      rootScrollView = (ScrollView) rootView.findViewById(ResourceIds.AppResources.IdRes.root_scrollview);
      publishLayout = (PublishLinearLayout)rootView.findViewById(ResourceIds.AppResources.IdRes.root_container);
      // The title is looked up inside root_container rather than the whole root, so the layout
      // must nest title_edit there.
      titleEdit = (EditText) publishLayout.findViewById(ResourceIds.AppResources.IdRes.title_edit);
      titleEdit.setOnClickListener(this);
      insertFunctionLayout = rootView.findViewById(ResourceIds.AppResources.IdRes.insert_function_layout);
      emojiLayout = this.rootView.findViewById(ResourceIds.AppResources.IdRes.emoji_layout);

      rootView.findViewById(ResourceIds.AppResources.IdRes.function_insert_link).setOnClickListener(this);
      rootView.findViewById(ResourceIds.AppResources.IdRes.function_insert_pic).setOnClickListener(this);
      rootView.findViewById(ResourceIds.AppResources.IdRes.function_rich_text).setOnClickListener(this);
    }
  }

  @Override
  protected void onFunctionClick() {
    long currentTimeMillis = System.currentTimeMillis();
    // Only taps more than 700 ms after the last accepted one submit. Taps at 1000 and 1500 submit
    // once, and a third tap at 1800 submits again, because lastClickTime only moves on an accepted
    // tap.
    if (currentTimeMillis - lastClickTime > 700) {
      lastClickTime = currentTimeMillis;
      publishManager.submitMoment();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (isDestroyedOrFinishing()) return;

    switch (requestCode) {
      case 1:
      // Code 0 comes from openCamera and code 1 from openImageSelector. getResultPath extracts the
      // path for each, and an empty path means nothing is added.
      case 0: {
        String resultPath = getResultPath(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(resultPath)) {
          if (pendingCrop) {
            ClipImageActivity.launch(getActivity(), resultPath, "crop_long_momment_" + System.currentTimeMillis(), 8, 1);
            // Cleared right after launching, so later image results go straight to the publisher
            // unless the camera action sets the flag again.
            pendingCrop = false;
          } else {
            publishManager.addImage(resultPath);
          }
        }
        break;
      }
      case 4: {
        // Only a result other than RESULT_OK for code 4 is forwarded to the publisher here.
        if (resultCode == Activity.RESULT_OK) {
          String videoPreviewImageFilePath = data.getStringExtra("moment_cover_path");
          String videoFilePath = data.getStringExtra("moment_video_path");

          int[] sizeArg = ImageFileUtils.getImageSize(videoPreviewImageFilePath);
          if (sizeArg != null && sizeArg.length == 2) {
            int videoWidth = sizeArg[0];
            int videoHeight = sizeArg[1];
            long videoDuration = data.getLongExtra("moment_video_duration", 0);
            long videoVerticalResolution = data.getIntExtra("moment_video_orientation", 0);
            TGTToast.showToast("onActivityResult ; 视频返回");
          }
        } else {
          publishManager.onActivityResult(requestCode, resultCode, data);
        }
        break;
      }
      default:
        // Every other code, including 5 from openVideoPicker, is left to the publisher.
        publishManager.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  protected void onLayoutChanged() {
    super.onLayoutChanged();

    // The guard comes after super so the base class still sees every layout change.
    if (isDestroyedOrFinishing()) return;

    // With the keyboard up, the insert function layout is hidden and the insert bar (the row of
    // the emoji switch, @ and topic buttons, which act on the selected body component) shows only
    // while a body component, not the title, is being edited. With it down, the insert bar stays
    // only for the emoji panel, and the insert layout shows only when that panel is closed.
    View insertBar = (View) switchButton.getParent();
    if (SoftKeyboardHelper.isKeyboardVisible(getActivity().findViewById(android.R.id.content))) {
      setInsertLayoutVisible(false);
      if (componentSelected) {
        insertBar.setVisibility(View.VISIBLE);
      } else {
        insertBar.setVisibility(View.GONE);
      }
    } else {
      if (!emojiPanelShown && insertBar.getVisibility() == View.VISIBLE) {
        insertBar.setVisibility(View.GONE);
      }
      if (emojiPanelShown) {
        setInsertLayoutVisible(false);
      } else {
        setInsertLayoutVisible(true);
      }
    }
  }

  @Override
  public void refreshData() {
  }

  @Override
  public boolean shouldShowExitDialog() {
    // The exit dialog is offered only when the publisher reports there is content to lose.
    return publishManager.checkContent();
  }

  @Override
  protected void toggleEmojiPanel() {
    // The panel's current visibility decides the direction. Visible means returning to the
    // keyboard; otherwise the keyboard is hidden and the panel shown. The button icon always shows
    // the mode a tap would switch to.
    if (emojiLayout.getVisibility() == View.VISIBLE) {
      SoftKeyboardHelper.focusAndShowKeyboard(getInputComponent());
      emojiPanelShown = false;
      switchButton.setBackgroundDrawable(SkinResources.getDrawable(getActivity(), ResourceIds.AppResources.DrawableRes2.skin_moment_emoji));
    } else {
      SoftKeyboardHelper.hideKeyboard(getInputComponent());
      emojiLayout.setVisibility(View.VISIBLE);
      emojiPanelShown = true;
      switchButton.setBackgroundDrawable(SkinResources.getDrawable(getActivity(), ResourceIds.AppResources.DrawableRes2.skin_switch_keyboard));
    }
  }

  public void onInsertVideo() {
    openVideoActivity();
  }

  public void requestCameraPermission() {
    if (isDestroyedOrFinishing() || getContext() == null) return;

    // Shown when the permissions are denied; it lists camera, audio and storage together, matching
    // the rationale request below.
    PermissionDialogs.showDeniedDialog(getContext(), "相机、录音、存储",
        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
        String.format(getContext().getResources().getString(ResourceIds.AppResources.StringIds.permission_neverask_text), "相机、录音和存储权限"));
  }

  public void requestPermissionWithRationale(PermissionRequest permissionCallback) {
    if (isDestroyedOrFinishing() || getContext() == null) return;

    // The anonymous dialog callback reads this final copy. Allowing calls proceed and denying
    // calls cancel on the permissions-library request.
    final PermissionRequest callback = permissionCallback;
    PermissionDialogs.showRationaleDialog(
        getContext(),
        "相机、录音、存储",
        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
        getContext().getResources().getString(ResourceIds.AppResources.StringIds.permission_rationa_video_text),
        new PermissionDialogs.PermissionCallback() {
          @Override
          public void onAllowed() {
            callback.proceed();
          }

          @Override
          public void onDenied() {
            callback.cancel();
          }
        });
  }

  public void onCameraPermissionDenied() {
  }

  @Override
  public void onRequestCamera() {
    super.onRequestCamera();
    // Runs after the camera permission path completes and the base handler has run.
    openCamera();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (isDestroyedOrFinishing()) return;

    // Matching the request code and grant results to the right outcome is left to
    // SubmitLongMomentPermissionHelper.
    SubmitLongMomentPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
  }

  private void openVideoActivity() {
    int maxDuration = 10;
    int minDuration = 2;

    if (isDestroyedOrFinishing()) return;

    // Stored values replace the defaults of 2 and 10 only when positive. For example, a stored 0
    // limit falls back to 10, while a stored 15 is used as is.
    int shortDuration = PrefsHelper.getDefault().getInt3("MOMENT_VIDEO_SHORT_DURATION", 2);
    int limitDuration = PrefsHelper.getDefault().getInt3("MOMENT_VIDEO_LIMIT_DURATION", 10);
    // Request code 4 ties this launch to the code 4 branch of onActivityResult.
    MomentVideoActivity.startForResult(this, 4, shortDuration > 0 ? shortDuration : minDuration, limitDuration > 0 ? limitDuration : maxDuration);
  }

  private void openCamera() {
    if (isDestroyedOrFinishing()) return;

    Activity activity = getActivity();
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    // A null result means no installed app handles the capture intent, so a toast is shown
    // instead.
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      // Reset first, so a failed createImageFile leaves null rather than a file from an earlier
      // capture.
      cameraImageFile = null;

      try {
        cameraImageFile = FileUtils.createImageFile(activity);
      } catch (IOException e) {
        cameraImageFile = null;
      }
      // The capture starts only when createImageFile produced a file that exists; otherwise an
      // error toast is shown.
      if (cameraImageFile == null || !cameraImageFile.exists()) {
        showToast(getString(ResourceIds.AppResources.StringIds.error_image_not_exist));
      } else {
        // The file goes out as a FileProvider content URI. Its path is read back from
        // cameraImageFile, not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), FileUtils.getFileProviderAuthority(getActivity()), cameraImageFile));
        startActivityForResult(intent, 0);
      }
    } else {
      showToast(getString(ResourceIds.AppResources.StringIds.msg_no_camera));
    }
  }

  @Override
  protected void onSourceSelected(int actionType) {
    SubmitMomentActivity activity = (SubmitMomentActivity) getActivity();

    // Case 1 runs the helper's permission check, and case 3 asks for the camera. Cases 2 and 4
    // record in pendingAction what onRequestStorage should open after storage access: 2 for the
    // video picker and 1 for the image selector.
    switch (actionType) {
      case 1:
        SubmitLongMomentPermissionHelper.checkPermissions(this);
        break;
      case 2:
        pendingAction = 2;
        requestStorageSafely();
        break;
      case 3:
        requestCameraSafely();
        break;
      case 4:
        pendingAction = 1;
        requestStorageSafely();
        break;
    }
  }

  @Override
  public void onRequestStorage() {
    super.onRequestStorage();

    // pendingAction is reset afterwards, so a later storage grant with no new selection opens
    // nothing.
    if (pendingAction == 2) {
      openVideoPicker();
    } else if (pendingAction == 1) {
      openImageSelector();
    }

    pendingAction = 0;
  }

  private void openImageSelector() {
    FragmentActivity activity = getActivity();
    // The selector opens only when the host activity is a SubmitMomentActivity; with any other
    // host the tap is ignored.
    if (activity instanceof SubmitMomentActivity) {
      Intent intent = new Intent((SubmitMomentActivity) activity, MultiImageSelectorActivity.class);
      intent.putExtra("EXTRA_SELECT_MODE", 0);
      intent.putExtra("EXTRA_SHOW_CAMERA", false);
      intent.putExtra("EXTRA_SHOW_PREVIEW", false);
      intent.putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);

      // GIFs are excluded only for images headed to the cropper.
      if (pendingCrop) {
        intent.putExtra("EXTRA_GIF", false);
      }

      startActivityForResult(intent, 1);
    }
  }

  private void openVideoPicker() {
    // Opens the system content picker for any video type; its code 5 result falls to the default
    // branch of onActivityResult.
    Intent intent = new Intent();
    intent.setType("video/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(intent, 5);
  }

  /**
   * Turning focusability off, rather than only clearing focus, keeps the view from taking focus
   * until a title tap makes it focusable again.
   */
  private void setViewFocus(View view, boolean focused) {
    if (view != null) {
      view.setFocusable(focused);
      view.setFocusableInTouchMode(focused);

      if (focused) {
        view.requestFocus();
      }
    }
  }

  public boolean isDimmed() {
    return dimmed;
  }

  @Override
  public void onEvent(VisibilityEvent event) {
    if(null != event){
      if(event.visible){
        dimmed = true;
        publishLayout.setAlpha(0.5f);
      }else{
        dimmed = false;
        publishLayout.setAlpha(1f);
      }
    }
  }

  /**
   * Returns null unless the result is RESULT_OK. For code 1, the "imgUri" extra wins, then the
   * first entry of "EXTRA_RESULT". For code 0, it returns the camera file path. On any other
   * result, the camera file is deleted, and the field is cleared only if the delete succeeds.
   */
  private String getResultPath(int requestCode, int resultCode, Intent data) {
    String resultPath = null;

    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1) {
        resultPath = data.getStringExtra("imgUri");
        if (TextUtils.isEmpty(resultPath)) {
          ArrayList<ImgUri> images = (ArrayList<ImgUri>) data.getSerializableExtra("EXTRA_RESULT");

          if (images != null && images.size() != 0) {
            resultPath = images.get(0).image;
          }
        }

      } else if (requestCode == 0) {
        if (cameraImageFile != null) {
          resultPath = cameraImageFile.getAbsolutePath();
        }
      }
    } else {
      if (cameraImageFile != null && cameraImageFile.exists()) {
        if (cameraImageFile.delete()) {
          cameraImageFile = null;
        }
      }
    }

    return resultPath;
  }

  private void setInsertLayoutVisible(boolean visible) {
    // GONE rather than INVISIBLE, so the layout gives up its space when hidden.
    insertFunctionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View v) {
    final int id = v.getId();

    // The link button goes through onVideoAction, so it opens the outer video dialog only when
    // canAddOuterVideo allows it.
    if (id == ResourceIds.AppResources.IdRes.function_insert_link) {
      publishListener.onVideoAction();
    } else if (id == ResourceIds.AppResources.IdRes.function_insert_pic) {
      publishListener.onGalleryAction();
    } else if (id == ResourceIds.AppResources.IdRes.function_rich_text) {
      publishLayout.insertRichText();
    } else if (id == ResourceIds.AppResources.IdRes.title_edit) {
      // Clearing the component selection here makes onLayoutChanged keep the insert bar
      // hidden while the title has the keyboard.
      componentSelected = false;
      emojiPanelShown = false;
      insertFunctionLayout.setVisibility(View.GONE);
      setViewFocus(titleEdit, true);
      SoftKeyboardHelper.focusAndShowKeyboard(titleEdit);
    }
  }

  /**
   * Received through EventCenter while registered. visible true dims the editor and false restores
   * full opacity.
   */
  public static class VisibilityEvent{
    public boolean visible;

    public VisibilityEvent(boolean visible) {
      this.visible = visible;
    }

  }

}
