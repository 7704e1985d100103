package com.tencent.gamehelper.ui.moment.publish;

import android.app.Activity;

import com.tencent.gamehelper.ui.moment.SubmitMomentBaseFragment;
import com.tencent.gamehelper.ui.moment.publish.form.FormFunction;

/**
 * What the long-moment editor, its forms and the publisher share: the host, the limits, the
 * fragment's callbacks and the ids that the moment is published under.
 */
public class PublishConfig {

    /** Records the moment's video; nothing sets one yet, so the publisher's calls do nothing. */
    public interface Recorder {
        void startRecording();

        void stopRecording();
    }

    public Activity activity;
    public SubmitMomentBaseFragment fragment;
    public MomentPublishConfig momentConfig;
    public PublishCallback listener;
    public FormFunction.FunctionListener functionListener;
    public Recorder recorder;
    public int imageLimit;
    public int videoLimit;
    public int textLimit;
    /** The game, user (the account's token) and role that the moment is published under. */
    public int gameId;
    public String userId;
    public long roleId;
}
