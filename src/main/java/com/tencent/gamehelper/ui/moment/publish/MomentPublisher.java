/*
 * Drives the publishing of a long-form moment from an editor layout. It uploads picked or cropped
 * images and feeds the results back into the layout, and collects outer video links through
 * OuterVideoDialog. It then checks the layout against the MomentPublishConfig limits, builds a
 * JSON post and sends it with NetSceneAddComment. setEditorLayout must be called before
 * submitMoment, checkContent or the dialog's insert callback, because those use editorLayout
 * without a null check. The host forwards onActivityResult so that crop results and the extra
 * result string reach this class.
 */
package com.tencent.gamehelper.ui.moment.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.base.ui.ResultCallback;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneAddComment;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.SetGameLabelDialog;
import com.tencent.gamehelper.ui.moment.SubmitLongMomentFragment;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.moment.publish.form.BaseForm;
import com.tencent.gamehelper.ui.moment.view.PublishLinearLayout;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentPublisher {

    /**
     * Supplies the activity, fragment, recorder, config limits, and the game, user and role ids
     * sent with the post. submitMoment and postMoment need it to be non-null.
     */
    private PublishConfig publishContext;
    private PublishLinearLayout editorLayout;
    private Context context;
    private String extraData;
    /**
     * A value of "1" makes submitMoment go through the game label dialog before posting.
     */
    private String sourceType = "";
    /**
     * Set from a result with request code 13124 and passed unchanged to NetSceneAddComment. It
     * stays null until such a result arrives, and a later result overwrites it.
     */
    private String pendingResult;

    public MomentPublisher(Context context, PublishConfig publishContext, String extraData, String sourceType) {
        this.context = context;
        this.publishContext = publishContext;
        this.extraData = extraData;
        this.sourceType = sourceType;
    }

    public void setEditorLayout(PublishLinearLayout editorLayout) {
        this.editorLayout = editorLayout;
    }

    /**
     * Only successful results that carry data are handled. Request code 8 carries a cropped image
     * path, which is uploaded as the cover. Request code 13124 stores its resultString for the
     * next post.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 8: {
                    String imageUrl =
                            data.getStringExtra("KEY_CROP_IMAGE_RESULT_PATH");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        uploadImage(imageUrl, FormData.Form.COVER);
                    }
                    break;
                }

                case 13124:
                    pendingResult = data.getStringExtra("resultString");
                    break;

                default: {
                    break;
                }
            }
        }
    }

    /**
     * The image appears in the layout only after the asynchronous upload succeeds. No count limit
     * is applied here; canAddImage is the separate check.
     */
    public void addImage(String imageUrl) {
        uploadImage(imageUrl, FormData.Form.IMAGE);
    }

    public void reset() {
        if (editorLayout != null) {
            editorLayout.reset();
        }
    }

    /**
     * Does nothing without an activity. The link is resolved over the network while the dialog is
     * open, so the insert callback drops the result if the activity is finishing by then.
     */
    public void showOuterVideoDialog() {
        if (publishContext == null || publishContext.activity == null) {
            return;
        }

        OuterVideoDialog dialog = new OuterVideoDialog(publishContext.activity);
        dialog.setInsertOuterVideoCallback(new OuterVideoDialog.InsertCallback() {
            @Override
            public void onInsert(FormData formData) {
                if (ActivityUtil.isActivityFinishing(publishContext.activity)) {
                    return;
                }

                if (formData != null) {
                    editorLayout.addOuterVideo(formData);
                }
            }
        });
        dialog.show();
    }

    public void startRecording() {
        if (publishContext != null && publishContext.recorder != null) {
            publishContext.recorder.startRecording();
        }
    }

    public void stopRecording() {
        if (publishContext != null && publishContext.recorder != null) {
            publishContext.recorder.stopRecording();
        }
    }


    /**
     * Validates in a fixed order and stops at the first failure with a toast: uploaded cover,
     * non-empty title, at least one form, the image and outer-video minimums, then a body length
     * within [min, max]. For example, with minContentLength 10 and a 5-character body, the
     * minimum-length tip is shown and nothing is sent.
     */
    public void submitMoment() {
        FormData cover = editorLayout.getCoverData();
        if (cover == null || TextUtils.isEmpty(cover.resourceUrl)) {
            TGTToast.showToast(context.getString(AppResources.string.moment_cover_select_tips));
            return;
        }

        FormData title = editorLayout.getTitleData();
        if (title == null || TextUtils.isEmpty(title.text)) {
            TGTToast.showToast(context.getString(AppResources.string.moment_title_input_tips));
            return;
        }

        List<BaseForm> dataList = editorLayout.getForms();
        if (dataList == null || dataList.size() == 0) {
            TGTToast.showToast(context.getString(AppResources.string.moment_content_input_tips));
            return;
        }

        int imgCount = editorLayout.getImageCount();
        if (imgCount < publishContext.momentConfig.minImageCount) {
            TGTToast.showToast(context.getString(AppResources.string.moment_image_min_tips, publishContext.momentConfig.minImageCount));
            return;
        }

        int videoCount = editorLayout.getOuterVideoCount();
        if (videoCount < publishContext.momentConfig.minVideoCount) {
            TGTToast.showToast(context.getString(AppResources.string.moment_outer_video_min_tips, publishContext.momentConfig.minVideoCount));
            return;
        }

        int length = editorLayout.getContentLength();
        if (length > publishContext.momentConfig.maxContentLength) {
            TGTToast.showToast(context.getString(AppResources.string.moment_input_max_tips,
                    publishContext.momentConfig.maxContentLength));
            return;
        }

        if (length < publishContext.momentConfig.minContentLength) {
            TGTToast.showToast(context.getString(AppResources.string.moment_input_min_tips,
                    publishContext.momentConfig.minContentLength));
            return;
        }

        // The post holds a title, a cover of the form {p: uploaded url, s: "WIDTHxHEIGHT"} such as
        // "750x420", and a body that is an array of each form's JSON.
        final JSONObject postData = new JSONObject();
        try {
            postData.put("title", title.text);

            JSONObject coverJson = new JSONObject();
            coverJson.put("p", cover.resourceUrl);
            coverJson.put("s", cover.width + "x" + cover.height);

            postData.put("cover", coverJson);

            JSONArray body = new JSONArray();
            for (BaseForm data :
                    dataList) {
                // Forms whose toJson returns null are left out. If that leaves the body empty,
                // nothing is sent, even though the form list itself was non-empty.
                if (data.toJson() != null) {
                    body.put(data.toJson());
                }
            }

            if (body.length() == 0) {
                TGTToast.showToast(context.getString(AppResources.string.moment_content_input_tips));
                return;
            }

            postData.put("body", body);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For source type "1", posting runs from the game label dialog's onDismiss callback.
        // Otherwise the stored game ids are cleared first, so postMoment sends an empty relation.
        if ("1".equals(sourceType)) {
            SetGameLabelDialog setGameLabelDialog = new SetGameLabelDialog(context);
            setGameLabelDialog.setTitle("选择发表内容所属游戏");
            setGameLabelDialog.setOnClickListener(new SetGameLabelDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    postMoment(postData);
                }

            });
            setGameLabelDialog.show();
        } else {
            PrefsHelper.getDefault().putString2("gameIds", "");
            postMoment(postData);
        }
    }


    /**
     * Reads the game ids from preferences under gameIds, using an empty string when they are
     * absent, and sends the post JSON as a string together with pendingResult and extraData. The
     * response is ignored if the fragment is destroyed or finishing by the time it arrives.
     */
    private void postMoment(JSONObject postData) {

        String relateGameIds = PrefsHelper.getDefault().getString3("gameIds");
        if (TextUtils.isEmpty(relateGameIds)) {
            relateGameIds = "";
        }
        NetSceneAddComment scene = new NetSceneAddComment(publishContext.gameId, publishContext.userId, relateGameIds,
                publishContext.roleId, 1, 8, "",
                postData.toString(),
                "", 0, new long[0],
                null, null, null, pendingResult, extraData);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object request) {
                if (publishContext.fragment.isDestroyedOrFinishing()) {
                    return;
                }

                // On success it sets RESULT_OK, finishes the activity, notifies share success when
                // the fragment came from a share, and reports the publish event. On failure it
                // toasts the server message.
                if (errType == 0 && errCode == 0) {

                    Activity activity = publishContext.activity;
                    TLog.i("ABC", "发布动态成功");
                    Intent intent = activity.getIntent();
                    activity.setResult(Activity.RESULT_OK);
                    // getIntent may return null, in which case a fresh Intent is set on the
                    // activity.
                    if (intent == null) {
                        intent = new Intent();
                    }
                    activity.setIntent(intent);
                    activity.finish();
                    if (publishContext.fragment.fromShare) {
                        publishContext.fragment.onShareSuccess();
                    }

                    reportPublishStat(responseObj);

                } else {
                    TLog.i("ABC", "发布动态失败");
                    TGTToast.showToast("" + errMsg);
                }

            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * publishtype is 1 only when the fragment is a SubmitLongMomentFragment whose isDimmed is
     * true, and 0 otherwise. momentId comes from data.momentId in the response, or is 0 when data
     * is absent.
     */
    private void reportPublishStat(JSONObject responseJson) {
        //上报图文发布事件
        Properties pros = new Properties();
        pros.put("publishtype", publishContext != null
                && publishContext.fragment instanceof SubmitLongMomentFragment ?
                ((SubmitLongMomentFragment) publishContext.fragment).isDimmed() ? 1 : 0 : 0);
        JSONObject data = responseJson.optJSONObject("data");
        pros.put("momentId", data != null ? data.optInt("momentId") : 0);
        StatReporter.reportEvent("600", "23451", pros);
    }

    /**
     * Returns without work if the fragment is gone or the path is empty. Otherwise it compresses
     * and uploads one image through the fragment. For each returned file it builds a FormData
     * holding the local file URI for display plus the uploaded url and size, then sets it as the
     * cover or appends it as an image, depending on formType.
     */
    private void uploadImage(final String imgPath, final FormData.Form formType) {
        if (publishContext == null || publishContext.fragment == null || publishContext.fragment.isDestroyedOrFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        MomentImage momentImage = new MomentImage("0", imgPath);
        ArrayList<MomentImage> images = new ArrayList<>();
        images.add(momentImage);
        publishContext.fragment.compressAndUpload(images,
                new ResultCallback<List<UploadFile>>() {
                    @Override
                    public void onResult(List<UploadFile> data) {
                        if (data == null || data.size() == 0) {
                            return;
                        }

                        // Upload results can arrive after the screen has closed, and they are
                        // dropped in that case.
                        if (ActivityUtil.isActivityFinishing(publishContext.activity)) {
                            return;
                        }
                        for (final UploadFile uploadFile : data) {
                            final FormData formData = new FormData();
                            formData.imageUrl = Uri.fromFile(new File(imgPath)).toString();
                            formData.resourceUrl = uploadFile.resourceUrl;
                            formData.width = uploadFile.width;
                            formData.height = uploadFile.height;
                            // The layout is touched only through runOnUiThread, whichever thread
                            // delivered the upload result.
                            publishContext.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (formType == FormData.Form.COVER) {
                                        if (editorLayout != null) {
                                            editorLayout.setCover(formData);
                                        }

                                    } else if (formType == FormData.Form.IMAGE) {
                                        if (editorLayout != null) {
                                            editorLayout.addImage(formData);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Returns true only while fewer outer videos are present than maxVideoCount. For example, with
     * a maximum of 3 and 3 inserted, it shows the maximum tip and returns false. It also returns
     * false, without a toast, when the config or the layout is missing.
     */
    public boolean canAddOuterVideo() {
        if (publishContext == null || publishContext.momentConfig == null || editorLayout == null) {
            return false;
        }

        boolean canAdd = publishContext.momentConfig.maxVideoCount > editorLayout.getOuterVideoCount();
        if (!canAdd) {
            TGTToast.showToast(context.getString(AppResources.string.moment_outer_video_max_tips,
                    publishContext.momentConfig.maxVideoCount));
        }
        return canAdd;
    }

    /**
     * Applies the same rule to images against maxImageCount, which defaults to 9.
     */
    public boolean canAddImage() {

        if (publishContext == null || publishContext.momentConfig == null || editorLayout == null) {
            return false;
        }

        boolean canAdd = publishContext.momentConfig.maxImageCount > editorLayout.getImageCount();
        if (!canAdd) {
            TGTToast.showToast(context.getString(AppResources.string.moment_image_max_tips,
                    publishContext.momentConfig.maxImageCount));
        }
        return canAdd;
    }

    /**
     * Delegates to the layout, so setEditorLayout must have been called first.
     */
    public boolean checkContent() {
        return editorLayout.checkContent();
    }
}
