/*
 * Adds the caller's extraParam field to the parameters LogUploadRequest builds for a log upload;
 * the rest of the request comes from the superclass.
 */
package com.tencent.bible.biz.reporterlog.upload;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/** A {@link LogUploadRequest} that also sends the caller's extra parameter. */
public class LogUploader extends LogUploadRequest {
    /** Told how the upload went. */
    public interface ResultListener extends UploadListener {
    }

    private final String extraParam;

    public LogUploader(Context context, String userId, String token, long gameId, String extraParam) {
        super(context, userId, token, gameId);
        this.extraParam = extraParam;
    }

    /**
     * Takes only the narrower listener type and hands it to the superclass.
     */
    public void setListener(ResultListener listener) {
        super.setListener(listener);
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = super.buildParams();
        // Null or empty leaves the key out of the parameters entirely.
        if (!TextUtils.isEmpty(extraParam)) {
            params.put("extraParam", extraParam);
        }
        return params;
    }
}
