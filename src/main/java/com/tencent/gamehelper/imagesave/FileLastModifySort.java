package com.tencent.gamehelper.imagesave;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files from the least to the most recently modified, so a cache trim removes the oldest first.
 */
public class FileLastModifySort implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
