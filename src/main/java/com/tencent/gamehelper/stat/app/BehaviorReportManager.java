/*
 * Buffers Behavior records in memory and in the per-game cache table, then uploads them in batches
 * through SceneCenter. Records are saved and queued off the main thread; a batch is sent once more
 * than CACHE_SIZE are queued, or when a 30-second timer posted on the main thread fires. Five
 * seconds after construction, expired rows are removed and rows left from earlier runs are resent
 * in pages of 50, leaving out this instance's own rows. Rows are deleted from the table only after
 * a successful upload. One instance lives at a time, rebuilt whenever the provider's game id
 * changes.
 */
package com.tencent.gamehelper.stat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.bible.utils.log.Logger;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatProvider;
import com.tencent.gamehelper.stat.StatProviderHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * 用于管理app内行为数据的上传
 */
public class BehaviorReportManager
{

	private static final int WHAT_SEND_BEHAVIORS = 1;
	private static final String TAG = "BehaviorReportManager";
	/**
	 * Timer length in ms: 30,000, i.e. 30 seconds.
	 */
	private static final long CAHCE_TIME = 1000 * 30;
	/**
	 * A batch is sent when the queue exceeds this, i.e. on the sixth queued record.
	 */
	private static final int CACHE_SIZE = 5;
	/**
	 * Current instance, bound to one game id.
	 */
	private static BehaviorReportManager instance;

	private LinkedList<Behavior> behaviorQueue;
	private BehaviorCacheManager cacheManager;
	private Handler handler;
	/**
	 * Guards behaviorQueue, which pool threads add to and drain.
	 */
	private ReadWriteLock queueLock = new ReentrantReadWriteLock();
	private long gameId;
	/**
	 * The lowest row id this instance saved: its own rows wait in its queue, so the resend of old
	 * rows leaves them out.
	 */
	private long firstOwnId = Long.MAX_VALUE;

	/**
	 * Switching from game 1 to game 2 builds a new instance, with a cache manager on "gameid_2";
	 * without a provider the id is 0.
	 */
	public static final synchronized BehaviorReportManager getInstance()
	{
		StatProvider provider = StatProviderHolder.getProvider();
		long id = 0;
		if (provider != null) {
			id = provider.getGameId();
		}
		if (instance != null && instance.gameId != id)
		{
			instance = null;
		}

		if (null == instance)
		{
			instance = new BehaviorReportManager();
			instance.gameId = id;
			instance.cacheManager = new BehaviorCacheManager(instance.gameId);
		}
		return instance;
	}

	private String getUserId()
	{
		StatProvider provider = StatProviderHolder.getProvider();
		if (provider != null) {
			return String.valueOf(provider.getUid());
		}
		return "";
	}

