/*
 * Keeps cached information items in the table described by InformationBean's DBInfo and answers
 * queries by info id, by game, channel and column, and by primary-key range. Every read takes the
 * current database from StorageManager, turns each cursor row into a fresh InformationBean through
 * convertFrom, and closes the cursor in a finally block. Read status is also held in readedCache,
 * an in-memory map from info id to read flag that isHasReaded, hasReaded and setHasReaded fill.
 * setHasReaded updates the map and the bean at once and writes the row 500 ms later on a
 * ThreadPool thread.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.InformationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存资讯
 */
public class InfoCacheStorage extends Storage<InformationBean> {
  /**
   * Volatile for the double-checked locking in getInstance.
   */
  private static volatile InfoCacheStorage sInstance = null;

  // <infoId,readed>
  private Map<Long, Integer> readedCache = new HashMap<>();

  public static InfoCacheStorage getInstance() {
    if (sInstance == null) {
      synchronized (InfoCacheStorage.class) {
        if (sInstance == null) {
          sInstance = new InfoCacheStorage();
        }
      }
    }

    return sInstance;
  }

  @Override
  public DBItem.DBInfo getDBInfo() {
    // A throwaway bean is made only to reach its DBInfo.
    return (new InformationBean()).getDBInfo();
  }

  @Override
  public InformationBean getNewItem() {
    return new InformationBean();
  }

  @Override
  public EventId getAddEventId() {
    return null;
  }

  @Override
  public EventId getMODEventId() {
    return null;
  }

  @Override
  public EventId getDELEventId() {
    return null;
  }

  /**
   * Looks up every row whose f_infoId is in the list with a single IN clause; the values are
   * written into the SQL as quoted literals, e.g. ids 5 and 9 give f_infoId in ('5','9').
   */
  public List<InformationBean> getInfos(List<Long> infoIds) {
    // A null list returns an empty list without touching the database.
    if (infoIds == null) {
      return new ArrayList<>();
    }

    SQLiteDatabase db = StorageManager.getInstance().getCurDb();
    List<InformationBean> dataList = new ArrayList<>();
    StringBuffer where = new StringBuffer();
    where.append("f_infoId in (");
    for (int i = 0; i < infoIds.size(); i++) {
      where.append("'").append(infoIds.get(i)).append("'");
      if (i < infoIds.size() - 1) {
        where.append(",");
      }
    }
    where.append(")");
    String sql = where.toString();

    Cursor _resultCursor = null;
    try {
      // No selection args are passed, since the ids are already inside the where text.
      _resultCursor = db.query(mDbInfo.tableName, null, sql, null, null, null, null);
      if (_resultCursor != null) {
        if (_resultCursor.moveToFirst()) {
          while (!_resultCursor.isAfterLast()) {
            InformationBean item = getNewItem();
            item.convertFrom(_resultCursor);
            dataList.add(item);
            _resultCursor.moveToNext();
          }
        }
      }
    } finally {
      if (_resultCursor != null) {
        _resultCursor.close();
      }
    }

    return dataList;
  }

  public List<InformationBean> getInfos(String selection, String[] selectionArgs, int limitStart, int limitOffset, String sort) {
    String limit = "";
    // Builds SQLite's LIMIT text. When both are positive it gives "start,count", e.g. (20, 10)
    // gives "20,10", skipping 20 rows and returning 10. Otherwise only limitOffset is used: (0, 1)
    // gives "1", and limitOffset 0 gives "0", which returns no rows.
    if (limitStart > 0 && limitOffset > 0) {
      limit = limitStart + ",";
    }
    limit += limitOffset;
    SQLiteDatabase db = StorageManager.getInstance().getCurDb();

    List<InformationBean> dataList = new ArrayList<>();

    Cursor _resultCursor = null;
    try {
      _resultCursor = db.query(mDbInfo.tableName, null, selection, selectionArgs, null, null, sort, limit);
      if (_resultCursor != null) {
        if (_resultCursor.moveToFirst()) {
          while (!_resultCursor.isAfterLast()) {
            InformationBean item = getNewItem();
            item.convertFrom(_resultCursor);
            dataList.add(item);
            _resultCursor.moveToNext();
          }
        }
      }
    } finally {
      if (_resultCursor != null) {
        _resultCursor.close();
      }
    }

    return dataList;
  }

  public InformationBean getItemByInfoId(long _infoId, int channelType, int isNew) {
    InformationBean ret = null;

    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();
    Cursor _resultCursor = null;
    try {
      // All three values are matched as string arguments, and only the first matching row is read.
      _resultCursor = _db.query(mDbInfo.tableName, null, "f_infoId = ? AND f_channelType = ? AND f_isNew = ?", new String[] {_infoId + "", channelType + "", isNew + ""}, null, null, null, null);
      if (_resultCursor != null) {
        if (_resultCursor.moveToFirst()) {
          ret = getNewItem();
          ret.convertFrom(_resultCursor);
        }
      }
    } finally {
      if (_resultCursor != null) {
        _resultCursor.close();
      }
    }

    return ret;
  }

