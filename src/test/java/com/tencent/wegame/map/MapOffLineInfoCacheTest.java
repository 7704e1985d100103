/*
 * Runs MapOffLineInfoCache under Robolectric: three maps of game 7 are saved through saveInfos and
 * role "100" is tied to two of them through the relation DAO. The role listings and download
 * checks are then read back from the same singleton cache.
 */
package com.tencent.wegame.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.wegame.common.context.AppContextHolder;
import com.tencent.wegame.map.model.MapOffLineInfo;
import com.tencent.wegame.map.model.MapOffLineInfoRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline maps of a game as a role sees them: only the maps related to the role, or every map
 * of the game when the role has no relation; a map counts as downloaded once it has a version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapOffLineInfoCacheTest {

    /**
     * Ids are the key plus the game number, so "a" becomes "a7"; the relations and isDownloaded
     * below must use that same form to reach the map.
     */
    private static MapOffLineInfo map(String key, String name, int version) {
        MapOffLineInfo info = new MapOffLineInfo();
        info.setMapId(key + 7);
        info.setMapKey(key);
        info.setMapName(name);
        info.setGameId(7);
        info.setMapOffLineVersion(version);
        return info;
    }

    private static List<String> names(List<MapOffLineInfo> infos) {
        List<String> names = new ArrayList<>();
        for (MapOffLineInfo info : infos) {
            names.add(info.getMapName());
        }
        return names;
    }

    @Test
    public void rolesSeeTheirMapsInNameOrder() {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        MapOffLineInfoCache cache = MapOffLineInfoCache.getInstance();
        ArrayList<MapOffLineInfo> maps = new ArrayList<>();
        // The maps are saved out of name order (Sea, Desert, Forest), so the sorted results below
        // can only come from the listing, not from insertion order.
        maps.add(map("c", "Sea", 0));
        maps.add(map("a", "Desert", 2));
        maps.add(map("b", "Forest", 0));
        cache.saveInfos(maps);
        // Only "c7" and "a7" are related to role "100"; Forest stays unrelated, which is why it is
        // missing from that role's list.
        for (String key : new String[]{"c", "a"}) {
            MapOffLineInfoRelation relation = new MapOffLineInfoRelation();
            relation.setMapId(key + 7);
            relation.setRoleId("100");
            cache.getRelationDao().save(relation);
        }

        assertEquals("[Desert, Sea]", names(cache.listForRole("100", 7)).toString());
        // Role "200" has no relation at all, so it gets every map of game 7 in name order.
        assertEquals("[Desert, Forest, Sea]", names(cache.listForRole("200", 7)).toString());
        assertTrue(cache.isDownloaded("a7"));
        assertFalse(cache.isDownloaded("b7"));
        assertFalse(cache.isDownloaded(""));
    }
}
