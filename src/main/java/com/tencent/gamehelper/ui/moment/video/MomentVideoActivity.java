/*
 * Records a video with whatever app handles the video-capture intent, checks the result and
 * returns it to the fragment that started this activity. startRecord passes the minimum and
 * maximum seconds as extras. onCreate creates an empty temp .mp4 and hands it to the capture app
 * as its output, with the maximum as the duration limit. The temp file survives a recreation
 * through the saved state, so onActivityResult can still find it. describe then reads the file's
 * length and rotation, writes its first frame as a JPEG beside it and packs all four into the
 * result intent.
 */
package com.tencent.gamehelper.ui.moment.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a short video for a moment with the device's camera app, at most the given number of
 * seconds long; a shorter video than the minimum is refused. The result carries the video, a
 * cover taken from its first frame, its length (ms) and its rotation: moment_video_path,
 * moment_cover_path, moment_video_duration, moment_video_orientation.
 */
public class MomentVideoActivity extends Activity {
    /**
     * Extra keys shared by startRecord, which writes them, and onCreate and describe, which read
     * them back with defaults of 10 and 2.
     */
    private static final String MIN_SECONDS = "min_seconds";
    private static final String MAX_SECONDS = "max_seconds";
    private static final int REQUEST_CAPTURE = 1;

    /**
     * Capture target, chosen in onCreate and saved in onSaveInstanceState; null means no file
     * could be made.
     */
    private File videoFile;

    public static void startRecord(Fragment fragment, int requestCode, int minSeconds, int maxSeconds) {
        Intent intent = new Intent(fragment.getActivity(), MomentVideoActivity.class);
        intent.putExtra(MIN_SECONDS, minSeconds);
        intent.putExtra(MAX_SECONDS, maxSeconds);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as startRecord.
     */
    public static void startForResult(Fragment fragment, int requestCode, int minSeconds, int maxSeconds) {
        startRecord(fragment, requestCode, minSeconds, maxSeconds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity only restores its file and returns, so no second capture starts and
        // the pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            videoFile = (File) savedInstanceState.getSerializable("video");
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            // createTempFile adds a random part between VIDEO_ and .mp4, so captures never
            // overwrite each other in that directory.
            videoFile = File.createTempFile("VIDEO_", ".mp4", FileUtils.createImageFile(this).getParentFile());
        } catch (IOException e) {
            videoFile = null;
        }
        // Finishing without setResult leaves the default RESULT_CANCELED, so the caller receives
        // no data.
        if (videoFile == null || capture.resolveActivity(getPackageManager()) == null) {
            TGTToast.showToast(this, "No camera to record with", 0);
            finish();
            return;
        }
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(MAX_SECONDS, 10));
        // The file is shared as a FileProvider content URI so that the camera app, another
        // process, may write into it.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FileUtils.getFileProviderAuthority(this), videoFile));
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("video", videoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that left the temp file empty, finishes as cancelled without
        // reading it.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && videoFile != null && videoFile.length() > 0) {
            Intent result = describe(videoFile);
            if (result != null) {
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }

    /** The result of a recorded video, or null (with a toast) when it is too short or unreadable. */
    private Intent describe(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            // Duration comes back as a millisecond string; a missing value makes parseLong throw,
            // which the catch below turns into the unreadable toast.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // With the default minimum of 2 the bound is 2000 ms, so a 1500 ms clip is refused.
            if (duration < getIntent().getIntExtra(MIN_SECONDS, 2) * 1000L) {
                TGTToast.showToast(this, "The video is too short", 0);
                return null;
            }
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Bitmap frame = retriever.getFrameAtTime(0);
            // The cover sits next to the video: VIDEO_abc.mp4 gives VIDEO_abc_cover.jpg.
            File cover = new File(video.getParentFile(), video.getName().replace(".mp4", "_cover.jpg"));
            FileOutputStream out = new FileOutputStream(cover);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            Intent result = new Intent();
            result.putExtra("moment_video_path", video.getAbsolutePath());
            result.putExtra("moment_cover_path", cover.getAbsolutePath());
            result.putExtra("moment_video_duration", duration);
            // Rotation is in degrees as text; a file without the tag reports 0.
            result.putExtra("moment_video_orientation", rotation != null ? Integer.parseInt(rotation) : 0);
            return result;
        } catch (Exception e) {
            TGTToast.showToast(this, "The video could not be read", 0);
            return null;
        } finally {
            try {
                // An error from release is only logged, so it cannot replace the value already
                // returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
