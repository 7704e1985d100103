package com.tencent.rtmp.ugc;

/**
 * Stand-in for the Tencent live video SDK (com.tencent.rtmp): the types of a video upload.
 */
public class TXRecordCommon {
    public static final int PUBLISH_RESULT_OK = 0;
    public static final int PUBLISH_RESULT_UPLOAD_FAILED = 1005;

    /** What to upload. */
    public static class TXPublishParam {
        public String signature = "";
        public String videoPath = "";
        public String coverPath = "";
    }

    /** The result of an upload. */
    public static class TXPublishResult {
        public int retCode = -1;
        public String descMsg = "";
        public String videoId = "";
        public String videoURL = "";
        public String coverURL = "";
    }

    /** Told of an upload's progress and end. */
    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
