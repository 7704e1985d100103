package com.tencent.gamehelper.ui.personhomepage.entity;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.model.HomePageModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a person's home page shows and how it was opened: whose page it is and who looks at it,
 * the game and role, the relation (homePageType), the tabs, the header's data from the user info
 * reply, and the replies a top-level page keeps for its child pages (sceneCache).
 */
public class HomePageInfo {
    // whose page, and who looks at it
    public long userId;
    public long toUserId;
    public long targetUserId;
    public long ownerId;
    public long friendUserId;
    public long fallbackUserId;
    public long altUserId;
    public long myUserId;
    public long selfUserId;
    public long loginUserId;
    public long viewerId;
    public long contactId;
    public long noMixId;
    /** The real user behind a vest role's page, from the user info reply. */
    public long realUserId;
    public int ownerType;

    // game, role and page
    public int gameId;
    public int currentGameId;
    public int homeGameId;
    public boolean onlyCurrentGame;
    public long roleId;
    public long defaultRoleId;
    /** The name of the role the page shows (HomePageTabFactory keeps it). */
    public String currentRole;
    /** The role the page shows, and the one its tab row was built for (a row built for another is rebuilt). */
    public long currentRoleId;
    public long loadedRoleId;
    public int roleFlag;
    public int accountType;
    public int lastAccountType;
    public int functionId;
    public int pageId;
    public int scene;
    public HomePageBaseFragment.HomePageType homePageType;
    public HomePageBaseFragment.HomePageType pageType;
    public boolean isHomePage;
    public boolean useFixedHomePage;
    public boolean commonGuest;
    public boolean enterFromBottom;
    /** The page sits in the main screen's tab. */
    public boolean fromMain;
    public boolean isPersonal;
    public boolean canRefresh = true;
    public int roleType;
    /** Handed to the page's HomePageTabFactory. */
    public Object extra;
    public String title;

    // tabs
    public List<PageTab> tabs = new ArrayList<>();
    public PageTab.TabType tabType = PageTab.TabType.NONE;
    public PageTab.TabType toTab = PageTab.TabType.NONE;
    public int expandPanel;
    public int panelExpand;
    public boolean showRoleCard;

    // header, from the user info reply
    public String tips;
    public String bgPic;
    public String areaName;
    public boolean showArea;
    public boolean canChat;
    public boolean canAdd;
    public boolean hasMenu;
    public boolean hasMoreMenu;
    public boolean showMenu;
    public String menuList;
    public String menuJson;
    public JSONArray userTags = new JSONArray();

    // moment area
    public boolean hasMoment;
    public boolean momentReady;

    // loading state
    public boolean firstLoad = true;
    public boolean showLoading;
    public boolean gameListReady;
    public boolean roleListFailed;
    /** Each reply as reqCode, errCode, tips, data, extra, by the scene that asked for it. */
    public Map<HomePageModel.HomePageScene, List<Object>> sceneCache = new HashMap<>();

    /** Whether the page is one's own. */
    public boolean isSelfRole() {
        return userId == myUserId;
    }

    /** The user's tags, the page's tabs (the tab row reads them as tabs); an absent list clears them. */
    public void setUserTags(JSONArray tags) {
        userTags = tags == null ? new JSONArray() : tags;
        List<PageTab> pageTabs = new ArrayList<>();
        for (int i = 0; i < userTags.length(); i++) {
            pageTabs.add(PageTab.fromJson(userTags.optJSONObject(i)));
        }
        tabs = pageTabs;
    }
}
