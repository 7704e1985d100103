/*
 * Extends the focus moment feed with a header that lists famous users fetched from the server.
 * initViews wraps a HotPeopleHeaderView in a vertical LinearLayout, installs it as the feed
 * adapter's header and requests the list; onLoad repeats the request on every reload. The callback
 * converts the reply into AppContact objects. showHotPeople then either hides the header and
 * removes it from the adapter, or reattaches the same container and binds the avatars.
 */
package com.tencent.gamehelper.ui.moment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.FamousUserScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.res.guide.ResourceIds;
import com.tencent.gamehelper.ui.moment2.view.HotPeopleHeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CFHotPeopleMomentFragment extends FocusMomentFragment {

    /**
     * Kept as one wrapper so the header can be removed and added back later without being rebuilt.
     */
    private LinearLayout container;

    HotPeopleHeaderView hotPeopleHeader;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layouts.fragment_moment_focus;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        initHeaderView();
        // The request is sent after the header is built, because showHotPeople uses both container
        // and hotPeopleHeader.
        requestHotPeople();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        requestHotPeople();
    }

    private void requestHotPeople() {
        FamousUserScene scene = new FamousUserScene();
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            public void handleResult(int errCode, int subCode, String subReason, JSONObject data, Object callbackObject) {
                TLog.d("CFRecommendMomentFragment", "CFHotPeopleMomentFragment.onNetEnd: " + errCode + " " + data);
                // Only a reply with both codes zero changes the header; on any error the header
                // keeps its current state.
                if (errCode == 0 && subCode == 0) {
                    try {
                        // A missing or non-object "data" field throws here and lands in the catch
                        // below, which hides the header.
                        JSONObject dataObj = data.getJSONObject("data");
                        if (dataObj != null) {
                            ArrayList<AppContact> famousUserList = new ArrayList<>(0);
                            JSONArray listJson = dataObj.optJSONArray("list");
                            // Entries that are not objects, or that AppContact.initFromJson turns
                            // into null, are skipped rather than failing the whole list.
                            if (listJson != null && listJson.length() > 0) {
                                for (int i = 0; i < listJson.length(); i++) {
                                    JSONObject itemObj = listJson.optJSONObject(i);
                                    if (itemObj != null) {
                                        AppContact user = AppContact.initFromJson(itemObj);
                                        if (user != null) {
                                            famousUserList.add(user);
                                        }
                                    }
                                }
                            }
                            // optString returns an empty string when "btn" is absent, and
                            // showHotPeople then hides the header.
                            String btn = dataObj.optString("btn");
                            showHotPeople(famousUserList, btn);
                        } else {
                            showHotPeople((ArrayList<AppContact>) null, null);
                        }
                    } catch (Exception e) {
                        showHotPeople((ArrayList<AppContact>) null, null);
                    }
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private void initHeaderView() {
        container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setClipChildren(false);
        container.setClipChildren(false);
        container.setBackgroundColor(getResources().getColor(ResourceIds.Colors.c0));
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative margin of 8dp converted to pixels, for example -24px at a density factor of
        // 3.
        containerParams.bottomMargin = -DensityUtils.dp2px(getActivity(), 8.0F);
        container.setLayoutParams(containerParams);

        hotPeopleHeader = new HotPeopleHeaderView(getContext());
        RecyclerView.LayoutParams headerParams2 = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotPeopleHeader.setLayoutParams(headerParams2);
        LinearLayout.LayoutParams headerParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(hotPeopleHeader, headerParams3);

        // The header is installed right away, before any data arrives, and stays until a reply
        // decides to keep or remove it.
        feedAdapter.setHeaderView(container);

    }

    private void showHotPeople(ArrayList<AppContact> list, String btn) {
        // The header shows only when there is both button text and at least one user. For example,
        // three users with an empty btn still hide it.
        if (TextUtils.isEmpty(btn) || list == null || list.isEmpty()) {
            if (hotPeopleHeader != null) {
                hotPeopleHeader.setVisibility(View.GONE);
            }
            feedAdapter.removeHeaderView();
        } else {
            // The container is re-added only if an earlier empty or failed reply removed it, so an
            // existing header is not reset.
            if (container != feedAdapter.getHeaderView()) {
                feedAdapter.setHeaderView(container);
            }
            hotPeopleHeader.setVisibility(View.VISIBLE);
            hotPeopleHeader.bindAvatars(list, btn);
        }
    }

}
