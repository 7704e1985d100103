/*
 * Provides generic SQLite table access for one DBItem type. Subclasses supply the table
 * description through getDBInfo and fresh instances through getNewItem, and the base class runs
 * inserts, deletes, updates, upserts and queries against whatever database StorageManager
 * currently returns. Each write first calls the registered DataChangeCallback objects and then, if
 * needNotice is set, broadcasts through EventCenter. It uses a deprecated EventId when a subclass
 * returns one, and otherwise an event class created by reflection. When getCurDb yields null, each
 * method returns its empty result (0, false, null or an empty list) without touching anything.
 * Most failures are caught and printed rather than thrown, so callers see them only as a zero, -1
 * or empty return value.
 */
package com.tencent.gamehelper.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.tencent.bible.utils.log.Logger;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.storage.event.StorageAddEvent;
import com.tencent.gamehelper.storage.event.StorageDelEvent;
import com.tencent.gamehelper.storage.event.StorageUpdateEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the row type; every statement built here targets the table named in mDbInfo.
 */
public abstract class Storage<T extends DBItem> {

    private static final String TAG = "Storage";
    /**
     * Listeners are invoked synchronously after writes, in registration order;
     * addDataChangeCallback never stores null, yet each dispatch loop still checks for it.
     */
    private ArrayList<DataChangeCallback<T>> dataChangeCallbackList = new ArrayList<>();

    /**
     * Cached once in the constructor; its tableName and primaryKey build every statement below
     * except exist(T, SQLiteDatabase).
     */
    protected DBItem.DBInfo mDbInfo;

    public Storage(){
        // getDBInfo is a subclass override called from the base constructor, so it runs before the
        // subclass's own field initialisers and must not depend on them.
        mDbInfo = getDBInfo();
    }

    /**
     * Must return a fresh empty item on each call; the query methods fill one per cursor row via
     * convertFrom.
     */
    public abstract T getNewItem();

    public abstract DBItem.DBInfo getDBInfo();

    @Deprecated
    public EventId getAddEventId(){
        return null;
    }

    @Deprecated
    public EventId getMODEventId(){
        return null;
    }

    @Deprecated
    public EventId getDELEventId(){
        return null;
    }

    // 添加监听数据变化
    public void addDataChangeCallback(DataChangeCallback<T> callback){
        if(callback != null){
            dataChangeCallbackList.add(callback);
        }
    }

    // 移除监听数据变化
    public void removeDataChangeCallback(DataChangeCallback<T> callback){
        if(callback != null){
            dataChangeCallbackList.remove(callback);
        }
    }

    // 移除所有监听的数据变化
    public void removeAllDataChangeCallback(){
        dataChangeCallbackList.clear();
    }

    /**
     * Used only when getAddEventId returns null; the class is created with newInstance, so it
     * needs an accessible no-argument constructor, and a failure there is caught by the calling
     * write method.
     */
    public Class<? extends StorageAddEvent<T>> getAddEventClass(){
        return null;
    }

    public Class<? extends StorageDelEvent> getDelEventClass(){
        return null;
    }

    public Class<? extends StorageUpdateEvent<T>> getUpdateEventClass(){
        return null;
    }

    public long add(T item){
        return add(item , true);
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, 0 when no database is open, and -1 when
     * insert reports failure or any step throws; only a positive id triggers notifications.
     */
    public long add(T item , boolean needNotice){
        long rt = 0;

        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return rt;
            }

            rt = db.insert(mDbInfo.tableName, null, item.getContentValues());
            if (rt > 0) {
                // Writes the generated id back into the item so later del(T), update and
                // getItemById calls can find this row.
                item.setRowId(rt);

                // Callbacks and events receive a one-element list, the same list shape addList
                // hands out.
                List<T> datas = new ArrayList<T>();
                datas.add(item);

                // DataChangeCallback listeners fire whether or not needNotice is set; needNotice
                // only gates the EventCenter broadcast.
                for(DataChangeCallback<T> callback : dataChangeCallbackList){
                    if(callback != null){
                        callback.onAddData(datas);
                    }
                }

                if(needNotice) {
                    EventId eventId = getAddEventId();
                    Class<? extends StorageAddEvent<T>> eventClz = getAddEventClass();
                    if (eventId != null) {
                        EventCenter.getInstance().post(eventId, datas);
                    } else if (eventClz != null) {
                        StorageAddEvent<T> event = eventClz.newInstance();
                        event.datas = datas;
                        EventCenter.getInstance().register(event);
                    }

                }
            }
        } catch (Exception e) {
            rt = -1;
            e.printStackTrace();
        }