  public InformationBean getNewestItem() {
    InformationBean ret = null;

    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();
    Cursor _resultCursor = null;
    try {
      // Ascending f_id with limit 1 returns the row with the smallest f_id, or null for an empty
      // table.
      _resultCursor = _db.query(mDbInfo.tableName, null, null, null, null, null, "f_id ASC", "1");
      if (_resultCursor != null) {
        if (_resultCursor.moveToFirst()) {
          ret = getNewItem();
          ret.convertFrom(_resultCursor);
        }
      }
    } finally {
      if (_resultCursor != null) {
        _resultCursor.close();
      }
    }

    return ret;
  }

  public InformationBean getOldestItem() {
    InformationBean ret = null;

    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();
    Cursor _resultCursor = null;
    try {
      // Descending f_id with limit 1 returns the row with the largest f_id.
      _resultCursor = _db.query(mDbInfo.tableName, null, null, null, null, null, "f_id DESC", "1");
      if (_resultCursor != null) {
        if (_resultCursor.moveToFirst()) {
          ret = getNewItem();
          ret.convertFrom(_resultCursor);
        }
      }
    } finally {
      if (_resultCursor != null) {
        _resultCursor.close();
      }
    }

    return ret;
  }

  public List<InformationBean> getNewestInfosByGame(int gameId, long channelId, long columnId, int limitStart, int limitOffset) {
    String selection = "f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?";
    String[] selectionArgs = new String[]{gameId + "", channelId + "", columnId + ""};
    // Pages through getInfos in ascending f_id order, under the same limit rules.
    return getInfos(selection, selectionArgs, limitStart, limitOffset, "f_id ASC");
  }

  public int deleteCache(long from, long end) {
    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();

    // Inclusive range on the primary key: (100, 200) deletes keys 100 through 200 with both ends
    // included, and the count of deleted rows is logged and returned.
    String selection = mDbInfo.primaryKey + " >= ?" + " AND " + mDbInfo.primaryKey + " <= ?";
    String[] selectionArgs = new String[]{from + "", end + ""};
    int count = _db.delete(mDbInfo.tableName, selection, selectionArgs);
    LogUtil2.log(count + "");

    return count;
  }

  public boolean hasCache(int gameId, long channelId, long columnId) {
    String selection = "f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?";
    String[] selectionArgs = new String[]{gameId + "", channelId + "", columnId + ""};
    // Start 0 and count 1 make the limit "1", so at most one row is read to answer the question.
    List<InformationBean> infos = getInfos(selection, selectionArgs, 0, 1, "f_id ASC");
    return (infos != null && infos.size() > 0);
  }

  public int deleteAll(int gameId, long channelId, long columnId) {
    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();

    String selection = "f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?";
    String[] selectionArgs = new String[]{gameId + "", channelId + "", columnId + ""};
    // Returns the number of rows deleted for that game, channel and column.
    return _db.delete(mDbInfo.tableName, selection, selectionArgs);
  }

  /**
   * 按角色删除缓存
   */
  public int deleteAllByRoleId(int gameId, long channelId, long roleId, long columnId) {
    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();

    String selection = "f_gameId = ? AND f_channelId = ? AND f_roleId = ? AND f_belongToColumnId = ?";
    String[] selectionArgs = new String[]{gameId + "", channelId + "", roleId + "", columnId + ""};
    return _db.delete(mDbInfo.tableName, selection, selectionArgs);
  }

  /**
   * 删除指定资讯的缓存
   */
  public int deleteCollection(int gameId, long channelId, long infoId, long columnId) {
    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();

    String selection = "f_gameId = ? AND f_channelId = ? AND f_infoId = ? AND f_belongToColumnId = ?";
    String[] selectionArgs = new String[]{gameId + "", channelId + "", infoId + "", columnId + ""};
    return _db.delete(mDbInfo.tableName, selection, selectionArgs);
  }

  public List<InformationBean> getReportingData(int gameId, long channelId, long columnId) {
    String selection = "f_gameId = ? AND f_channelId = ? AND f_showed = ? AND f_reported = ? AND f_belongToColumnId = ?";
    // Selects rows for the given game, channel and column whose f_showed is 1 and whose f_reported
    // is -1.
    String[] selectionArgs = new String[]{gameId + "", channelId + "", "1", "-1", columnId + ""};

    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();
    List<InformationBean> dataList = new ArrayList<InformationBean>();
    Cursor _resultCursor = null;
    try {
      _resultCursor = _db.query(mDbInfo.tableName, null, selection, selectionArgs, null, null, null, null);
      if (_resultCursor != null) {
        if (_resultCursor.moveToFirst()) {
          while (!_resultCursor.isAfterLast()) {
            InformationBean item = getNewItem();
            item.convertFrom(_resultCursor);
            dataList.add(item);
            _resultCursor.moveToNext();
          }
        }
      }
    } finally {
      if (_resultCursor != null) {
        _resultCursor.close();
      }
    }

    return dataList;
  }

