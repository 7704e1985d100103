/*
 * Trims the image cache directory once the total length of its ".cache" files exceeds 5 MB. It
 * sorts the directory listing with FileLastModifySort and deletes ".cache" files from the front of
 * that order.
 */
package com.tencent.gamehelper.imagesave;

import com.tencent.common.util.LogUtil2;

import java.io.File;
import java.util.Arrays;

public class ClearCacheTask implements Task {
    @Override
    public void execute() {
        File path = new File(ImageSaver.cacheDir);
        File[] files = path.listFiles();
        if (files != null) {
            int size = 0;
            for (int i = 0; i < files.length; ++i) {
                if (files[i].getName().contains(".cache")) {
                    size += files[i].length();
                }
            }
            if (size > 5 * 1024 * 1024) {
                // Counts 40% of all entries plus one, non-cache files included: with 10 entries,
                // (int)(10*0.4+1)=5 sorted entries are checked, and only those named ".cache" are
                // deleted.
                int removeFactor = (int) ((files.length) * 0.4 + 1);
                Arrays.sort(files, new FileLastModifySort());
                for (int i = 0; i < removeFactor; ++i) {
                    if (files[i].getName().contains(".cache")) {
                        if (!files[i].delete()) {
                            LogUtil2.d("ClearFileTask", "delete failed");
                        }
                    }
                }
            }
        }
    }

}
