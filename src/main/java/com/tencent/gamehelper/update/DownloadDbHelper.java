/*
 * Keeps per-thread download progress in a SQLite table so an interrupted download can resume. One
 * shared helper opens the database once in getInstance, and every read and write goes through that
 * static handle under the instance lock. Each progress row ties a thread id and a URL to the byte
 * position reached. A separate row with thread id -1 marks a URL as finished, and isFinished looks
 * for that row.
 */
package com.tencent.gamehelper.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.global.GameEnv;

/**
 * 记录下载进度的数据库
 * 
 */
public class DownloadDbHelper extends SQLiteOpenHelper
{

	/**
	 * 创建下载表的sql
	 */
	private final String createTableSql = "create table if not exists download_info( _id integer primary key autoincrement , thread_id integer not null , download_size integer not null , url text not null , finished_tag integer default 0)";

	/**
         * singleton design pattern
         */
	private static DownloadDbHelper instance;

	/**
	 * Opened together with the instance in getInstance; the other methods use this handle
	 * directly, so getInstance must run before any of them.
	 */
	private static SQLiteDatabase database;

	private DownloadDbHelper(Context context)
	{
		super(context, "appdownload.db", null, 1);
	}

	public synchronized static DownloadDbHelper getInstance()
	{
		if (instance == null)
		{
			synchronized (DownloadDbHelper.class)
			{
				if (instance == null)
				{
					instance = new DownloadDbHelper(GameEnv.getInstance().getContext());
					// getReadableDatabase normally returns a writable database unless it cannot be
					// opened for writing, and the insert, update and delete methods write through
					// it.
					database = instance.getReadableDatabase();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * 插入当前线程下载的url、位置等信息
	 *
	 * @param threadId
	 * @param downloadSize
	 * @param url
	 */
	public synchronized void insertProgress(int threadId, int downloadSize, String url)
	{
		database.execSQL("insert into  download_info(thread_id ,download_size, url) values(?,?,?)", new Object[]
		{ threadId, downloadSize, url });
		System.out.println("Thread " + threadId + "  insert pos = " + downloadSize);
	}

	public synchronized void insertFinished(String url, int finishedTag)
	{
		// Finish markers use -1 for thread id and size, so they never match a getDownloadSize or
		// updateDownloadSize lookup for a non-negative thread id.
		database.execSQL("insert into  download_info(thread_id ,download_size, url , finished_tag) values(?,?,?,?)", new Object[]
		{ -1, -1, url, finishedTag });
	}

	public synchronized boolean isFinished(String url)
	{

		Cursor cursor = null;
		try
		{
			String sql = "select finished_tag from download_info where url=?";
			cursor = database.rawQuery(sql, new String[]
			{ url });

			if (cursor == null)
				return false;
			if (cursor.getCount() == 0)
				return false;

			int finishedTag;
			// Progress rows and marker rows share the table, so any row for this URL with tag 1
			// counts as finished.
			while (cursor.moveToNext())
			{
				finishedTag = cursor.getInt(0);
				if (finishedTag == 1)
					return true;
			}
			return false;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 更新当前下载线程的位置
	 * 
	 * @param threadId
	 * @param downloadSize
	 * @param url
	 */
	public synchronized void updateDownloadSize(int threadId, int downloadSize, String url)
	{
		// Only changes rows that insertProgress created for this thread and URL; if no such row
		// exists, nothing is written.
		database.execSQL("update download_info set download_size=? where thread_id=? and url=? ", new Object[]
		{ downloadSize, threadId, url });
	}

	/**
	 * 完成下载后删除本url的数据项
	 * 
	 * @param url
	 */
	public synchronized void deleteByUrl(String url)
	{
		// Removes the progress rows and the finished marker alike, so isFinished returns false for
		// this URL afterwards.
		database.execSQL("delete from download_info where url=? ", new Object[]
		{ url });
		System.out.println("Thread   delete record data  by url " + url);
	}

	/**
	 * 获取当前线程读取的位置
	 * 
	 * @param threadId
	 * @param url
	 * @return
	 */
	public synchronized int getDownloadSize(int threadId, String url)
	{
		int downloadSize = 0;
		Cursor cursor = null;
		try
		{
			cursor = database.rawQuery("select download_size from download_info where thread_id=? and url=?", new String[]
			{ "" + threadId, url });
			if (cursor == null)
				return downloadSize;
			if (cursor.getCount() == 0)
				return downloadSize;
			// Only the first matching row is read; with no row the result stays 0, which
			// DownloadThread treats as nothing stored yet.
			if (cursor.moveToNext())
			{
				downloadSize = cursor.getInt(0);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return downloadSize;
	}
}