  public InformationBean getItem(long infoId, int gameId, long channelId, long columnId) {
    String selection = "f_infoId = ? AND f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?";
    String[] selectionArgs = new String[]{infoId + "", gameId + "", channelId + "", columnId + ""};
    SQLiteDatabase _db = StorageManager.getInstance().getCurDb();
    Cursor _resultCursor = null;
    try {
      _resultCursor = _db.query(mDbInfo.tableName, null, selection, selectionArgs, null, null, null, null);
      if (_resultCursor != null) {
        if (_resultCursor.moveToFirst()) {
          InformationBean item = getNewItem();
          item.convertFrom(_resultCursor);
          // Returning inside the try still closes the cursor through the finally block.
          return item;
        }
      }
    } finally {
      if (_resultCursor != null) {
        _resultCursor.close();
      }
    }

    return null;
  }

  public InformationBean getInfoByInfoId(long infoId) {
    // Matches by info id alone across all games and channels, with no sort order, so when several
    // rows share the id the one returned is whichever the database yields first.
    List<InformationBean> infos = getInfos("f_infoId=?", new String[]{infoId + ""}, 0, 1, null);
    if (infos != null && infos.size() > 0)
      return infos.get(0);
    return null;
  }

  private InfoCacheStorage() {
  }

  /**
   * 本地是否有阅读记录(先内存再db),默认没有 0;
   */
  public int isHasReaded(long infoId) {
    // A cache hit returns at once. A miss reads the database and caches the result, storing 0 when
    // no row exists, so later calls for that id skip the database until setHasReaded or hasReaded
    // change the entry.
    int isHasReaded = 0;
    if (readedCache.containsKey(infoId)) {
      isHasReaded = readedCache.get(infoId);
    } else {
      // getInstance returns this same singleton, so this is a call on the current object.
      InformationBean bean = InfoCacheStorage.getInstance().getInfoByInfoId(infoId);
      if (bean != null) {
        readedCache.put(infoId, bean.f_hasReaded);
        isHasReaded = bean.f_hasReaded;
      } else {
        readedCache.put(infoId, isHasReaded);
      }
    }
    return isHasReaded;
  }

  /**
   * Fills f_hasReaded on each bean from one batched query; a null list does nothing, and beans
   * with no matching row get 0.
   */
  public void updateReadStatus(List<InformationBean> beans) {
    if (beans != null) {
      List<Long> infoIds = new ArrayList<>();
      for (InformationBean infoBean : beans) {
        infoIds.add(infoBean.f_infoId);
      }
      // hasReaded also refreshes readedCache for every id in the list.
      Map<Long, Integer> map = hasReaded(infoIds);
      for (InformationBean infoBean : beans) {
        Integer isReaded = map.get(infoBean.f_infoId);
        infoBean.f_hasReaded = isReaded != null ? isReaded.intValue() : 0;
      }
    }
  }

  /**
   * 根据id列表判断阅读状态，如果没有则默认未阅读
   */
  public Map<Long, Integer> hasReaded(List<Long> infoIds) {
    Map<Long, Integer> result = new HashMap<>();
    if (infoIds == null || infoIds.isEmpty())
      return result;
    // Makes one query for all ids, then each id scans the results and takes the first bean with
    // that id, so the work grows with the number of ids times the number of rows.
    List<InformationBean> infos = InfoCacheStorage.getInstance().getInfos(infoIds);
    for (int i = 0; i < infoIds.size(); i++) {
      int hasReaded = 0;
      long infoId = infoIds.get(i);
      for (int j = 0; infos != null && j < infos.size(); j++) {
        InformationBean bean = infos.get(j);
        if (bean.f_infoId == infoId) {
          hasReaded = bean.f_hasReaded;
          break;
        }
      }
      // Every requested id gets an entry, 0 when no row matched; duplicate ids in the list map to
      // the same entry.
      result.put(infoId, hasReaded);
      //更新本地内存。
      readedCache.put(infoId, hasReaded);
    }

    return result;
  }

  public void setHasReaded(InformationBean info, boolean hasReaded) {
    //更新本地内存。
    readedCache.put(info.f_infoId, hasReaded ? 1 : 0);
    // The bean changes at once, so callers holding it see the new state before the delayed write.
    info.f_hasReaded = hasReaded ? 1 : 0;
    // The database write is deferred 500 ms on a ThreadPool thread; meanwhile isHasReaded already
    // returns the new value from readedCache.
    ThreadPool.executeDelayed(new Runnable() {
      @Override
      public void run() {
        InfoCacheStorage.getInstance().addOrUpdate(info);
      }
    }, 500);
  }

}
