/*
 * For a viewer whose own contact is an admin, copies the shown page's user name, role name, user
 * id and role id to the clipboard. callback() reads the role from the header's fragment and the
 * user id from its page info, then looks up that user's nickname. It joins the four values into
 * labelled lines, encodes them as Base64 and copies the result.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.util.Base64;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.utils.AppUtils;

/**
 * 管理员复制当前主页的用户与角色信息
 */
class AdminCopyInfoCallback implements Callback {
    /**
     * Must be set before callback() runs, because it is dereferenced without a null check.
     */
    BaseHomeHeaderView header;

    /**
     * The args are ignored; all input comes from the header and the contact manager.
     */
    @Override
    public void callback(Object... args) {
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        // This does nothing unless the current user's contact has f_isAdmin == 1.
        if (contact != null && contact.f_isAdmin == 1) {
            // 仅管理员可用
            String userName = "";
            // These defaults stay when the fragment, role, info or contact is null, so the text
            // can read "userId: 0" with empty names.
            String roleName = "";
            long userId = 0L;
            long roleId = 0L;

            if (header.fragment != null) {
                RoleModel role = header.fragment.getRoleModel();
                HomePageInfo info = header.fragment.getHomePageInfo();

                if (role != null) {
                    roleName = role.f_roleName;
                    roleId = role.f_roleId;
                }

                if (info != null) {
                    userId = info.userId;
                    // The nickname comes from the page user's contact, looked up by the page
                    // info's user id, not from the role.
                    AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
                    if (appContact != null) {
                        userName = appContact.f_nickname;
                    }
                }
            }

            StringBuilder builder = new StringBuilder();

            // For example, user 12 and role 34 give "userName: …\nroleName: …\nuserId: 12\nroleId:
            // 34", with no newline after the last line.
            builder.append("userName: ").append(userName).append("\n")
                    .append("roleName: ").append(roleName).append("\n")
                    .append("userId: ").append(userId).append("\n")
                    .append("roleId: ").append(roleId);

            // Base64编码
            String result = Base64.encodeToString(builder.toString().getBytes(), Base64.DEFAULT);

            // Base64.DEFAULT breaks the encoded text into lines of 76 characters and ends it with
            // a newline.
            AppUtils.copyText(result);
        }
    }
}
