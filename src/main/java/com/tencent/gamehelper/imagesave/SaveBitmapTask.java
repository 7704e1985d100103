/*
 * Writes a bitmap into the image cache as a PNG named by the MD5 of the given name plus ".cache",
 * the name ImageSaver looks up. It writes to a ".tmp" file first and renames it only after
 * compress reports success, so the ".cache" name appears only once the PNG is complete. On any
 * failure the temp file is deleted.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;

import com.tencent.common.util.LogUtil2;
import com.tencent.common.util.Md5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SaveBitmapTask implements Task {
    private Bitmap bitmap;
    private String name;

    public SaveBitmapTask(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        this.name = name;
    }

    @Override
    public void execute() {
        File dir = new File(ImageSaver.cacheDir);
        // Gives up quietly if the cache directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String objectName = Md5Utils.md5(name);
        File file = new File(dir, objectName);
        File saveFile = new File(file.getAbsolutePath() + ".cache");
        File tempFile = new File(file.getAbsolutePath() + ".tmp");
		FileOutputStream fos = null;
		boolean b = false;
		try {
			fos = new FileOutputStream(tempFile);
			// The quality value 100 has no effect for lossless PNG.
			b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        if (b) {
            if (!tempFile.renameTo(saveFile)) {
                b = false;
            }
        }
        if (!b) {
            if (!tempFile.delete()) {
                LogUtil2.d("SaveFileTask", "Delete failed");
            }
        }
    }

}
