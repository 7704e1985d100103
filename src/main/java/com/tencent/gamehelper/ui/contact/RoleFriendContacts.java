/*
 * Builds categories from the role friendships stored in items and loads their member lists.
 * buildCategories turns each friendship whose contact is cached into one category: all of them, or
 * for type 2 only the one whose role id matches the JSON id. The holder supplies counts and header
 * items only for a friendship it has counted. sendRoleRequest picks one of two network requests by
 * friendship type. getCountText, getHeaderItems and sendRoleRequest read selected.con, so a
 * category must be selected before they are called.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GroupMemberListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NextGradeGroupsRequest;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoleFriendContacts
  extends CategoryDelegate<RoleFriendShip>
{
  @Override
  public boolean isCollapsible()
  {
    return false;
  }
  
  @Override
  public boolean isExpandable()
  {
    return true;
  }
  
  @Override
  public String getEmptyText()
  {
    return GameEnv.getInstance().getContext().getString(AppRes.string.meet_contact_empty_text);
  }
  
  @Override
  public void addItem(RoleFriendShip paramRoleFriendShip)
  {
    this.items.add(paramRoleFriendShip);
  }
  
  @Override
  public List<ContactCategory> buildCategories(JSONObject paramJSONObject)
  {
    List<ContactCategory> localArrayList = new ArrayList<>();
    for (RoleFriendShip localRoleFriendShip : this.items)
    {
      // Type 2 builds a category only for the friendship named by the JSON id.
      if (paramJSONObject.optInt("type") == 2)
      {
        String str = paramJSONObject.optString("id");
        if (str != null)
        {
          // the role id follows the first underscore of the id
          String strRoleId = str.substring(str.indexOf("_") + 1);
          // For example, the id "g_1024" gives "1024"; an id with no underscore keeps the whole
          // string, since indexOf returns -1 and the substring starts at 0.
          if (localRoleFriendShip.f_roleId == Integer.valueOf(strRoleId).intValue())
          {
            Contact localContact = ContactManager.getInstance().getContact(localRoleFriendShip.f_roleId);
            if (localContact != null)
            {
              int totalCount;
              int onlineCount;
              // Counts come from the holder only when it has counted this friendship; otherwise
              // both start at 0.
              if (this.holder.isShipCounted(localRoleFriendShip))
              {
                totalCount = this.holder.getTotalCount();
                onlineCount = this.holder.getOnlineCount();
              }
              else
              {
                onlineCount = 0;
                totalCount = 0;
              }
              // Both counts are raised to at least 1, so an uncounted friendship shows 1 online of
              // 1.
              if (totalCount <= 0) {
                totalCount = 1;
              }
              if (onlineCount <= 0) {
                onlineCount = 1;
              }
              ContactCategory localContactCategory = new ContactCategory(localContact.f_roleName, onlineCount, totalCount, paramJSONObject.optInt("type"), localRoleFriendShip.f_order);
              localContactCategory.con = localContact;
              localArrayList.add(localContactCategory);
            }
          }
        }
        // Type 2 entries never fall through to the general path below.
        continue;
      }
      // Every other type gets one category per friendship with a cached contact, in items order.
      Contact localContact = ContactManager.getInstance().getContact(localRoleFriendShip.f_roleId);
      if (localContact != null)
      {
        int totalCount;
        int onlineCount;
        if (this.holder.isShipCounted(localRoleFriendShip))
        {
          totalCount = this.holder.getTotalCount();
          onlineCount = this.holder.getOnlineCount();
        }
        else
        {
          onlineCount = 0;
          totalCount = 0;
        }
        if (totalCount <= 0) {
          totalCount = 1;
        }
        if (onlineCount <= 0) {
          onlineCount = 1;
        }
        ContactCategory localContactCategory = new ContactCategory(localContact.f_roleName, onlineCount, totalCount, paramJSONObject.optInt("type"), localRoleFriendShip.f_order);
        localContactCategory.con = localContact;
        localArrayList.add(localContactCategory);
      }
    }
    return localArrayList;
  }
  
  @Override
  public String getCountText(String paramString)
  {
    Contact localContact = this.selected.con;
    // A selected category without a contact gives null count text.
    return localContact == null ? null : localContact.f_friendGroupCountStr;
  }
  
  @Override
  public List<Object> getHeaderItems()
  {
    List localArrayList = new ArrayList<>();
    Contact localContact = this.selected.con;
    if (localContact != null)
    {
      // Header items are the holder's items only when the holder counted the selected contact's
      // friendship; otherwise the list is empty.
      RoleFriendShip localRoleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(this.role, localContact.f_roleId);
      if (this.holder.isShipCounted(localRoleFriendShip)) {
        localArrayList.addAll(this.holder.getItems());
      }
    }
    return localArrayList;
  }
  
  @Override
  public List<Object> getPinnedItems()
  {
    return null;
  }
  
  @Override
  public List<Object> getTopItems()
  {
    return null;
  }
  
  @Override
  public List<Object> getBottomItems()
  {
    return null;
  }
  
  @Override
  public String getItemName(Object paramObject)
  {
    // Any object that is not a Contact throws ClassCastException.
    return ((Contact)paramObject).f_roleName;
  }
  
  @Override
  public void sendRoleRequest(int paramInt, NetSceneCallback paramNetSceneCallback)
  {
    Contact localContact = this.selected.con;
    // Without a role, a selected contact or a stored friendship, no request is sent and the
    // callback is not called.
    if ((this.role != null) && (localContact != null))
    {
      RoleFriendShip localRoleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(this.role, localContact.f_roleId);
      if (localRoleFriendShip != null)
      {
        // Friendship type 14 loads next-grade groups; every other type loads the group member
        // list.
        if (localRoleFriendShip.f_type == 14)
        {
          NextGradeGroupsRequest localNextGradeGroupsRequest = new NextGradeGroupsRequest(this.role.f_roleId, localContact.f_roleId, paramInt);
          // The friendship is attached to the request along with the callback.
          localNextGradeGroupsRequest.setObject(localRoleFriendShip);
          localNextGradeGroupsRequest.setCallback(paramNetSceneCallback);
          SceneCenter.getInstance().send(localNextGradeGroupsRequest);
        }
        else
        {
          GroupMemberListScene localGroupMemberListScene = new GroupMemberListScene(localRoleFriendShip, paramInt);
          localGroupMemberListScene.setObject(localRoleFriendShip);
          localGroupMemberListScene.setCallback(paramNetSceneCallback);
          SceneCenter.getInstance().send(localGroupMemberListScene);
        }
      }
    }
  }
}
