/*
 * A PlayerView whose overlay is either a simple or a full info layout, swapped by the inherited
 * showSimpleLayout and showFullLayout hooks. Each swap releases and removes the other layout,
 * looks up its own by view id, and builds and adds one only if none is found, so repeated calls do
 * not stack views. A newly built layout replaces the inherited controlListener with its own.
 * updateContact, resumeInfo and pauseInfo forward to whichever layout is currently attached.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.resources.video.AppResource;
import com.tencent.gamehelper.video.uicontroller.InfoUIFullLayout;
import com.tencent.gamehelper.video.uicontroller.InfoUISimpleLayout;

public class PlayerInfoView extends PlayerView {
    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void showSimpleLayout() {
        // Layouts are found by fixed ids, so these methods attach at most one of each.
        InfoUIFullLayout fullLayout = (InfoUIFullLayout) findViewById(AppResource.ViewIds.video_full_id);
        if(fullLayout!=null){
            fullLayout.release();
            removeView(fullLayout);
        }
        InfoUISimpleLayout simpleLayout = (InfoUISimpleLayout) findViewById(AppResource.ViewIds.video_simple_id);
        if(simpleLayout==null){
            simpleLayout = new InfoUISimpleLayout(getContext(),config,playerController);
            simpleLayout.setId(AppResource.ViewIds.video_simple_id);
            simpleLayout.setCallback(callback);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            simpleLayout.setLayoutParams(params);
            // controlListener changes only when a layout is newly built; if the simple layout
            // already exists, the previous listener stays.
            controlListener = simpleLayout.getControlListener();
            // INVISIBLE hides the top bar while it still takes up its space.
            if (hideTop){
                simpleLayout.findViewById(AppResource.ViewIds.live_simple_top).setVisibility(INVISIBLE);
            }
            addView(simpleLayout);
        }

    }

    @Override
    protected void showFullLayout() {
        InfoUISimpleLayout simpleLayout = (InfoUISimpleLayout) findViewById(AppResource.ViewIds.video_simple_id);
        if(simpleLayout!=null){
            simpleLayout.release();
            removeView(simpleLayout);
        }
        InfoUIFullLayout fullLayout = (InfoUIFullLayout) findViewById(AppResource.ViewIds.video_full_id);
        if(fullLayout==null){
            fullLayout = new InfoUIFullLayout(getContext(),config,playerController);
            fullLayout.setId(AppResource.ViewIds.video_full_id);
            fullLayout.setCallback(callback);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            fullLayout.setLayoutParams(params);
            // As in the simple case, the listener is replaced only on creation.
            controlListener = fullLayout.getControlListener();
            addView(fullLayout);
        }
    }


    public void updateContact(Contact contact){
        InfoUIFullLayout fullLayout = (InfoUIFullLayout) findViewById(AppResource.ViewIds.video_full_id);
        if(fullLayout!=null){
            // The full layout refreshes through updateInfo and does not receive the contact; only
            // the simple layout is given it.
            fullLayout.updateInfo();
        }
        InfoUISimpleLayout simpleLayout = (InfoUISimpleLayout) findViewById(AppResource.ViewIds.video_simple_id);
        if(simpleLayout!=null){
            simpleLayout.setContact(contact);
        }
    }

    public void resumeInfo(){
        InfoUIFullLayout fullLayout = (InfoUIFullLayout) findViewById(AppResource.ViewIds.video_full_id);
        if(fullLayout!=null){
        }
        InfoUISimpleLayout simpleLayout = (InfoUISimpleLayout) findViewById(AppResource.ViewIds.video_simple_id);
        if(simpleLayout!=null){
            // The simple layout re-syncs its silence state on resume.
            simpleLayout.syncSilenceState();
        }
    }

    public void pauseInfo(){
        InfoUIFullLayout fullLayout = (InfoUIFullLayout) findViewById(AppResource.ViewIds.video_full_id);
        if(fullLayout!=null){

        }
        InfoUISimpleLayout simpleLayout = (InfoUISimpleLayout) findViewById(AppResource.ViewIds.video_simple_id);
        if(simpleLayout!=null){
            // The simple layout resets its silence button on pause.
            simpleLayout.resetSilenceBtn();
        }
    }
}
