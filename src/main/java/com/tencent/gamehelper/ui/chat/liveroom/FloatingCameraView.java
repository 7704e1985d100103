package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.common.util.DisplayUtil;

import java.io.IOException;

/**
 * The front camera's preview in a small floating window, so the streamer's face is part of the
 * recorded screen. The camera is held only while the window is shown.
 */
public class FloatingCameraView extends BaseFloatingView implements SurfaceHolder.Callback {

    private Camera camera;

    public FloatingCameraView(Context context) {
        super(context);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(DisplayUtil.dp2px(context, 90f), DisplayUtil.dp2px(context, 120f)));
    }

    /** Opens the camera and shows its window; false, with nothing shown, when the camera can't be opened. */
    public boolean show() {
        try {
            camera = Camera.open(frontCameraId());
        } catch (RuntimeException e) {
            // no camera, no permission, or another app holds it
            return false;
        }
        try {
            attachFloatingView(this);
        } catch (RuntimeException e) {
            camera.release();
            camera = null;
            throw e;
        }
        return true;
    }

    public void dismiss() {
        detachFloatingView();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                dismiss();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