	public BehaviorReportManager()
	{
		// The timer runs on the main looper, but its work is moved to ThreadPool so the database
		// and network calls stay off the main thread.
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

			@Override public boolean handleMessage(Message msg) {
				if (msg.what == WHAT_SEND_BEHAVIORS)
				{
					ThreadPool.execute(new Runnable() {
						@Override public void run() {
							Logger.i(TAG, "Start to force report behaviors by time limit.[timeLimit:%d]",
									CAHCE_TIME);
							TLog.d(TAG, "time to forceReport.");
							forceReport();
						}
					});
				}
				return false;
			}
		});
		behaviorQueue = new LinkedList<>();

		// Every new instance, including the one built on a game switch, schedules its own cleanup
		// and resend.
		dealOldBehaviors();
	}
	
	public void stop(){
		// Cancels only the pending timer; queued records stay queued until another send happens.
		handler.removeMessages(WHAT_SEND_BEHAVIORS);
	}

	/**
	 * 添加behavior到发送队列中
	 * @param behavior 上报的behavior项
	 */
	public void sendReport(final Behavior behavior)
	{
		// Returns right away; queueing, saving and the size check run on a pool thread.
		ThreadPool.execute(new Runnable(){
			@Override
			public void run() {
				addBehaviorToQueue(behavior);
			}
		});
	}

	/**
	 * 添加behavior到发送队列中
	 * @param behavior 上报的behavior项
	 */
	private void addBehaviorToQueue(Behavior behavior)
	{
		try {
			queueLock.writeLock().lock();
			behaviorQueue.add(behavior);
		}finally {
			queueLock.writeLock().unlock();
		}
		// Locked together with reportOldBehaviors' filter, so a row saved here is either ≥
		// firstOwnId or not yet in the table when old rows are loaded.
		synchronized (cacheManager) {
			cacheManager.saveBehavior(behavior);
			// A non-zero _id is taken as the saved row's id; firstOwnId keeps the smallest one
			// seen.
			if (behavior._id != 0 && behavior._id < firstOwnId) {
				firstOwnId = behavior._id;
			}
		}
		afterAddToQueue();
	}

	/**
	 * 取出队列中的全部behavior并立即上报
	 */
	private void forceReport()
	{
		TLog.d(TAG, "forceReport");
		ArrayList<Behavior> copyList = null;
		try {
			queueLock.writeLock().lock();
			if (behaviorQueue.size()>0){
				copyList = new ArrayList<>();
				// j fixes the count at the start, so exactly that many records are polled out.
				for (int i=0,j=behaviorQueue.size();i<j;i++){
					copyList.add(behaviorQueue.poll());
				}
			}
		} finally {
			queueLock.writeLock().unlock();
		}
		// An empty queue sends nothing and leaves no callback pending.
		if (copyList != null && copyList.size() > 0)
		{
			final ReportScene scene = new ReportScene(copyList,getUserId(), gameId);
			// On success the sent rows are removed from the cache table; on failure they stay for a later resend.
			scene.setCallback(new NetSceneCallback() {
				@Override
				public void onNetEnd(int errCode, int errType, String errMsg, JSONObject data, Object extra) {
					if (errCode == 0) {
						onRequestSucessed(scene);
					} else {
						onRequestFailed(scene);
					}
				}
			});
			SceneCenter.getInstance().send(scene);
		}
	}

	/**
	 * 添加behavior到发送列表后做一些额外的事情
	 * 有两种机制，1.超过队列大小，强制发送缓存中数据。2.缓存时间到，强制发送。
	 */
	private void afterAddToQueue()
	{
		int size = 0;
		try {
			queueLock.readLock().lock();
			size = behaviorQueue.size();
		}finally {
			queueLock.readLock().unlock();
		}
		// With CACHE_SIZE 5, the sixth queued record triggers an immediate send on the current
		// pool thread.
		if (size > CACHE_SIZE)
		{
			Logger.i(TAG, "Start to force report behaviors by size limit.[queuedSize:%d,sizeLimit:%d]", size,
					CACHE_SIZE);
			forceReport();
		}
		else
		{
			// Only one timer is pending at a time and later adds do not restart it: a record added
			// 20 s after the first is sent when the timer fires, 10 s later.
			if (!handler.hasMessages(WHAT_SEND_BEHAVIORS))
			{
				handler.sendEmptyMessageDelayed(WHAT_SEND_BEHAVIORS, CAHCE_TIME);
			}
		}
	}

	/**
	 * 删除过期的缓存行为数据，并上报剩余未上报的数据
	 */
	private void dealOldBehaviors()
	{
		// Waits 5 s, then deletes expired rows and starts the resend.
		ThreadPool.executeDelayed(new Runnable()
		{
			@Override public void run() {
				cacheManager.deleteOutDateBehaviors();
				reportOldBehaviors();
			}
		}, 5 * 1000);
	}

	/**
	 * 检查是否有未上报的行为数据，有的话一起上传
	 */
	private void reportOldBehaviors(){
		final List<Behavior> behaviors;
		synchronized (cacheManager) {
			// Always page one at offset 0: a successful send deletes those rows, so the next call
			// sees the next ones.
			behaviors = cacheManager.loadBehaviors(0, 50);
			// Walks backwards so removing an entry does not skip the one after it; a null list is
			// skipped.
			for (int i = behaviors == null ? -1 : behaviors.size() - 1; i >= 0; i--) {
				// Rows this instance saved are dropped here because they are also in the queue,
				// and would otherwise be sent twice.
				if (behaviors.get(i)._id >= firstOwnId) {
					behaviors.remove(i);
				}
			}
		}
		if (behaviors != null && !behaviors.isEmpty())
		{
			TLog.d(TAG, "report cached behaviors, count=%d", behaviors.size());
			final ReportScene scene = new ReportScene(behaviors, getUserId(), gameId);
			scene.setCallback(new NetSceneCallback() {
				@Override
				public void onNetEnd(int errCode, int errType, String errMsg, JSONObject data, Object extra) {
					if (errCode == 0) {
						onRequestSucessed(scene);
						// Repeats until a page comes back empty; a failed send stops the loop, and
						// those rows stay for the next start.
						reportOldBehaviors();//递归上传未上报的数据
					} else {
						onRequestFailed(scene);
					}
				}
			});
			SceneCenter.getInstance().send(scene);
		}
		else
		{
			Logger.i(TAG, "report cached behaviors, count=0");
		}
	}

	/**
	 * 行为上报成功后执行缓存数据移除操作
	 */
	public void onRequestSucessed(final ReportScene scene)
	{
		final List<Behavior> behaviorList = scene.getBehaviors();
		List<Behavior> sucessedBehaviorList = new ArrayList<>();
		for (int i = 0; i < behaviorList.size(); i++){
			Behavior b = behaviorList.get(i);
			Logger.i(TAG, "BehaviorReportSuccess, behavior:%s", b);
			// Records with _id 0 have no cache row, so only non-zero ids are deleted.
			if (b._id != 0){
				sucessedBehaviorList.add(b);
			}
		}
		if (sucessedBehaviorList.size()>0){
			cacheManager.deleteBehaviors(sucessedBehaviorList);
		}
	}

	/**
	 * 行为上报失败日志
	 */
	public void onRequestFailed(final ReportScene scene) {
		// Only logs the failed records; their table rows are not touched.
		final List<Behavior> behaviorList = scene.getBehaviors();
		for (int i = 0; i < behaviorList.size(); i++)
		{
			Behavior b = behaviorList.get(i);
			Logger.w(TAG, "BehaviorReportFailed, behavior:%s", b);
		}
	}

}
