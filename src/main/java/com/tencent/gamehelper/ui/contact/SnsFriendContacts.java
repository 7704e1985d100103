/*
 * Presents the role's social-network friends as one category. buildCategories counts friends from
 * SnsFriendShipManager and takes the label from the JSON, or from the role's account type when the
 * JSON gives none. Header items come from FriendContactCacheManager. The count text is worked out
 * from the items under the given key. getEmptyText and the label fallback read role fields, so a
 * role must be set before they are called.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.SnsFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnsFriendContacts
  extends CategoryDelegate<SnsFriendShip>
{
  @Override
  public List<ContactCategory> buildCategories(JSONObject paramJSONObject)
  {
    int totalCount = 0;
    int onlineCount = 0;
    for (Contact localContact : SnsFriendShipManager.getInstance().getSnsFriend(this.role))
    {
      // Null entries are skipped; a contact counts as online when its status is non-zero.
      if (localContact != null)
      {
        totalCount++;
        if (localContact.f_onlineStatus != 0) {
          onlineCount++;
        }
      }
    }
    List<ContactCategory> localArrayList = new ArrayList<>();
    String label = paramJSONObject.optString("name");
    // The JSON name wins; otherwise account type 1 gives a QQ label, 2 WeChat, 3 Steam and any
    // other value a generic one.
    if (TextUtils.isEmpty(label)) {
      switch (this.role.f_accountType)
      {
      case 1:
        label = "QQ好友";
        break;
      case 2:
        label = "微信好友";
        break;
      case 3:
        label = "Steam好友";
        break;
      default:
        label = "好友";
        break;
      }
    }
    ContactCategory localContactCategory = new ContactCategory(label, onlineCount, totalCount, paramJSONObject.optInt("type"));
    // The sort keys are optional; a missing or empty array leaves sortItems unassigned.
    JSONArray localJSONArray = paramJSONObject.optJSONArray("sortKeys");
    int sortKeyCount;
    if (localJSONArray != null) {
      sortKeyCount = localJSONArray.length();
    } else {
      sortKeyCount = 0;
    }
    if (sortKeyCount > 0)
    {
      localContactCategory.sortItems = new ArrayList<>();
      for (int m = 0; m < sortKeyCount; m++)
      {
        JSONObject localJSONObject = localJSONArray.optJSONObject(m);
        // Entries that are not objects are skipped; a missing id defaults to 0 and a missing name
        // to "".
        if (localJSONObject != null)
        {
          ContactCategory.SortItem localSortItem = new ContactCategory.SortItem(localJSONObject.optInt("id", 0), localJSONObject.optString("name", ""));
          localContactCategory.sortItems.add(localSortItem);
        }
      }
    }
    localArrayList.add(localContactCategory);
    return localArrayList;
  }
  
  @Override
  public String getCountText(String paramString)
  {
    int totalCount = 0;
    int onlineCount = 0;
    // Items under the key are cast to Contact; e.g. 5 items, 3 of them with a non-zero status,
    // give "3/5".
    for (Contact localContact : (List<Contact>)(List)getItems(paramString))
    {
      if (localContact.f_onlineStatus != 0) {
        onlineCount++;
      }
      totalCount++;
    }
    return onlineCount + "/" + totalCount;
  }
  
  @Override
  public List<Object> getHeaderItems()
  {
    List<Object> localArrayList = new ArrayList<>();
    localArrayList.addAll(FriendContactCacheManager.getInstance().getSnsFriendByRole(this.role));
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
    return ((Contact)paramObject).f_roleName;
  }
  
  @Override
  public void addItem(SnsFriendShip paramSnsFriendShip)
  {
    this.items.add(paramSnsFriendShip);
  }
  
  @Override
  protected int getDisplayMode()
  {
    return 0;
  }
  
  @Override
  protected String getEmptyText()
  {
    // The stored tip is kept per openId; an empty one falls back to built-in text, and searching
    // uses the search resource instead of either.
    String storedTip = PrefsHelper.getDefault().getString("SNS_EMPTY_TIP_" + this.role.f_openId);
    String emptyTip = TextUtils.isEmpty(storedTip) ? "英雄！启动游戏后再来试试~" : storedTip;
    return this.searching ? GameEnv.getInstance().getContext().getString(AppRes.string.normal_search_contact_empty_text) : emptyTip;
  }
}
