/*
 * Process-wide access to stored offline map records and to role-to-map links, each held by an
 * EntityManager created without a user id. Records are looked up by map id, by game id (sorted by
 * name), or by game id narrowed to the maps a role is linked to. isDownloaded treats a stored
 * record with a positive offline version as downloaded. MapDbMigrate fills both tables through
 * saveInfos and getRelationDao, while MapDataModel reads and writes records here.
 */
package com.tencent.wegame.map;

import android.text.TextUtils;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.wegame.common.context.AppContextHolder;
import com.tencent.wegame.map.model.MapOffLineInfo;
import com.tencent.wegame.map.model.MapOffLineInfoRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 离线地图信息的数据访问
 */
public class MapOffLineInfoCache {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MapOffLineInfoCache instance = null;

    // 单例, 一次创建保存到进程死亡
    public static MapOffLineInfoCache getInstance() {

        if(instance == null) {
            synchronized (MapOffLineInfoCache.class) {
                if(instance == null) {
                    instance = new MapOffLineInfoCache();
                }
            }
        }

        return instance;
    }

    private EntityManager<MapOffLineInfo> offLineInfoDao;
    private EntityManager<MapOffLineInfoRelation> relationDao;

    /**
     * Both DAOs are built from AppContextHolder's context on the first getInstance call.
     */
    private MapOffLineInfoCache() {

        offLineInfoDao = EntityManagerFactory.createWithoutUserId(AppContextHolder.getContext())
                .createDao(MapOffLineInfo.class, null);
        relationDao = EntityManagerFactory.createWithoutUserId(AppContextHolder.getContext())
                .createDao(MapOffLineInfoRelation.class, null);
    }

    public EntityManager<MapOffLineInfoRelation> getRelationDao() {
        return relationDao;
    }

    public MapOffLineInfo getByMapId(String mapId) {
        // A null or empty id returns null without touching the database.
        if (TextUtils.isEmpty(mapId)) {
            return null;
        }
        return offLineInfoDao.queryById(mapId);
    }

    public void saveInfo(MapOffLineInfo info) {
        if (info != null) {
            offLineInfoDao.save(info);
        }
    }

    public void saveInfos(ArrayList<MapOffLineInfo> infos) {
        if (infos == null || infos.size() == 0) return;
        offLineInfoDao.saveAll(infos);
    }

    public List<MapOffLineInfo> listByGameId(int gameId) {
        // Filters on the gameId column, the name MapOffLineInfo.COLUMN_NAME_GAME_ID gives its
        // field, then sorts the list by map name in place.
        List<MapOffLineInfo> result = offLineInfoDao.query(QueryBuilder.create().where("gameId", "=", gameId));
        if (result != null) {
            Collections.sort(result, new Comparator<MapOffLineInfo>() {
                @Override
                public int compare(MapOffLineInfo lhs, MapOffLineInfo rhs) {
                    return lhs.getMapName().compareTo(rhs.getMapName());
                }
            });
        }
        return result;
    }

    /**
     * 从数据库中查询游戏地图离线信息
     * @param roleId 角色Id
     * @param gameId 游戏id
     * @return 返回离线地图信息数组
     */
    public List<MapOffLineInfo> listForRole(String roleId, int gameId) {
        // When the role has no links at all, the whole game list comes back unfiltered; otherwise
        // only maps whose id appears in one of the role's links stay, in name order. E.g. maps A,
        // B, C with a link to B only give [B]; no links give [A, B, C].
        List<MapOffLineInfo> list = listByGameId(gameId);
        if (list != null) {
            List<MapOffLineInfoRelation> relationList = relationDao.query(QueryBuilder.create().where("roleId", "=", roleId));
            if (relationList != null && relationList.size() != 0) {

                List<MapOffLineInfo> tmpList = new ArrayList<>(list.size());

                for (MapOffLineInfo item : list) {
                    boolean find = false;
                    for (MapOffLineInfoRelation relationItem : relationList) {
                        if (relationItem.getMapId().equals(item.getMapId())) {
                            find = true;
                            break;
                        }
                    }

                    if (find) {
                        tmpList.add(item);
                    }

                }

                list = tmpList;
            }
        }
        return list;
    }

    /**
     * 检测地图是否已下载
     */
    public boolean isDownloaded(String mapId) {

        // Downloaded means a stored record whose offline version is above 0; saveMapInfo writes
        // new records with 0, so saving alone does not count.
        boolean result = false;
        if (!TextUtils.isEmpty(mapId)) {
            MapOffLineInfo mapOffLineInfo = getByMapId(mapId);
            if (mapOffLineInfo != null && mapOffLineInfo.getMapOffLineVersion() > 0) {
                result = true;
            }
        }
        return result;
    }

}
