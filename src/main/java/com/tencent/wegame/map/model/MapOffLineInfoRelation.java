/*
 * Database row that links one role id to one map id, so a role with several maps has several rows.
 * The id is generated by the database annotation library, and nothing in the shown code stops the
 * same pair from being stored twice.
 */
package com.tencent.wegame.map.model;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.PrimaryKey;
import com.tencent.bible.db.annotation.Table;

/**
 * 角色与离线地图的关系: which maps (mapKey + gameId) a role may use.
 */
@Table(version = 1)
public class MapOffLineInfoRelation {

    @PrimaryKey(type = Id.AUTO_INCREMENT)
    private Long id;
    @Column
    private String mapId;   // mapKey + gameId, as in MapOffLineInfo
    @Column
    private String roleId;  // 角色Id

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
