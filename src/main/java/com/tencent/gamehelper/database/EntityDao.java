/*
 * Wraps one EntityManager table and keeps the order of entities saved as a list. saveAll writes
 * each OrderedEntity's position, and query sorts by that column unless the caller already set an
 * order. Each constructor builds a fresh EntityManagerFactory to open the database, then asks it
 * for the table's manager.
 */
package com.tencent.gamehelper.database;

import android.content.Context;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.query.QueryBuilder;

import java.util.List;

public class EntityDao<Entity> {
    private EntityManager<Entity> dao;
    private Class<Entity> entityClass;

    public EntityDao(Context context, Class<Entity> cls) {
        this(context, cls, null);
    }

    public EntityDao(Context context, Class<Entity> cls, String tableName) {
        this(context, cls, tableName, false);
    }

    public EntityDao(Context context, Class<Entity> cls, String tableName, boolean withUserId) {
        this.entityClass = cls;
        // With withUserId the database is named after the UserIdProvider's id, or "0" when no
        // provider is set. Otherwise it gets the default name "gamehelper_db".
        if (withUserId) {
            this.dao = EntityManagerFactory.create(context).createDao(cls, tableName);
        } else {
            this.dao = EntityManagerFactory.createWithoutUserId(context).createDao(cls, tableName);
        }
    }

    public EntityDao(Context context, DbConfig dbConfig, Class<Entity> cls, String tableName, EntityManager.TableUpgradeListener listener) {
        this.entityClass = cls;
        // A null listener makes the factory fall back to its own default table listener.
        this.dao = EntityManagerFactory.create(context, dbConfig).createDao(cls, tableName, listener);
    }

    public void saveAll(List<Entity> list) {
        // A null list is ignored rather than passed on.
        if (list != null) {
            this.dao.saveAll(assignOrder(list));
        }
    }

    public void save(Entity obj) {
        this.dao.save(obj);
    }

    public void deleteAll(List<Entity> list) {
        this.dao.deleteAll(list);
    }

    public List<Entity> queryAll() {
        return query(null);
    }

    public List<Entity> query(QueryBuilder queryWrapper) {
        return this.dao.query(applyOrder(this.entityClass, queryWrapper));
    }

    public void clear() {
        this.dao.clear();
    }

    // Stores each ordered entity's list position so queries can restore the order.
    private static List assignOrder(List entities) {
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                Object item = entities.get(i);
                // Other items are skipped, but the index still counts them. So in [a, b, c] with
                // only a and c ordered, a gets 0 and c gets 2.
                if (item instanceof OrderedEntity) {
                    ((OrderedEntity) item).orderIndex = i;
                }
            }
        }
        return entities;
    }

    private static QueryBuilder applyOrder(Class<?> cls, QueryBuilder queryWrapper) {
        // For classes that are not ordered, the builder goes through unchanged, even when it is
        // null.
        if (!OrderedEntity.class.isAssignableFrom(cls)) {
            return queryWrapper;
        }
        if (queryWrapper == null) {
            return QueryBuilder.create().orderBy("__order__");
        }
        // An order set by the caller wins over the saved list order.
        return !queryWrapper.hasOrderBy()?queryWrapper.orderBy("__order__"):queryWrapper;
    }
}
