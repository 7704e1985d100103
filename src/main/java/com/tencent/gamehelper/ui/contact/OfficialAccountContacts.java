/*
 * Lists official accounts for the current game as top items, read from OfficialAccountsStorage,
 * under two categories built from the caller's type. The selected category's mFollowType decides
 * whether every stored account is shown or only those whose f_follow is 1 or 2. With no selection,
 * all accounts are shown. addItem ignores its argument, so items never reach this list that way.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfficialAccountContacts
  extends CategoryDelegate<DBItem>
{
  @Override
  public List<Object> getHeaderItems()
  {
    return null;
  }
  
  @Override
  public List<Object> getPinnedItems()
  {
    return null;
  }
  
  @Override
  public List<Object> getTopItems()
  {
    List localArrayList = new ArrayList<>();
    // The game id goes in as a string selection argument.
    List<OfficialAccountsItem> localList = OfficialAccountsStorage.getInstance().getSelectItemList("f_gameId = ?", new String[] { "" + gameId });
    List localArrayList1 = new ArrayList<>();
    // Defaults to 1 so that, with no category selected, the filter below is skipped and every
    // account is listed.
    int followType = 1;
    if (this.selected != null) {
      followType = this.selected.mFollowType;
    }
    // follow type 0 keeps only the followed accounts
    if (followType == 0)
    {
      for (OfficialAccountsItem localOfficialAccountsItem : localList)
      {
        // f_follow values 1 and 2 are kept; any other value is dropped.
        if ((localOfficialAccountsItem.f_follow == 1) || (localOfficialAccountsItem.f_follow == 2)) {
          localArrayList1.add(localOfficialAccountsItem);
        }
      }
      localArrayList.addAll(localArrayList1);
    }
    else
    {
      localArrayList.addAll(localList);
    }
    return localArrayList;
  }
  
  @Override
  public List<Object> getBottomItems()
  {
    return null;
  }
  
  @Override
  protected int getDisplayMode()
  {
    return 3;
  }
  
  @Override
  public String getItemName(Object paramObject)
  {
    if ((paramObject instanceof OfficialAccountsItem)) {
      return ((OfficialAccountsItem)paramObject).f_name;
    }
    // Objects of any other type get an empty name instead of throwing.
    return "";
  }
  
  @Override
  public void addItem(DBItem paramDBItem) {}
  
  @Override
  public List<ContactCategory> buildCategories(JSONObject paramJSONObject)
  {
    List<ContactCategory> localArrayList = new ArrayList<>();
    // Both categories share the caller's type; the subscribed one comes first, then the
    // recommended one.
    localArrayList.add(new ContactCategory("已订阅", paramJSONObject.optInt("type")));
    localArrayList.add(new ContactCategory("推荐订阅", paramJSONObject.optInt("type")));
    return localArrayList;
  }
  
  @Override
  public String getCountText(String paramString)
  {
    return "";
  }
}
