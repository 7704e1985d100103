package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One section of a contacts tab; ContactTabBuilder creates one per section id and groups the
 * friendship records into it (items). A section builds its categories from a layout entry and
 * names four lists of rows: header items are the role's contacts, pinned items the app
 * (community) contacts, top and bottom items stand before and after them. The display mode picks
 * which of them a category shows (see ContactTabBuilder.loadSectionItems).
 * One delegate serves every category of its type, so callers set the category before each query.
 */
public abstract class CategoryDelegate<T> {
    /** The friendship records grouped into this section. */
    protected List<T> items = new ArrayList<>();
    protected Role role;
    /** The account's user id; the builder hands it on through setRoleId. */
    protected long userId;
    protected int gameId;
    /** The category currently shown. */
    protected ContactCategory selected;
    /** The paged list the screen loaded for this section (members, nearby users). */
    protected ContactListHolder holder = new ContactListHolder();
    /** Whether the last lookup filtered by a keyword. */
    protected boolean searching;

    public abstract void addItem(T item);

    public abstract List<ContactCategory> buildCategories(JSONObject category);

    /** The name a keyword is matched against. */
    public abstract String getItemName(Object item);

    /** The text beside the category name, for the items that match the keyword. */
    public abstract String getCountText(String keyword);

    public abstract List<Object> getHeaderItems();

    public abstract List<Object> getPinnedItems();

    public abstract List<Object> getTopItems();

    public abstract List<Object> getBottomItems();

    public void setRole(Role role) {
        this.role = role;
    }

    public void setRoleId(long userId) {
        this.userId = userId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /** A null listener keeps the holder the section has. */
    public void setListener(ContactListHolder listener) {
        if (listener != null) {
            this.holder = listener;
        }
    }

    public void setCategory(ContactCategory category) {
        this.selected = category;
    }

    public Role getRoleSource() {
        return role;
    }

    public int getItemCount() {
        return items.size();
    }

    /** 0 lists role contacts, 1 app contacts, 2 both, 4 the top items. */
    protected int getDisplayMode() {
        return 0;
    }

    public boolean isExpandable() {
        return true;
    }

    protected boolean isCollapsible() {
        return true;
    }

    /** The category row's icon, 0 for none. */
    protected int getIconRes() {
        return 0;
    }

    protected String getEmptyText() {
        return searching ? GameEnv.getInstance().getContext().getString(AppRes.string.normal_search_contact_empty_text) : "";
    }

    /** Requests one page of the section's server list; sections without one send nothing. */
    public void sendRoleRequest(int page, NetSceneCallback callback) {
    }

    /** True while the server holds more rows than the holder has loaded. */
    public boolean isLoadMoreEnabled() {
        return holder.getItems().size() < holder.getTotalCount();
    }

    /** Drops the cached contact lists, so the next lookup reads the stored rows again. */
    public void refreshItems() {
        FriendContactCacheManager.getInstance().clearTableCache(ContactStorage.class);
        FriendContactCacheManager.getInstance().clearTableCache(AppContactStorage.class);
    }

    /** Every row of the section whose name contains the keyword; an empty keyword keeps all. */
    public List<Object> getItems(String keyword) {
        List<Object> all = new ArrayList<>();
        addAll(all, getTopItems());
        addAll(all, getHeaderItems());
        addAll(all, getPinnedItems());
        addAll(all, getBottomItems());
        return filter(all, keyword);
    }

    public List<Object> getPrimaryItems(String keyword) {
        return filter(getHeaderItems(), keyword);
    }

    public List<Object> getSecondaryItems(String keyword) {
        return filter(getPinnedItems(), keyword);
    }

    public List<Object> getTertiaryItems(String keyword) {
        return filter(getTopItems(), keyword);
    }

    // The rows are listed flat (the screen reads them as its ungrouped items), so a section has
    // no sub-sections of its own.
    public int getSectionCount() {
        return 0;
    }

    public int getItemCount(int section) {
        return 0;
    }

    public Object getItem(int section, int row) {
        return null;
    }

    public Object getSection(int section) {
        return null;
    }

    private static void addAll(List<Object> target, List<Object> source) {
        if (source != null) {
            target.addAll(source);
        }
    }

    private List<Object> filter(List<Object> source, String keyword) {
        searching = !TextUtils.isEmpty(keyword);
        List<Object> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (Object item : source) {
            String name = searching ? getItemName(item) : null;
            if (!searching || (name != null && name.toLowerCase().contains(keyword))) {
                result.add(item);
            }
        }
        return result;
    }
}
