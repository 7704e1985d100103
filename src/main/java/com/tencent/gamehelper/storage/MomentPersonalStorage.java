/*
 * Singleton storage for MomentPersonalData rows. It uses that class's static dbInfo and supplies
 * the moment-personal add, modify and delete event ids to the base Storage. getItemByUserId looks
 * rows up by f_userId and returns the first one, or null when none match.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.MomentPersonalData;

import java.util.List;

public class MomentPersonalStorage extends Storage<MomentPersonalData> {
  /**
   * Volatile for the double-checked locking in getInstance.
   */
  private static volatile MomentPersonalStorage sInstance = null;

  @Override
  public DBItem.DBInfo getDBInfo() {
    return MomentPersonalData.dbInfo;
  }

  @Override
  public MomentPersonalData getNewItem() {
    return new MomentPersonalData();
  }

  @Override
  public EventId getAddEventId() {
    return EventId.ON_STG_MOMENT_PERSONAL_ADD;
  }

  @Override
  public EventId getMODEventId() {
    return EventId.ON_STG_MOMENT_PERSONAL_MOD;
  }

  @Override
  public EventId getDELEventId() {
    return EventId.ON_STG_MOMENT_PERSONAL_DEL;
  }

  public static MomentPersonalStorage getInstance() {
    if (sInstance == null) {
      synchronized (MomentPersonalStorage.class) {
        if (sInstance == null) {
          sInstance = new MomentPersonalStorage();
        }
      }
    }
    return sInstance;
  }

  public MomentPersonalData getItemByUserId(long userId) {
    // The user id goes in as a string argument; when several rows match, only the first in the
    // returned list is used.
    List<MomentPersonalData> list = getInstance().getSelectItemList("f_userId = ?", new String[]{String.valueOf(userId)});
    if (list != null && list.size() > 0) {
      return list.get(0);
    }
    return null;
  }
}
