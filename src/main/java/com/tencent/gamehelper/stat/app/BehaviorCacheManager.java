/*
 * Stores, pages through and deletes Behavior rows for one game, in a table named from its game id.
 * Each call opens a DAO through EntityManagerFactory with the Context from StatProviderHolder, and
 * skips the work when none is returned. Database errors are printed and logged, not rethrown.
 */
package com.tencent.gamehelper.stat.app;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.utils.log.Logger;
import com.tencent.gamehelper.stat.StatProviderHolder;
import com.tencent.gamehelper.database.EntityManagerFactory;

import java.util.List;

/**
 * 用于管理需要上报的行为数据缓存
 */
public class BehaviorCacheManager
{

	private static final String		TAG	= BehaviorCacheManager.class.getSimpleName();
	/**
	 * Picks the table: game id 7 gives table "gameid_7".
	 */
	private long gameId;

	public BehaviorCacheManager(long id)
	{
		this.gameId = id;
	}

	public void saveBehavior(Behavior behavior)
	{
		EntityManager<Behavior> dao = getBehaviorEntityManager();
		if (dao != null)
		{
			try
			{
				// On failure the error is only logged, and the caller is not told.
				dao.save(behavior);
				Logger.i(TAG, "saveBehavior success :" + behavior);
			}
			catch (DBException e)
			{
				e.printStackTrace();
				Logger.d(TAG, "saveBehavior error:%s", e.getMessage());
			}
		}
	}

	public void deleteBehaviors(List<Behavior> behaviors)
	{
		EntityManager<Behavior> dao = getBehaviorEntityManager();
		if (dao != null)
		{
			try
			{
				dao.delete(behaviors);
			}
			catch (DBException e)
			{
				e.printStackTrace();
			}
		}
		// Logs the number of rows passed in, whether or not the delete succeeded.
		Logger.d(TAG, "deleteBehaviors count=%d", behaviors.size());
	}

	public List<Behavior> loadBehaviors(int offset, int limit)
	{
		List<Behavior> behaviors = null;
		EntityManager<Behavior> dao = getBehaviorEntityManager();
		if (dao != null)
		{
			// Plain limit/offset paging; with no DAO the method returns null instead of a list.
			behaviors = dao.query(QueryBuilder.create().limit(limit).offset(offset));
			Logger.d(TAG, "loadBehaviors, count=%d offset=%d limit=%d", behaviors.size(), offset,
					limit);
		}
		return behaviors;
	}

	public void deleteOutDateBehaviors()
	{
		EntityManager<Behavior> dao = getBehaviorEntityManager();
		if (dao != null)
		{
			try
			{
				// Deletes rows whose action_t is earlier than now minus 72,576,000 ms, a little
				// over 20 hours.
				dao.deleteWhere(Condition.compare(Behavior.COLUMN_ACTION_TIME, "<", (System.currentTimeMillis() - 72576000L)));
			}
			catch (DBException e)
			{
				e.printStackTrace();
			}
		}
		Logger.i(TAG, "deleteOutDateBehaviors");
	}

	private EntityManager<Behavior> getBehaviorEntityManager()
	{
		// A new DAO is requested on every call; the table name ties it to this manager's game id.
		return EntityManagerFactory.create(StatProviderHolder.getContext()).createDao(Behavior.class, "gameid_" + gameId);
	}
}
