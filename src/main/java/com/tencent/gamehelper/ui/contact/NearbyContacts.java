/*
 * Supplies the nearby-players category. Contacts come from a ContactListHolder, and the selected
 * category's sex type filters both what is shown and what is requested. Three categories (all,
 * female, male) are built from counts over the holder's items. With no selected category every
 * method falls back to sex type 0. sendRoleRequest asks for nearby users of the current game
 * through SceneCenter and hands the given callback to the request.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NearbyUserScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NearbyContacts
  extends CategoryDelegate<DBItem>
{
  public NearbyContacts()
  {
    // The holder is created here, so the other methods use it without null checks.
    this.holder = new ContactListHolder<>();
  }
  
  @Override
  public List<Object> getHeaderItems()
  {
    return null;
  }
  
  @Override
  public List<Object> getPinnedItems()
  {
    // Filtering starts from a copy of the holder's items.
    List localArrayList1 = new ArrayList<>();
    localArrayList1.addAll(this.holder.getItems());
    List localArrayList2 = new ArrayList<>();
    // 0 shows everyone, 1 only male and 2 only female contacts
    switch (this.selected != null ? this.selected.mSexType : 0)
    {
    case 0:
      localArrayList2.addAll(localArrayList1);
      break;
    case 1:
      // When filtering by sex, items that are not AppContact are dropped; only case 0 keeps them.
      for (Object localObject : localArrayList1)
      {
        if (localObject instanceof AppContact)
        {
          AppContact localAppContact = (AppContact)localObject;
          if (localAppContact.f_sex == 1) {
            localArrayList2.add(localAppContact);
          }
        }
      }
      break;
    case 2:
      for (Object localObject : localArrayList1)
      {
        if (localObject instanceof AppContact)
        {
          AppContact localAppContact = (AppContact)localObject;
          if (localAppContact.f_sex == 2) {
            localArrayList2.add(localAppContact);
          }
        }
      }
      break;
    // Any other sex type matches no case, so the pinned list comes back empty.
    default:
      break;
    }
    localArrayList1.clear();
    localArrayList1.addAll(localArrayList2);
    return localArrayList1;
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
  public boolean isExpandable()
  {
    return true;
  }
  
  @Override
  protected boolean isCollapsible()
  {
    return false;
  }
  
  @Override
  protected int getIconRes()
  {
    // The icon follows the same filter, and an unknown sex type falls back to the all icon.
    if (this.selected == null) {
      return AppRes.drawable.nearby_all;
    }
    if (this.selected.mSexType == 1) {
      return AppRes.drawable.nearby_male;
    }
    if (this.selected.mSexType == 2) {
      return AppRes.drawable.nearby_female;
    }
    return AppRes.drawable.nearby_all;
  }
  
  @Override
  public String getItemName(Object paramObject)
  {
    if (!(paramObject instanceof AppContact)) {
      // Only AppContact items are accepted; any other object throws.
      throw new ClassCastException("object must be AppContact Or Contact instance");
    }
    return ((AppContact)paramObject).f_nickname;
  }
  
  @Override
  public void addItem(DBItem paramDBItem)
  {
    // Items added here go to the inherited items list, which getPinnedItems and buildCategories do
    // not read; they use the holder.
    this.items.add(paramDBItem);
  }
  
  @Override
  protected String getEmptyText()
  {
    int emptyTextId = this.searching ? AppRes.string.nearby_search_contact_empty_text : AppRes.string.nearby_normal_contact_empty_text;
    return GameEnv.getInstance().getContext().getString(emptyTextId);
  }
  
  @Override
  protected int getDisplayMode()
  {
    return 1;
  }
  
  @Override
  public List<ContactCategory> buildCategories(JSONObject paramJSONObject)
  {
    List<ContactCategory> localArrayList = new ArrayList<>();
    // The "all" count is the holder's total count, while the sex counts tally only AppContact
    // items with sex 1 or 2; e.g. 2 male, 1 female and 1 of another sex give male 2 and female 1,
    // and "all" is whatever getTotalCount reports.
    int totalCount = this.holder.getTotalCount();
    int femaleCount = 0;
    int maleCount = 0;
    for (Object localObject : this.holder.getItems())
    {
      if (localObject instanceof AppContact)
      {
        AppContact localAppContact = (AppContact)localObject;
        if (localAppContact.f_sex == 1) {
          maleCount++;
        } else if (localAppContact.f_sex == 2) {
          femaleCount++;
        }
      }
    }
    // Order is all, female, male. Each count serves as both online and total, every order is 0, and
    // each category carries the sex filter it applies.
    localArrayList.add(new ContactCategory("查看所有", totalCount, totalCount, paramJSONObject.optInt("type"), 0));
    ContactCategory female = new ContactCategory("只看女生", femaleCount, femaleCount, paramJSONObject.optInt("type"), 0);
    female.mSexType = 2;
    localArrayList.add(female);
    ContactCategory male = new ContactCategory("只看男生", maleCount, maleCount, paramJSONObject.optInt("type"), 0);
    male.mSexType = 1;
    localArrayList.add(male);
    return localArrayList;
  }
  
  @Override
  public void sendRoleRequest(int paramInt, NetSceneCallback paramNetSceneCallback)
  {
    GameItem localGameItem;
    // For DNF IP the request uses the current sub game, otherwise the current game.
    if (GameManager.isDNFIP()) {
      localGameItem = AccountMgr.getInstance().getCurrentSubGame();
    } else {
      localGameItem = AccountMgr.getInstance().getCurrentGameInfo();
    }
    // With no current game no request is sent, so the callback is never called.
    if (localGameItem != null)
    {
      // The same sex type as the pinned filter is sent, with paramInt passed through unchanged.
      int sexType = this.selected == null ? 0 : this.selected.mSexType;
      NearbyUserScene localNearbyUserScene = new NearbyUserScene(localGameItem.f_gameId, paramInt, sexType);
      localNearbyUserScene.setCallback(paramNetSceneCallback);
      SceneCenter.getInstance().send(localNearbyUserScene);
    }
  }
  
  @Override
  public String getCountText(String paramString)
  {
    return "";
  }
}
