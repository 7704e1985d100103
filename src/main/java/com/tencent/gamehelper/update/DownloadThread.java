/*
 * Downloads one byte range of a URL into a shared local file on its own thread, resuming from the
 * position saved through DownloadDbHelper. Progress goes to the Handler as MSG_PROGRESS messages
 * whose arg1 is the bytes gained since the previous message, so a receiver can sum them. The last
 * message's arg2 says whether the range ended, and failures send MSG_FAILED. cancel and setPaused
 * may be called from another thread and stop the copy loop after the current buffer.
 */
package com.tencent.gamehelper.update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread
{
	/**
	 * handler发送的消息类型
	 */
	public static int MSG_PROGRESS = 200;
	public static int MSG_FAILED = 300;
	public static int MSG_PAUSED = 400;

	/**
         * 线程id
        */
        private int threadId;

	/**
	  * 当前线程下载的开始位置
         */
        private int currentPosition;
	
	/**
	  * 当前线程下载的结束位置
         */
        private int endPosition;
	
	/**
	 * 当前线程需要下载的url
	 */
	private String url;

	/**
         * 文件在本地存储的位置
         */
	private String filePath;

	/**
	 * 接收下载消息的Handler
	 */
	private Handler handler;

	/**
	 * 线程停止运行的标识,volatile保证共享变量的可见性
	 */
	private volatile boolean cancelled;

	/**
	 * 线程是否暂停
	 */
	private volatile boolean paused;

	public DownloadThread(int threadId, int currentPosition, int endPosition, String url, String filePath, Handler handler)
	{
		this.threadId = threadId;
		this.endPosition = endPosition;
		this.currentPosition = currentPosition;
		this.url = url;
		this.filePath = filePath;
		this.handler = handler;
		this.cancelled = false;
		this.paused = false;
	}

	@Override
	public void run()
	{
		// 已写入文件的位置
		int position = 0;
		// 获取sqlLite helper
		DownloadDbHelper dbHelper = DownloadDbHelper.getInstance();

		// 获取数据库中当前线程下载的位置，如果该位置小于结束位置则继续下载
		int downloadPosition = dbHelper.getDownloadSize(threadId, url);

		// The stored position is compared with the range end; at or beyond the end, the range
		// counts as done and no request is made.
		if(downloadPosition < endPosition)
		{
			// 同步下载状态
			Message message = Message.obtain();						
			message.obj = url;
			if(paused)
			{
				message.what = MSG_PAUSED;
				message.arg1 = 0;
			}else
			{
				message.what = MSG_PROGRESS;
				// Example: a range starting at 1000 with 1500 stored reports 500 bytes already
				// present; a stored 0 from a fresh row reports 0.
				message.arg1 = Math.max(0, downloadPosition - currentPosition);
			}
			handler.sendMessage(message);
			
			// Nothing is stored past the range start, so the request begins at the range start.
			if(downloadPosition <= currentPosition)
				downloadPosition = currentPosition; 

			position = downloadPosition;
			RandomAccessFile raf = null;
			InputStream inputStream = null;
			HttpURLConnection connection = null;
			try {
				URL realUrl = new URL(url);
				connection = (HttpURLConnection) realUrl.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
	
				// 重新设置，以便设置断点下载
				int startPos = downloadPosition;
				int endPos = endPosition;
	
				// HTTP ranges include both ends, so this asks for endPos - startPos + 1 bytes.
				connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				connection.connect();
	
				int responseCode = connection.getResponseCode();
				Log.i("jdoe", "responseCode：" + responseCode);
	
				// A 200 response carries the whole file, which is only usable when the range
				// starts at byte 0; any other code is thrown into the failure path.
				if ((responseCode == HttpURLConnection.HTTP_OK && startPos == 0) || responseCode == HttpURLConnection.HTTP_PARTIAL)
				{
					// 服务器返回状态码需要是200或206
					int fileSize = connection.getContentLength();
					byte[] buffer = new byte[1024 * 4];
					int len = -1;

					inputStream = connection.getInputStream();
					raf = new RandomAccessFile(filePath, "rw");

					// 设置写入起始位置
					raf.seek(startPos);

					position = startPos;
					while ((len = inputStream.read(buffer)) != -1)
					{
						raf.write(buffer, 0, len);
						position += len;
						// 定期通知下载进度
						if (position - downloadPosition > fileSize / 50)
						{
							Message msg = Message.obtain();
							msg.what = MSG_PROGRESS;
							msg.obj = url;
							msg.arg1 = position - downloadPosition;
							handler.sendMessage(msg);
							downloadPosition = position;
						}
						if (cancelled && !paused)
						{
							// 线程取消
							break;
						}
						else if(cancelled && paused)
						{						
							// 线程暂停
							break;
						}
					}
					// 完成此次下载，通知主线程
					Message msg = Message.obtain();
					msg.obj = url;
					// Sends the bytes not yet reported, so all arg1 values add up to the bytes
					// written.
					msg.arg1 = position - downloadPosition;
					msg.arg2 = UpdateTask.RANGE_DONE;
					// A range that stopped short because of cancel or pause gets arg2 1112 instead
					// of RANGE_DONE.
					if(position < endPosition)
					{
						if(cancelled)
							msg.arg2 = 1112;
					}
					msg.what = MSG_PROGRESS;
					handler.sendMessage(msg);
				}
				else
				{
					throw new Exception("responseCode:" + responseCode);
				}
			}
			catch (Exception e) 
			{
				// 下载失败
				Message msg = Message.obtain();
				msg.obj = url;
				msg.what = MSG_FAILED;
				handler.sendMessage(msg);
				Log.i("jdoe", "e:" + e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				// 无论成功与否都记录当前线程的下载位置
				cancelled = true;
				dbHelper.updateDownloadSize(threadId, position, url);
				try
				{
					// 关闭资源
					if (connection != null)
					{
						connection.disconnect();
					}
					if (inputStream != null)
					{
						inputStream.close();
					}
					if (raf != null)
					{
						raf.close();
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		else
		{
			// 该url数据已经下载完，未进入下载流程也要更新已下载信息给外面
			Message message = Message.obtain();
			message.obj = url;
			message.arg1 = 0;
			message.arg2 = UpdateTask.RANGE_DONE;
			message.what = MSG_PROGRESS;
			handler.sendMessage(message);
		}
	}

	public void cancel()
	{
		cancelled = true;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

}
