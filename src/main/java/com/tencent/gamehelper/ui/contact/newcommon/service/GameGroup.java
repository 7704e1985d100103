/*
 * A group modelled as a category. parseGroupContacItem copies group fields from a JSON object, and
 * getGameGroupEntityManager builds the DAO for this type. getOnlineText reports online members
 * against the loaded item list when one exists, and otherwise against the stored member count.
 */
package com.tencent.gamehelper.ui.contact.newcommon.service;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.EntityManager;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;

import java.util.List;

import org.json.JSONObject;

@Table(version = 2)
public class GameGroup extends ContactCategory {
    @Column
    public int areaId;
    @Column
    public Contact contact;
    /**
     * This field is separate from the parent's private list, so addContatItem and setContatItem do
     * not fill it, and getOnlineText here reads only this one.
     */
    public List<ContactItem> contactItems;
    @Column
    public String createText;
    @Column
    public int duration;
    @Column
    public String groupIcon;
    @Column
    public long groupId;
    @Column
    public String groupName;
    @Column
    public int groupType;
    @Column
    public int isCreate;
    public String localLogicId;

    @Column
    public int memberCount;
    public int onlineCount;

    @Column
    public int originalGroupId;
    @Column
    public int photoDuration;

    @Column
    public boolean roleChat;
    /**
     * Hides the roleId inherited from ContactBase, so code holding a ContactBase reference reads
     * and writes a different field.
     */
    @Column(name = "roleId")
    public long roleId;
    @Column
    public int serverId;

    public static GameGroup parseGroupContacItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // Missing keys take org.json's opt defaults rather than throwing. An exception, for
            // example from Contact.parseGroupContact, is printed and returned as null.
            GameGroup gameGroup = new GameGroup();
            gameGroup.groupId = json.optLong("groupId");
            gameGroup.memberCount = json.optInt("memberCount");
            gameGroup.groupName = json.optString("groupName");
            gameGroup.groupType = json.optInt("groupType");
            gameGroup.gameId = json.optInt("gameId");
            gameGroup.areaId = json.optInt("areaId");
            gameGroup.serverId = json.optInt("serverId");
            gameGroup.originalGroupId = json.optInt("originalGroupId");
            gameGroup.groupIcon = json.optString("groupIcon");
            gameGroup.createText = json.optString("createText");
            gameGroup.roleChat = json.optBoolean("roleChat");
            gameGroup.duration = json.optInt("duration");
            gameGroup.photoDuration = json.optInt("photoDuration");
            gameGroup.isCreate = json.optInt("isCreate");
            gameGroup.contact = Contact.parseGroupContact(json);
            return gameGroup;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static EntityManager<GameGroup> getGameGroupEntityManager() {
        return EntityManagerFactory.create(GameEnv.getInstance().getContext()).createDao(GameGroup.class, null);
    }

    @Override
    public String getOnlineText() {
        int i;
        // With 2 online, no item list and memberCount 40, the text is (2/40). Once a list of 5 is
        // loaded, it becomes (2/5).
        if (this.contactItems != null) {
            i = this.contactItems.size();
        } else {
            i = this.memberCount;
        }
        return String.format("(%d/%d)", Integer.valueOf(this.onlineCount), Integer.valueOf(i));
    }
}
