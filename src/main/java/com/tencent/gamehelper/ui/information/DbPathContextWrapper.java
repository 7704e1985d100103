package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tencent.common.util.StorageConfig;

import java.io.File;
import java.io.IOException;

/**
 * Moves database files to StorageConfig.ROOT_PATH + "/db" when external storage is mounted, and
 * otherwise, or when the external file fails, to the app's default database path.
 */
public class DbPathContextWrapper extends ContextWrapper {

    public DbPathContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File file;
        // Not mounted: the app's default database directory is used. The file is created at once.
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = super.getDatabasePath(name);
            if(!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String extPath = StorageConfig.ROOT_PATH + "/db";
            String extName = extPath + "/" + name;

            File dir = new File(extPath);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            // True only if the external file already exists or was just created. Otherwise the
            // app's default database path is used instead.
            boolean fileOk = false;
            file = new File(extName);
            if(!file.exists()) {
                try {
                    fileOk = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                fileOk = true;
            }

            if(!fileOk) {
                file = super.getDatabasePath(name);
                if(!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