        return rt;
    }

    public int addList(List<T> datas){
        return addList(datas , true);
    }

    @SuppressLint("NewApi")
    public int addList(List<T> datas , boolean needNotice){
        int rowCount = 0;

        try {
            if (datas != null && datas.size() > 0) {
                SQLiteDatabase db = StorageManager.getInstance().getCurDb();
                if(db == null){
                    return rowCount;
                }

                // beginTransactionNonExclusive exists only from API 11, hence the version check
                // and the NewApi suppression; older devices fall back to an exclusive transaction.
                if (Build.VERSION.SDK_INT >= 11) {
                    db.beginTransactionNonExclusive();
                } else {
                    db.beginTransaction();
                }

                try {
                    for (T data : datas) {
                        long rowId = db.insert(mDbInfo.tableName, null, data.getContentValues());
                        if (rowId > 0) {
                            data.setRowId(rowId);
                            rowCount++;
                        }
                    }
                    // Reached only if no insert threw; without this call endTransaction rolls back
                    // every row of the batch.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.log("Stroge", e.getMessage(), e);
                    // Rethrown after logging so that the finally block rolls back and the outer
                    // catch resets rowCount to 0, skipping both notification steps.
                    throw e;
                } finally {
                    db.endTransaction();
                }

                //数据变更的回调
                for(DataChangeCallback<T> callback : dataChangeCallbackList){
                    if(callback != null){
                        callback.onAddData(datas);
                    }
                }

                //数据变更的广播
                if(needNotice) {
                    EventId eventId = getAddEventId();
                    Class<? extends StorageAddEvent<T>> eventClz = getAddEventClass();

                    if(eventId != null){
                        EventCenter.getInstance().post(eventId , datas);
                    }else
                    if(eventClz != null){
                        StorageAddEvent<T> event = eventClz.newInstance();
                        event.datas = datas;
                        EventCenter.getInstance().register(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rowCount = 0;
        }

        return rowCount;
    }

    public int del(T data){
        return del(data , true);
    }

    public int del(T data , boolean needNotice){
        return del(data.getRowId(), needNotice);
    }

    public int del(long rowId){
        return del(rowId , true);
    }

    /**
     * Deletes by primaryKey compared with the id bound as a string; for example, rowId 42 binds
     * "42". Returns the number of rows SQLite removed, and listeners and events fire even when
     * that number is 0.
     */
    public int del(long rowId , boolean needNotice){
        int rt = 0;

        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return rt;
            }

            rt = db.delete(mDbInfo.tableName, mDbInfo.primaryKey + " = ?",
                    new String[] {
                            rowId + ""
                    });

            // The event payload carries only the id, because the item itself is never loaded here.
            List<Long> delDatas = new ArrayList<Long>();
            delDatas.add(rowId);

            for(DataChangeCallback<T> callback : dataChangeCallbackList){
                if(callback != null){
                    callback.onDeleData(null);
                }
            }

            if(needNotice) {
                EventId eventId = getDELEventId();
                Class<? extends StorageDelEvent> eventClz = getDelEventClass();

                if(eventId != null){
                    EventCenter.getInstance().post(eventId , delDatas);
                }else
                if(eventClz != null){
                    StorageDelEvent event = eventClz.newInstance();
                    event.deleteRowIds = delDatas;
                    EventCenter.getInstance().register(event);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            rt = 0;
        }

        return rt;
    }

    public int delList(List<T> datas){
        return delList(datas, true);
    }

    @SuppressLint("NewApi")
    public int delList(List<T> datas , boolean needNotice){
        int rowCount = 0;

        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return rowCount;
            }

            if (Build.VERSION.SDK_INT >= 11) {
                db.beginTransactionNonExclusive();
            } else {
                db.beginTransaction();
            }

            try {
                for (T data : datas) {
                    rowCount += db.delete(mDbInfo.tableName, mDbInfo.primaryKey + " = ?", new String[] { data.getRowId() + "" });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            for(DataChangeCallback<T> callback : dataChangeCallbackList){
                if(callback != null){
                    callback.onDeleData(datas);
                }
            }

            if(needNotice) {
                EventId eventId = getDELEventId();
                Class<? extends StorageDelEvent> eventClz = getDelEventClass();

                if(eventId != null){
                    // On the EventId path the posted payload is the item list itself, whereas the
                    // event-class path below converts it to a list of row ids.
                    EventCenter.getInstance().post(eventId , datas);
                }else
                if(eventClz != null){
                    StorageDelEvent event = eventClz.newInstance();
                    List<Long> delDatas = new ArrayList<Long>();
                    for (T data : datas) {
                        delDatas.add(data.getRowId());
                    }
                    event.deleteRowIds = delDatas;
                    EventCenter.getInstance().register(event);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowCount;
    }

    public int update(T data){
        return update(data , true);
    }

    /**
     * Returns the count from SQLiteDatabase.update, 1 after a constraint-driven reinsert, or 0 in
     * three cases: no database is open, a row with exactly the same column values already exists,
     * or an error occurs. Only a positive result notifies.
     */
    public int update(T data , boolean needNotice){
        int rt = 0;

        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return  rt;
            }

            ContentValues values = data.getContentValues();
            // Skips the write entirely when an identical row is already stored, so unchanged data
            // neither touches the table nor fires callbacks.
            if (!existAccurate(values))
            {
                try {
                    rt = db.update(mDbInfo.tableName, values,
                            data.getWhereSql(), data.getWhereArgsValue());
                } catch (SQLiteConstraintException e) {
                    db.delete(mDbInfo.tableName, data.getWhereSql(),
                            data.getWhereArgsValue());
                    // Clears the stored id before re-inserting; add then writes back the id SQLite
                    // assigns.
                    data.setRowId(0);
                    // needNotice false stops add from broadcasting an add event, but add still
                    // calls every DataChangeCallback.onAddData before onUpdateData fires below.
                    add(data, false);
                    rt = 1;
                    TLog.i(TAG,data.getClass().getName(),e);
                }
            }

            if (rt > 0) {
                List<T> datas = new ArrayList<T>();
                datas.add(data);


                for(DataChangeCallback<T> callback : dataChangeCallbackList){
                    if(callback != null){
                        callback.onUpdateData(datas);
                    }
                }

                if(needNotice) {
                    EventId eventId = getMODEventId();
                    Class<? extends StorageUpdateEvent<T>> updateClz = getUpdateEventClass();

                    if (eventId != null) {
                        EventCenter.getInstance().post(eventId, datas);
                    } else if (updateClz != null) {
                        StorageUpdateEvent<T> event = updateClz.newInstance();
                        event.datas = datas;
                        EventCenter.getInstance().register(event);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rt;
    }

    public int updateList(List<T> datas){
        return updateList(datas, true);
    }

    @SuppressLint("NewApi")
    public int updateList(List<T> datas , boolean needNotice){
        int rowCount = 0;

        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return rowCount;
            }

            if (Build.VERSION.SDK_INT >= 11) {
                db.beginTransactionNonExclusive();
            } else {
                db.beginTransaction();
            }

            try {
                for (T data : datas) {
                    ContentValues values = data.getContentValues();
                    if (!existAccurate(values)) {
                        try {
                            rowCount += db.update(mDbInfo.tableName, values,
                                    data.getWhereSql(), data.getWhereArgsValue());
                        } catch (SQLiteConstraintException e) {
                            db.delete(mDbInfo.tableName, data.getWhereSql(),
                                    data.getWhereArgsValue());
                            data.setRowId(0);
                            // add opens no transaction of its own, so this insert joins the batch
                            // and is committed or rolled back with it.
                            add(data, false);
                            rowCount += 1;
                        }
                    }
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Once at least one row changed, listeners receive the full input list, including
            // items skipped as unchanged.
            if (rowCount > 0) {
                for(DataChangeCallback<T> callback : dataChangeCallbackList){
                    if(callback != null){
                        callback.onUpdateData(datas);
                    }
                }

                if(needNotice) {
                    EventId eventId = getMODEventId();
                    Class<? extends StorageUpdateEvent<T>> updateClz = getUpdateEventClass();

                    if (eventId != null) {
                        EventCenter.getInstance().post(eventId, datas);
                    } else if (updateClz != null) {
                        StorageUpdateEvent<T> event = updateClz.newInstance();
                        event.datas = datas;
                        EventCenter.getInstance().register(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowCount;
    }

    // Checks whether a row with exactly these column values already exists
    boolean existAccurate(ContentValues values){
        boolean rt = false;
        if (values != null)
        {
            int size = values.size();
            if (size > 0)
            {
                Cursor cursor = null;
                Set<Map.Entry<String,Object>> kvSet = values.valueSet();
                // Builds one equality test per column joined with AND and binds each value as a
                // string. A null value instead yields "(col is null or col = ?)" bound to an empty
                // string. For example, values {name="a", icon=null} give name = ? AND (icon is
                // null or icon = ?) with args ["a", ""], in whatever order valueSet iterates.
                StringBuilder whereBuilder = new StringBuilder();
                String[] whereValues = new String[size];
                int index = 0;
                for (Map.Entry<String,Object> one : kvSet)
                {
                    String key = one.getKey();
                    Object valueTemp = one.getValue();
                    // Only the last entry, at index size - 1, omits the trailing AND.
                    if (index + 1 < size)
                    {
                        if (valueTemp == null) {
                            whereBuilder.append("(");
                            whereBuilder.append(key);
                            whereBuilder.append(" is null");
                            whereBuilder.append(" or ");
                            whereBuilder.append(key);
                            whereBuilder.append(" = ?) AND ");
                        } else {
                            whereBuilder.append(key);
                            whereBuilder.append(" = ? AND ");
                        }
                    }
                    else
                    {
                        if (valueTemp == null) {
                            whereBuilder.append("(");
                            whereBuilder.append(key);
                            whereBuilder.append(" is null");
                            whereBuilder.append(" or ");
                            whereBuilder.append(key);
                            whereBuilder.append(" = ?)" );
                        } else {
                            whereBuilder.append(key);
                            whereBuilder.append(" = ?");
                        }
                    }
                    // whereValues stays aligned with the placeholders because every branch above
                    // appends exactly one ?.
                    whereValues[index] = valueTemp == null ? "" : valueTemp.toString();
                    index++;
                }

                try {
                    SQLiteDatabase db = StorageManager.getInstance().getCurDb();
                    if(db == null){
                        // Returning here still runs the finally block, which finds cursor still
                        // null.
                        return rt;
                    }
                    cursor = db.query(mDbInfo.tableName, null, whereBuilder.toString(),
                            whereValues, null, null, null, null);
                    // Any matching row counts as a match; no row, or a query error, leaves the
                    // result false.
                    if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return rt;
    }

    /**
     * Looks the item up by its own getWhereSql and getWhereArgsValue rather than by all its
     * columns. It therefore answers whether the item's key is stored, not whether its values
     * match.
     */
    public boolean exist(T t){
        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return  false;
            }

            Cursor cursor = null;
            try {
                cursor = db.query(mDbInfo.tableName, null, t.getWhereSql(),
                        t.getWhereArgsValue(), null, null, null, null);
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Queries the database it is given instead of getCurDb, so it can run inside a caller's open
     * transaction, and takes the table name from the item's own getDBInfo rather than mDbInfo.
     */
    public boolean exist(T t ,SQLiteDatabase db){
        boolean exist = false;

        if(db != null){
            String where = t.getWhereSql();
            String[] whereArgs = t.getWhereArgsValue();
            Cursor cursor = null;
            try {
                cursor = db.query(t.getDBInfo().tableName, null, where, whereArgs, null, null, null, null);
                if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                    exist = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return exist;
    }

    public boolean addOrUpdate(final T data){
        return addOrUpdate(data , true);
    }

    /**
     * Chooses update when exist finds the item's key, otherwise add. Returns false whenever the
     * chosen write returns 0 or less. That includes an update skipped because an identical row is
     * already stored, and an add with no database open.
     */
    public boolean addOrUpdate(final T data , boolean needNotice){
        boolean rt = true;
        if (exist(data)) {
            if (update(data , needNotice) <= 0) {
                rt = false;
            }
        }else {
            if (add(data , needNotice) <= 0) {
                rt = false;
            }
        }
        return rt;
    }

    public void addOrUpdateList(List<T> datas){
        addOrUpdateList(datas , true);
    }

    public void addOrUpdateList(List<T> datas , boolean needNotice){

        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        if(db == null){
            return;
        }

        List<T> addList = new ArrayList<T>();
        List<T> updateList = new ArrayList<T>();

        // The existence checks share one transaction so they all read the same database state; no
        // rows are written here.
        db.beginTransaction();
        try {
            for (T data : datas) {
                if (exist(data , db)) {
                    updateList.add(data);
                } else {
                    addList.add(data);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }

        // Updates run before inserts, each group in its own transaction through updateList and
        // addList. The two groups therefore commit separately, and each fires its own
        // notifications.
        updateList(updateList , needNotice);
        addList(addList , needNotice);
    }

    public List<T> getSelectItemList(String selection, String[] selectionArgs){
        return getSelectItemList(selection, selectionArgs, null, null);
    }

    /**
     * Passes selection, args, orderBy and limit straight to SQLiteDatabase.query over all columns
     * and turns each row into a new item. Because the catch sits outside the loop, a row that
     * fails to convert ends the read and returns the items collected so far.
     */
    public List<T> getSelectItemList(String selection, String[] selectionArgs, String orderBy, String limit){
        List<T> datas = new ArrayList<T>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return datas;
            }
            cursor = db.query(mDbInfo.tableName, null, selection, selectionArgs, null, null, orderBy, limit);
            if (cursor != null && cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    T data = getNewItem();
                    data.convertFrom(cursor);
                    datas.add(data);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * Runs the given SQL as is; every result row becomes a new item, so the selected columns must
     * be ones convertFrom can read.
     */
    public List<T> rawQueryItemList(String sql , String[] bindArgs){
        List<T> resultList = new ArrayList<T>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return resultList;
            }
            cursor = db.rawQuery(sql, bindArgs);

            if (cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    T data = getNewItem();
                    data.convertFrom(cursor);
                    resultList.add(data);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Returns the first row whose primary key matches, or null when none matches, no database is
     * open, or the query throws.
     */
    public T getItemById(long rowId) {
        T t = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return  null;
            }

            cursor = db.query(mDbInfo.tableName, null, mDbInfo.primaryKey + " = ?", new String[] { rowId + "" }, null, null, null, null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                t = getNewItem();
                t.convertFrom(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return t;
    }

    public List<T> getAllItem(){
        return getSelectItemList(null, null);
    }

    public int getCount(){
        int res = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db == null){
                return res;
            }

            // Selects a single COUNT(*) column and reads it as an int from the first row.
            cursor = db.query(mDbInfo.tableName,new String[] { "COUNT(*)" }, null, null, null, null, null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                res = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Removes every row by passing a null where clause and returns the count SQLite reports; no
     * DataChangeCallback or event is fired.
     */
    public int delAll(){
        int res = 0;
        try {
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            if(db != null){
                res = db.delete(mDbInfo.tableName, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Listener for writes: the add paths pass the inserted items, the update paths the updated
     * items, and delList the deleted items.
     */
    public static abstract class DataChangeCallback<T extends DBItem>{

        public abstract void onAddData(List<T> datas);

        public abstract void onDeleData(List<T> datas);

        public abstract void onUpdateData(List<T> datas);
    }
}
