package com.tencent.gamehelper.ui.moment.publish;

import com.tencent.gamehelper.ui.moment.MomentInputComponent;

/**
 * What the long-moment editor asks of its fragment: a picture from the camera (the cover, to be
 * cropped) or the gallery, an outer video, the input panel for a text block, and a scroll to the
 * end after a block was added.
 */
public interface PublishCallback {
    void onCameraAction();

    void onGalleryAction();

    void onVideoAction();

    void onComponentEdit(MomentInputComponent inputComponent);

    void onScrollToBottom();
}
