/*
 * Static entry points for starting, resuming, pausing, finding and deleting downloads keyed by
 * URL, all delegating to one lazily created DownloadManager. Every method reaches the manager
 * through getManager, so the Context of the first call creates and initializes it, and later calls
 * reuse it whatever Context they pass. Tasks are looked up by URL, so starting a URL that already
 * has a task resumes that task instead of creating another.
 */
package com.tencent.bible.download;

import android.content.Context;

import com.tencent.bible.download.base.DownloadTaskBase;
import com.tencent.bible.download.listener.DownloadListener2;
import com.tencent.bible.download.log.Logger;
import com.tencent.bible.download.task.DownloadManager;
import com.tencent.bible.download.task.DownloadTask2;

public class FileDownloader
{
  private static final String logTag = FileDownloader.class.getName();
  /**
   * Shared by all callers; package-private, and null until the first getManager call.
   */
  static DownloadManager downloadManager = null;

  /**
   * On the first call, creates the manager and runs init() before returning it. The Context passed
   * on later calls is not used.
   */
  private static DownloadManager getManager(Context paramContext)
  {
    if (downloadManager == null)
    {
      downloadManager = new DownloadManager(paramContext);
      downloadManager.init();
      return downloadManager;
    }
    return downloadManager;
  }

  /**
   * When a task for the URL exists, only its listener and flag are replaced before it is resumed;
   * saveDir, fileName and md5 are used only when a new task is created.
   */
  public static void startOrResumeDownload(Context paramContext, String url, String saveDir, String fileName, DownloadListener2 listener, String md5, boolean flag)
  {
    Logger.info(logTag, "======== [FileDonwloader] startOrResumeDownload:url=" + url);
    DownloadTask2 localDownloadTask2 = findDownloadTask(paramContext, url);
    if (localDownloadTask2 != null)
    {
      Logger.info(logTag, "======== [FileDonwloader] startOrResumeDownload --> resume task " + localDownloadTask2 + ",url=" + url);
      localDownloadTask2.setListener(listener);
      localDownloadTask2.setFlag(flag);
      getManager(paramContext).resumeTask(localDownloadTask2);
      return;
    }
    startDownloadApp(paramContext, url, saveDir, fileName, listener, md5, flag);
  }

  /**
   * Returns true when createTask returned a task. This call passes fileName ahead of saveDir, and
   * the true argument is the same for every caller.
   */
  public static boolean startDownloadApp(Context paramContext, String url, String saveDir, String fileName, DownloadListener2 listener, String md5, boolean flag)
  {
    DownloadTask2 localDownloadTask2 = getManager(paramContext).createTask(url, fileName, saveDir, true, listener, md5, flag);
    Logger.info(logTag, "======== [FileDonwloader] startDownloadApp DownloadTask:" + localDownloadTask2 + "=========,url=" + url);
    return localDownloadTask2 != null;
  }

  public static DownloadTask2 findDownloadTask(Context paramContext, String paramString)
  {
    return getManager(paramContext).findTask(paramString);
  }

  public static boolean continueDownloadTask(Context paramContext, DownloadTask2 paramDownloadTask2)
  {
    Logger.info(logTag, "======== [FileDonwloader] downloadTaskToNext =========");
    if (paramDownloadTask2 != null)
    {
      // Returns true for the three active states and for failed or paused tasks, which are
      // resumed. An active task returns true even when it has just been marked as errored. Any
      // other state, or a null task, returns false.
      switch (paramDownloadTask2.getState())
      {
      case DownloadTaskBase.STATE_PENDING:
      case DownloadTaskBase.STATE_STARTED:
      case DownloadTaskBase.STATE_DOWNLOADING:
        // a task in one of these states that the manager no longer knows is marked as failed
        if (getManager(paramContext).findTask(paramDownloadTask2.getUrl()) == null)
        {
          Logger.error(logTag, "[FileDownload]File DOWNLOAD_STATE_ERROR.");
          paramDownloadTask2.setState(DownloadTaskBase.STATE_ERROR);
        }
        return true;
      case DownloadTaskBase.STATE_FAILED:
      case DownloadTaskBase.STATE_PAUSED:
        getManager(paramContext).resumeTask(paramDownloadTask2);
        return true;
      default:
        break;
      }
    }
    return false;
  }

  /**
   * Alias of findDownloadTask.
   */
  public static DownloadTask2 getTask(Context context, String url)
  {
    return findDownloadTask(context, url);
  }

  public static boolean startDownload(Context context, String url, String saveDir, String fileName, DownloadListener2 listener, String md5, boolean flag)
  {
    return startDownloadApp(context, url, saveDir, fileName, listener, md5, flag);
  }

  public static void pauseTask(Context context, DownloadTask2 task)
  {
    getManager(context).pauseTask(task);
  }

  public static boolean deleteTask(Context context, String url)
  {
    return deleteDownloadTask(context, url);
  }

  /**
   * Looks the task up first, so nothing is deleted when no task matches. The deletion uses the URL
   * stored on the found task and always passes true.
   */
  public static boolean deleteDownloadTask(Context paramContext, String paramString)
  {
    Logger.info(logTag, "======== [FileDonwloader] deleteDownloadTask =========");
    DownloadTask2 localDownloadTask2 = findDownloadTask(paramContext, paramString);
    if (localDownloadTask2 != null)
      return getManager(paramContext).deleteTask(localDownloadTask2.getUrl(), true);
    return false;
  }
}
