/*
 * Stores a Parcelable as the bytes from ParcelUtils.marshall in a private app file named by a
 * random UUID, and returns that name. load reads the bytes back and unmarshalls them, and delete
 * removes the file. The returned name is the only handle to the stored file.
 */
package com.tencent.gamehelper.event;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.bible.utils.StreamUtils;
import com.tencent.bible.utils.ParcelUtils;
import com.tencent.bible.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class ParcelableCacheUtil {

    public static String save(Context context, Parcelable parcelable) {
        // An empty string means nothing was saved because an argument was null. After a write
        // failure the UUID name is still returned, though its file may be incomplete or absent.
        String result = "";
        if (context != null && parcelable != null) {
            UUID uuid = UUID.randomUUID();
            result = uuid.toString();

            FileOutputStream os = null;
            try {
                //create & write
                os = context.openFileOutput(result, Context.MODE_PRIVATE);
                final byte[] data = ParcelUtils.marshall(parcelable);
                os.write(data);
            } catch (Exception e) {
                Logger.error("RemoteDataCacheUtil", e.getMessage(), e);
            } finally {
                StreamUtils.closeQuietly(os);
            }
        }
        return result;
    }

    public static Parcelable load(Context context, String fileURI) {
        Parcelable parcelable = null;
        if (context != null && !TextUtils.isEmpty(fileURI)) {
            FileInputStream is = null;
            ByteArrayOutputStream bufferStream = null;
            try {
                is = context.openFileInput(fileURI);
                bufferStream = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1, so the whole file is collected
                // before unmarshalling, whatever its length.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bufferStream.write(buffer, 0, len);
                }
                byte[] content = bufferStream.toByteArray();
                // Uses this class's class loader to resolve the stored Parcelable's class.
                parcelable = ParcelUtils.unmarshall(content, ParcelableCacheUtil.class.getClassLoader());
            } catch (Throwable e) {
                try {
                    // Any read or unmarshalling failure deletes the file and leaves the result
                    // null, so a bad entry is removed rather than failing again on the next load.
                    context.deleteFile(fileURI);
                } catch (Throwable ignored) {
                }
            } finally {
                StreamUtils.closeQuietly(is);
                StreamUtils.closeQuietly(bufferStream);
            }
        }
        return parcelable;
    }

    public static void delete(Context context, String fileURI) {
        try {
            if (context != null && !TextUtils.isEmpty(fileURI)) {
                context.deleteFile(fileURI);
            }
        } catch (Throwable ignored) {
        }

    }
}
