/*
 * Holds one role record, stored through the DBItem mapping held in dbInfo and CREATE_TABLE, which
 * are built when the class loads. Besides the copy constructor, its methods derive values from the
 * stored fields: group ids parsed from f_chatgGroupIds, a joined description, account-type labels
 * and checks, and remapped area and platform codes. The row id lives in f_Id, while getWhereArgs
 * names f_roleId, f_uin and f_gameId.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Role extends DBItem implements Serializable
{
    private static final long serialVersionUID = 1;

    /**
     * 匹配列表
     */
    public static final int MAX_MATCH_LIST_NUM = 10;

    /**
     * Declared before CREATE_TABLE because static initializers run in order, and getCreateSql
     * needs dbInfo already built.
     */
    public static DBInfo dbInfo = initAutoDBInfo(Role.class);

    public static String CREATE_TABLE = getCreateSql(dbInfo);
    
    public int f_gameId;

    public String f_gameName;

    public String f_uin;

    public int f_areaId;

    public String f_areaName;

    public String f_roleIcon;

    public long f_roleId;

    public String f_roleName;

    public int f_accountType;
    
    public int f_serverId;
    
    public String f_serverName;

    public String f_stringLevel;

    public boolean f_main;
    
    public int f_display;
    
    public boolean f_isMainRole;

    public int f_receive;
    
    public int f_vest;
    
    public int f_common;
    
    public String f_roleJob;

    public String f_roleDesc;

    public String f_newOriginalRoleId;

    public int f_order;

    public int f_chatStatus;

    public String f_openId;

    public String f_matchlist;

    public int f_friendCount;

    public String f_contactOrder;

    public String f_disLimit;
    
    public int f_jumpType;
    
    public String f_roleText;
    
    public String f_uuid;
    
    public int f_hasVerified;
    
    public int f_isLoginUin;

    public boolean isChoosed;

    public int f_isUnbindUin;
    
    public int f_add;

    /**
     * Primary key; -1 until setRowId stores a row id.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;
    
    /**
     * 存储群组Id的列表json串
     */
    public String f_chatgGroupIds;

    public String f_chatGroupList;

    public long f_battleGroupId;

    public String f_honorIcon;

    public String f_warZone;

    public Role()
    {}

    /**
     * Field-by-field copy of another role; a null argument leaves all defaults. A newly added
     * field is not copied unless it is also listed here.
     */
    public Role(Role role)
    {
        if (role != null)
        {
        	f_Id = role.f_Id;
        	f_uin = role.f_uin;
            f_accountType = role.f_accountType;
        	f_gameId = role.f_gameId;
        	f_gameName = role.f_gameName;
        	f_areaId = role.f_areaId;
        	f_areaName = role.f_areaName;
        	f_serverId = role.f_serverId;
        	f_serverName = role.f_serverName;
        	f_roleId = role.f_roleId;
        	f_roleName = role.f_roleName;
        	f_roleIcon = role.f_roleIcon;
        	f_stringLevel = role.f_stringLevel;
        	f_main = role.f_main;
        	f_display = role.f_display;
        	f_isMainRole = role.f_isMainRole;
            f_receive = role.f_receive;
        	f_vest = role.f_vest;
        	f_common = role.f_common;
        	f_roleJob = role.f_roleJob;
        	f_roleDesc = role.f_roleDesc;
        	f_newOriginalRoleId = role.f_newOriginalRoleId;
        	f_order = role.f_order;
            f_chatStatus = role.f_chatStatus;
            f_openId = role.f_openId;
        	f_matchlist = role.f_matchlist;
            f_battleGroupId = role.f_battleGroupId;
            f_friendCount = role.f_friendCount;
            f_contactOrder = role.f_contactOrder;
            f_disLimit = role.f_disLimit;
            f_chatGroupList = role.f_chatGroupList;
            f_jumpType = role.f_jumpType;
            f_chatgGroupIds = role.f_chatgGroupIds;
            f_roleText = role.f_roleText;
            f_uuid = role.f_uuid;
            f_hasVerified = role.f_hasVerified;
            f_isLoginUin = role.f_isLoginUin;
            isChoosed = role.isChoosed;
            f_isUnbindUin = role.f_isUnbindUin;
            f_add = role.f_add;
            f_honorIcon = role.f_honorIcon;
            f_warZone = role.f_warZone;
        }
    }

    @Override
    public DBInfo getDBInfo()
    {
        return dbInfo;
    }

    @Override
    public void setRowId(long id)
    {
        f_Id = id;
    }

    @Override
    public long getRowId()
    {
        return f_Id;
    }

    @Override
    public String[] getWhereArgs()
    {
        // Returns field names rather than values, unlike the row id kept in f_Id.
        return new String[] { "f_roleId", "f_uin", "f_gameId" };
    }

    public List<Long> getChatGroupIdList()
    {
        List<Long> chatGroupIdList = new ArrayList<Long>();
        if (!TextUtils.isEmpty(f_chatgGroupIds))
        {
            // Matches only digit runs inside double quotes: ["12","34"] gives [12, 34], while
            // unquoted numbers give an empty list; a quoted run too long for a long makes
            // parseLong throw.
            String reg = "\"(\\d+)\"";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(f_chatgGroupIds);
            while(matcher.find())
            {
                String groupIdStr = matcher.group(1);
                Long groupId = Long.parseLong(groupIdStr);
                chatGroupIdList.add(groupId);
            }
        }
        return chatGroupIdList;
    }

    public String getDesc()
    {
        // Joins game name, area name and role name with " | "; a null part appears as the text
        // null.
        StringBuffer desc = new StringBuffer();
        desc.append(f_gameName);
        desc.append(" | ");
        desc.append(getAreaName());
        desc.append(" | ");
        desc.append(f_roleName);
        return desc.toString();
    }
    
    public String getAccountType()
    {
    	String accountType = "未知";
    	// Types 1, 2 and 3 get their own labels; any other value keeps the default label.
    	switch (f_accountType)
        {
			case 1 :
			{
				accountType = "QQ";
				break;
			}
			case 2 :
			{
				accountType = "微信";
				break;
			}
			case 3 :
			{
				accountType = "Steam";
				break;
			}
        }
    	return accountType;
    }
    
    @Override
	public String toString()
	{
    	// putOpt skips null values, so absent fields are left out of the JSON text.
    	JSONObject jsonObj = new JSONObject();
    	try
        {
    		jsonObj.putOpt("f_roleId", f_roleId);
			jsonObj.putOpt("f_roleText", f_roleText);
			jsonObj.putOpt("f_uin", f_uin);
			jsonObj.putOpt("f_gameName", f_gameName);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
		return jsonObj.toString();
	}

    public int getCFMOldAreaId()
    {
        int area = f_areaId;
        // Maps 2 and 4 to 1, maps 1 and 3 to 2, and passes any other value through; area 4 gives
        // 1.
        if (f_areaId == 2 || f_areaId == 4)
        {
            area = 1;
        }
        else if (f_areaId == 1 || f_areaId == 3)
        {
            area = 2;
        }
        return area;
    }

    public int getCFMOldPlatId()
    {
        int plat = f_areaId;
        // Maps 3 and 4 to 0, maps 1 and 2 to 1, and passes anything else through; area 4 thus
        // gives area 1 and platform 0.
        if (f_areaId == 3 || f_areaId == 4)
        {
            plat = 0;
        }
        else if (f_areaId == 1 || f_areaId == 2)
        {
            plat = 1;
        }
        return plat;
    }

    public String getSimpleRoleDesc()
    {
        String result = null;
        try
        {
            // A null f_roleText, or text that is not a JSON array, returns null; an empty array
            // returns an empty string, and ["a","b","c"] gives a | b | c.
            if (f_roleText != null)
            {
                StringBuffer buffer = new StringBuffer();
                JSONArray arry = new JSONArray(f_roleText);
                int length = arry.length();
                for (int i = 0; i < length; i++)
                {
                    buffer.append(arry.optString(i));
                    if (i < length-1) {
                        buffer.append(" | ");
                    }
                }

                result = buffer.toString();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public String getAreaName()
    {
        // A non-empty server name wins over the area name.
        return !TextUtils.isEmpty(f_serverName) ? f_serverName : f_areaName;
    }

    public boolean isQQAccount()
    {
        // && binds tighter than ||, so this is true for type 1 and for every type other than 2 or
        // 3, such as 0 or 7, which makes unknown types count here too.
        return f_accountType == 1 || f_accountType != 2 && f_accountType != 3;
    }

    public boolean isWeChatAccount()
    {
        return f_accountType == 2;
    }
    
    public boolean isSteamAccount()
    {
        return f_accountType == 3;
    }
}
