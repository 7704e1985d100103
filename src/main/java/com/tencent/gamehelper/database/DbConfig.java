/*
 * Holds the settings for opening one database: its final name, the user id, whether it lives on
 * the SD card, the schema version and the upgrade listeners. Instances come only from
 * Builder.build, which derives the name. EntityManagerFactory later reads a config and may fill in
 * a default upgrade listener through its setter.
 */
package com.tencent.gamehelper.database;

import android.text.TextUtils;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.utils.HashUtils;

public class DbConfig {
    private String name;
    private String userId;
    private boolean useSdcard;
    private int version;
    private EntityManager.DatabaseUpgradeListener upgradeListener;
    private EntityManager.TableUpgradeListener tableListener;

    public static final class Builder {
        private String name;
        private String userId;
        private boolean useSdcard;
        private EntityManager.DatabaseUpgradeListener upgradeListener;
        private EntityManager.TableUpgradeListener tableListener;
        /**
         * Builder has no setter for this, so every built config carries version 1.
         */
        private int version = 1;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder useSdcard(boolean useSdcard) {
            this.useSdcard = useSdcard;
            return this;
        }

        /**
         * Derives the name in up to three steps. For example, no name, useSdcard true and userId
         * "u" give "sdcard_gamehelper_db_" followed by HashUtils.hash("u"). With no SD card and no
         * user id, the name stays "gamehelper_db".
         */
        public DbConfig build() {
            if (TextUtils.isEmpty(this.name)) {
                // The default is written back into the builder, so later build calls on the same
                // builder reuse it.
                this.name = "gamehelper_db";
            }
            String name = this.name;
            if (this.useSdcard) {
                name = "sdcard_".concat(String.valueOf(name));
            }
            // A null or empty user id adds no suffix, so such configs share the unsuffixed name.
            if (!TextUtils.isEmpty(this.userId)) {
                name = name + "_" + HashUtils.hash(this.userId);
            }
            DbConfig info = new DbConfig();
            info.setName(name);
            info.setUpgradeListener(this.upgradeListener);
            info.setTableListener(this.tableListener);
            info.setUserId(this.userId);
            info.setVersion(this.version);
            info.setUseSdcard(this.useSdcard);
            return info;
        }
    }

    private DbConfig() {
    }

    public String getName() {
        return this.name;
    }

    public boolean isUseSdcard() {
        return this.useSdcard;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getVersion() {
        return this.version;
    }

    public EntityManager.DatabaseUpgradeListener getUpgradeListener() {
        return this.upgradeListener;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUseSdcard(boolean useSdcard) {
        this.useSdcard = useSdcard;
    }

    public void setUpgradeListener(EntityManager.DatabaseUpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    public void setTableListener(EntityManager.TableUpgradeListener tableListener) {
        this.tableListener = tableListener;
    }
}
