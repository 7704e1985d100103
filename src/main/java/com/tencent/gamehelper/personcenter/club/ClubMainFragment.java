/*
 * Provides the club tab page on top of FocusMomentFragment, which handles loading the feed. Its
 * adapter hook swaps in a ClubMainFeedAdapter, writes the viewed user's club id into the shared
 * params and replaces the list's divider decoration. It also supplies its list as the tab's view
 * through TabViewProvider.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.personcenter.club.data.ClubContactInfo;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;

/**
 * 战队tag页面
 */
public class ClubMainFragment extends FocusMomentFragment implements TabViewProvider {

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.club_main_fragment_layout;
    }

    @Override
    protected MomentFeedAdapter2 createAdapter(int feedType) {
        // The adapter receives the same params object that updateClubId fills in on the next line.
        ClubMainFeedAdapter adapter2 = new ClubMainFeedAdapter(getActivity(), recyclerView,params);
        updateClubId();
        ClubItemDecoration itemDecoration = new ClubItemDecoration(getContext(),AppResources.Drawable2.feed_shape_recycleview_divider,AppResources.Drawable2.shape_recycleview_divider);
        // Expects at least one decoration already on the list and removes the first one before
        // adding the club decoration, so only one divider set draws.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(itemDecoration);
        return adapter2;
    }


    /**
     * Club type 1 parses owner data and also sets momentIncomeType to 7; type 2 parses member data
     * and leaves momentIncomeType as it was. Any other type changes nothing.
     */
    private void updateClubId(){
        AppContactManager manager =  AppContactManager.getInstance();
        AppContact appContact = manager.getAppContact(params.friendUserId);
        ClubContactInfo clubInfo = null;
        if(appContact.f_clubType == 1) {
            clubInfo = ClubContactInfo.parseOwerInfo(appContact.f_clubinfo, params.friendUserId);
            params.momentIncomeType = 7;
        }else if(appContact.f_clubType == 2) {
            clubInfo = ClubContactInfo.parseMemberInfo(appContact.f_clubinfo, params.friendUserId);
        }
        if(clubInfo != null){
            params.clubid = clubInfo.cludid;
        }
    }

    @Override
    public View getTabView() {
        // Looks the list up in the content view when one exists and falls back to the recyclerView
        // field otherwise.
        View view = getContentView();
        return view != null ? view.findViewById(AppResources.ViewIds.moment_recyclerview):recyclerView;
    }
}
