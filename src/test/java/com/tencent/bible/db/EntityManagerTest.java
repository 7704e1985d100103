/*
 * Robolectric tests of the annotated-entity store. Each test saves Friend rows in its own database
 * file and reads them back by condition and order, by id, or after a delete. Separate file names
 * keep one test's rows out of the other.
 */
package com.tencent.bible.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.db.sql.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityManagerTest {

    /**
     * An auto-incrementing key plus int, String, boolean and string-list columns. The tags are
     * built from the name so the list column's round trip can be checked.
     */
    @Table(version = 1)
    public static class Friend {
        @Id(strategy = Id.AUTO_INCREMENT)
        public long _id;
        @Column(name = "gameId")
        public int gameId;
        @Column
        public String name;
        @Column
        public boolean online;
        @Column
        public ArrayList<String> tags;

        public Friend() {
        }

        Friend(int gameId, String name, boolean online) {
            this.gameId = gameId;
            this.name = name;
            this.online = online;
            this.tags = new ArrayList<>(Arrays.asList(name + "1", name + "2"));
        }
    }

    /**
     * Opens the named database at version 1 in the test application and returns its manager for
     * Friend.
     */
    private EntityManager<Friend> open(String db) {
        return DbHelper.open(RuntimeEnvironment.getApplication(), 1, db, null, null)
                .getEntityManager(Friend.class, null, null, null, false);
    }

    @Test
    public void storedEntitiesComeBackByConditionInOrderWithTheirValues() {
        EntityManager<Friend> dao = open("store.db");
        dao.saveAll(Arrays.asList(new Friend(1, "b", true), new Friend(2, "x", false), new Friend(1, "a", false)));

        // Two of the three saved rows have gameId 1, "b" and "a", and ordering by name puts "a"
        // first.
        List<Friend> found = dao.query(QueryBuilder.create().where(Condition.create("gameId", "=", 1)).orderBy("name"));

        assertEquals(2, found.size());
        assertEquals("a", found.get(0).name);
        assertEquals(false, found.get(0).online);
        // The second row is "b", whose tags were built as b1 and b2, so this checks that the list
        // column comes back whole and in order.
        assertEquals(Arrays.asList("b1", "b2"), found.get(1).tags);
        // The generated id that was read back must find the same row again.
        assertEquals(found.get(1)._id, dao.queryById(found.get(1)._id)._id);
    }

    @Test
    public void savingUnderAKnownKeyReplacesTheRowAndDeleteRemovesOnlyMatches() {
        EntityManager<Friend> dao = open("replace.db");
        Friend f = new Friend(1, "a", false);
        // The first save gives f its _id. Saving again under that id must replace the row rather
        // than add one, so there are two rows after the third save, not three.
        dao.save(f);
        f.name = "renamed";
        dao.save(f);
        dao.save(new Friend(2, "b", true));

        assertEquals(2, dao.queryAll().size());
        assertEquals("renamed", dao.queryById(f._id).name);

        // Only the renamed friend has both gameId 1 and online false, so the gameId 2 row must
        // survive.
        dao.delete(WhereBuilder.where("gameId", "=", 1).and("online", "=", false));
        assertNull(dao.queryById(f._id));
        assertEquals(1, dao.queryAll().size());
    }
}
