/*
 * Shows one achievement image for the current role, loaded from a RoleHonorScene request.
 * onCreateView, onShow, onRoleInfoUpdated and reloadData all call requestAchieve, and every
 * request shares achieveCallback. The callback moves to the main thread, takes "pic" and "url"
 * from the response's data, loads the image and sets a click handler that opens the URL. roleId,
 * roleCardData, isSelf, isFragmentDestroyed and showErrorToast come from DNFBaseChileFragment.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleHonorScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.utils.RoleWebLauncher;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

/**
 * 个人中心-资料-成就-简易介绍
 */
public class DNFSimpleAchieveChileFragment extends DNFBaseChileFragment {
    private static final String LOG_TAG = "dnfdev|"+DNFSimpleAchieveChileFragment.class.getSimpleName();
    private ImageView achieveImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutIds.fragment_dnf_simple_achieve, container, false);
        achieveImage = (ImageView)root.findViewById(AppResources.ViewIds.iv_simple_achieve);
        // The first request is sent here. onShow, onRoleInfoUpdated and reloadData each send
        // another, and every response sets the image and the click listener again.
        requestAchieve();

        return root;
    }
    @Override
    public void onShow() {
        requestAchieve();
    }

    @Override
    public void onRoleInfoUpdated() {
        requestAchieve();
    }

    @Override
    public void reloadData() {
        requestAchieve();
    }

    private void requestAchieve(){
        // A roleId of 0 sends nothing, so the image stays as the layout inflated it until a later
        // call with a valid id.
        if (roleId == 0){
            TLog.e(LOG_TAG, "role id = 0");
            return;
        }
        RoleHonorScene scene = new RoleHonorScene(roleId);
        scene.setCallback(achieveCallback);
        TLog.d(LOG_TAG, "DNFGetSimpleAchieveScene begin request, roleid="+roleId);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * A single instance serves every request, so overlapping responses each overwrite the image
     * and the listener, and the last one to arrive wins.
     */
    NetSceneCallback achieveCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int errGameCode, String errMsg, JSONObject response, Object scene) {
            // Checked only before posting. The Runnable below does not check again.
            if (DNFSimpleAchieveChileFragment.this.isFragmentDestroyed())
                return;

            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both codes must be 0 to count as success. Any other value shows errMsg as a
                    // toast and leaves the current image and listener in place.
                    if (errCode == 0 && errGameCode == 0){
                        JSONObject data = response.optJSONObject("data");
                        if (data == null){
                            TLog.w(LOG_TAG, "DNFGetSimpleAchieveScene rsp, data is null");
                        }else{
                            TLog.d(LOG_TAG, "DNFGetSimpleAchieveScene rsp, data="+data.toString());
                            // org.json optString returns "" for a missing key, so url and pic are
                            // never null here.
                            final String url = data.optString("url");
                            String pic = data.optString("pic");
                            achieveImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // isSelf selects the launcher. For another player's role,
                                    // roleCardData is passed as well.
                                    if (DNFSimpleAchieveChileFragment.this.isSelf()){
                                        RoleWebLauncher.launchRoleWebViewByUrl(10014, url, roleId);
                                    }else{
                                        RoleWebLauncher.launchRoleFromJson(roleCardData, url, roleId, 10014);
                                    }
                                }
                            });
                            ImageRequests.loadImage(pic, achieveImage);
                        }
                    }else{
                        DNFSimpleAchieveChileFragment.this.showErrorToast(errMsg);
                    }
                }
            });
        }
    };
}
