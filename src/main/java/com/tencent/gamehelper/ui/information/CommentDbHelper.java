/*
 * Keeps a per-user record of whether a comment was tagged "good", in one SQLite table behind a
 * lazily built shared helper. getInstance opens the database once and keeps the writable handle in
 * a static field. It tries DbPathContextWrapper first, so the file may live under external
 * storage, and falls back to the plain app context if that throws. saveComment appends rows and
 * loadGoodTags reads one user's rows back into a map. getInstance must have run before either
 * method, since both use the static handle it sets.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.global.GameEnv;

import java.util.HashMap;
import java.util.Locale;

public class CommentDbHelper extends SQLiteOpenHelper {
    private static CommentDbHelper instance;
    /**
     * Assigned only inside getInstance; saveComment and loadGoodTags both read it without a null
     * check.
     */
    private static SQLiteDatabase database;

    /**
     * No unique constraint on target/comment/user, so saving the same pair twice adds a second row
     * rather than replacing the first.
     */
    private final String createTableSql =
            "create table if not exists comment_info( _id integer primary key autoincrement , target_id text ," +
                    "comment_id text , good_tag integer default 0 , user_id text not null)";

    /**
     * Fixes the file name and schema version 1; raising the version makes onUpgrade run on
     * existing installs.
     */
    private CommentDbHelper(Context context) {
        super(context, "comment.db", null, 1);
    }

    /**
     * An instance built here does not set the static database field, which only getInstance
     * assigns.
     */
    public CommentDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static synchronized CommentDbHelper getInstance() {
        if (instance == null) {
            synchronized (CommentDbHelper.class) {
                if (instance == null) {
                    try {
                        // The wrapper redirects the database path, so the file may be placed under
                        // external storage.
                        DbPathContextWrapper wrapper = new DbPathContextWrapper(GameEnv.getInstance().getContext());
                        instance = new CommentDbHelper(wrapper);
                        database = instance.getWritableDatabase();
                        database.setLocale(Locale.CHINA);
                    } catch (Exception e) {
                        // Any exception on the wrapper path lands here and the database opens at
                        // the default location; this branch sets no locale, and a failure in it
                        // propagates to the caller.
                        Context context = GameEnv.getInstance().getContext();
                        instance = new CommentDbHelper(context);
                        database = instance.getWritableDatabase();
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTableSql);
        LogUtil2.log("CommentDbHelper", "create database");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version change discards every stored tag, because the table is dropped and recreated
        // empty.
        sqLiteDatabase.execSQL("drop table if exists comment_info");
        onCreate(sqLiteDatabase);
        LogUtil2.log("CommentDbHelper", "drop database");
    }

    public synchronized void saveComment(String targetId, String commentId, boolean goodTag, String userId) {
        // The flag is stored as an integer, 1 for true and 0 for false.
        int tag = goodTag ? 1 : 0;
        database.execSQL("insert into comment_info(target_id, comment_id, good_tag, user_id) values(?,?,?,?)",
                new Object[] {targetId, commentId, tag, userId});
        LogUtil2.log("CommentDbHelper", "insert data targetId " + targetId + " commentId " + commentId + " goodTag " +
                tag + " " + userId);
    }

    //key: targetId_commentId ; values : goodTag
    public synchronized HashMap<String, Boolean> loadGoodTags(String userId) {
        // Keys join target and comment id with an underscore, e.g. target "12" and comment "34"
        // give "12_34". When duplicate rows share a key, the last row the cursor returns wins.
        HashMap<String, Boolean> data = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select target_id, comment_id, good_tag from comment_info where user_id=?",
                    new String[] {userId});
            while (cursor.moveToNext()) {
                String targetId = cursor.getString(0);
                String commentId = cursor.getString(1);
                int tag = cursor.getInt(2);
                // Any non-zero stored value counts as tagged, not only 1.
                boolean goodTag = (tag != 0);
                data.put(targetId + "_" + commentId, goodTag);
                LogUtil2.log("CommentDbHelper",
                        "cache data : targetId " + targetId + " commentId " + commentId + " goodTag " + tag);
            }
        } finally {
            // The cursor is null only when rawQuery itself threw; otherwise it is closed even if
            // reading a row fails.
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
}
