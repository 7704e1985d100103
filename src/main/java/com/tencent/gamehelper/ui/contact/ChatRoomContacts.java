/*
 * Builds the chat-room tab of the contact list from role friendships, cached contacts and JSON
 * kept in preferences. reloadAll fills the inherited sections map, keyed by integer, with one
 * CategoryDelegate per group. getSectionCategories later turns each delegate into categories, so
 * it reflects only the last reloadAll. getDefaultCategories lists custom groups. getCategoriesFor
 * and isContactShown read the same per-contact preference entry: a JSON object with a "list" array
 * and a "hasMore" flag. Category lists are sorted with the inherited categoryComparator before
 * they are returned.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomContacts
  extends ContactTabBuilder
{
  @Override
  public void reloadAll()
  {
    List<RoleFriendShip> localList = RoleFriendShipManager.getInstance().getChatRoomShipByRole(this.role.f_roleId);
    Map localHashMap = new HashMap<>();
    Map localMap = groupRoleFriends(localList);
    // The grouped map is copied key by key into a new map, so sections never shares the map that
    // groupRoleFriends returns, and a null result leaves sections empty rather than null.
    if (localMap != null)
    {
      for (Integer localInteger : (Set<Integer>)localMap.keySet())
      {
        int intValue = localInteger;
        localHashMap.put(intValue, localMap.get(intValue));
      }
    }
    // The whole map is replaced, so delegates from an earlier reload are dropped.
    this.sections = localHashMap;
  }
  
  @Override
  public List<ContactCategory> getDefaultCategories()
  {
    List localArrayList1 = new ArrayList<>();
    List localArrayList2 = new ArrayList<>();
    // Without a role the lookup uses role id 0.
    for (RoleFriendShip localRoleFriendShip : RoleFriendShipManager.getInstance().getCustomGroupShipByRole(this.role != null ? this.role.f_roleId : 0L, this.gameId))
    {
      Contact localContact = ContactManager.getInstance().getContact(localRoleFriendShip.f_roleId);
      // Friendships whose contact is not in ContactManager are skipped, so the result can be
      // shorter than the friendship list.
      if (localContact != null)
      {
        ContactCategory localContactCategory = new ContactCategory(localContact.f_roleName, 3);
        // The friendship's f_order moves onto the category, where the inherited comparator can use
        // it.
        localContactCategory.order = localRoleFriendShip.f_order;
        localContactCategory.con = localContact;
        localArrayList2.add(localContactCategory);
      }
    }
    Collections.sort(localArrayList2, this.categoryComparator);
    localArrayList1.addAll(localArrayList2);
    return localArrayList1;
  }
  
  @Override
  public List<ContactCategory> getSectionCategories()
  {
    List localArrayList1 = new ArrayList<>();
    try
    {
      // Categories are gathered here and copied out only after sorting, so an exception from any
      // delegate leaves the returned list empty rather than partly filled.
      List localArrayList2 = new ArrayList<>();
      for (Integer localInteger : this.sections.keySet())
      {
        int intValue = localInteger;
        CategoryDelegate localCategoryDelegate = this.sections.get(intValue);
        JSONObject localJSONObject = new JSONObject();
        // Every delegate gets the same JSON, holding only type 3, the category type
        // getDefaultCategories also uses.
        localJSONObject.put("type", 3);
        localArrayList2.addAll(localCategoryDelegate.buildCategories(localJSONObject));
      }
      Collections.sort(localArrayList2, this.categoryComparator);
      localArrayList1.addAll(localArrayList2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localArrayList1;
  }
  
  @Override
  public List<ContactCategory> getCategoriesFor(Contact paramContact)
  {
    List<ContactCategory> localArrayList = new ArrayList<>();
    if (paramContact == null) {
      return localArrayList;
    }
    long ownRoleId = 0L;
    if (this.role != null) {
      ownRoleId = this.role.f_roleId;
    }
    // The key combines the contact id, own role id (0 without a role) and game id, as
    // ChatGroupsScene writes it. For example, contact 55, no role and game 1 give
    // "CHAT_ROOM_SUB_CONTACT_55_0_1".
    String key = "CHAT_ROOM_SUB_CONTACT_" + paramContact.f_roleId + "_" + ownRoleId + "_" + this.gameId;
    String json = PrefsHelper.getDefault().getString(key);
    TLog.d("chatRoomSubContact-json read:", "key=" + key + " value=" + json);
    // No stored entry gives an empty list.
    if (TextUtils.isEmpty(json)) {
      return localArrayList;
    }
    try
    {
      JSONArray localJSONArray = new JSONObject(json).optJSONArray("list");
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        // Entries that parse to null are skipped, while i still counts them.
        Contact localContact = Contact.parseGroupContact(localJSONArray.optJSONObject(i));
        if (localContact != null)
        {
          RoleFriendShip localRoleFriendShip = new RoleFriendShip();
          localRoleFriendShip.f_roleId = localContact.f_roleId;
          localRoleFriendShip.f_belongToRoleId = 0L;
          localRoleFriendShip.f_type = RoleFriendShip.getGroupShipType(localContact.f_groupType, true);
          // The order is the entry's position in the stored array, e.g. the third element gets 2.
          localRoleFriendShip.f_order = i;
          ContactCategory localContactCategory = new ContactCategory(localContact.f_roleName, 3);
          // The chat-room type comes from the parent contact's group type, not from the parsed sub
          // contact, so every category in one result shares it.
          localContactCategory.chatRoomType = getChatRoomType(paramContact.f_groupType);
          localContactCategory.con = localContact;
          localArrayList.add(localContactCategory);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return localArrayList;
  }
  
  @Override
  public boolean isContactShown(Contact paramContact)
  {
    boolean bool = false;
    if (paramContact == null) {
      return bool;
    }
    long ownRoleId = 0L;
    if (this.role != null) {
      ownRoleId = this.role.f_roleId;
    }
    String key = "CHAT_ROOM_SUB_CONTACT_" + paramContact.f_roleId + "_" + ownRoleId + "_" + this.gameId;
    String json = PrefsHelper.getDefault().getString(key);
    TLog.d("chatRoomSubContact-json read:", "key=" + key + " value=" + json);
    if (TextUtils.isEmpty(json)) {
      return bool;
    }
    try
    {
      // A missing "hasMore" gives false, as does an empty entry or JSON that fails to parse.
      bool = new JSONObject(json).optBoolean("hasMore");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      bool = false;
    }
    return bool;
  }
  
  /**
   * Group type 20102 maps to chat-room type 2 and every other value to 1; getCategoriesFor applies
   * this to the parent contact.
   */
  public static int getChatRoomType(int ngroupType)
  {
    return ngroupType == 20102 ? 2 : 1;
  }
}
