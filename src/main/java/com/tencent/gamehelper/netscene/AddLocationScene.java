/*
 * Reports a latitude/longitude pair to the /user/addlocation command, optionally with a source tag
 * and a full address breakdown. Each constructor reads the platform login once and fills the
 * params map. getRequestParams hands back that same map instance, and onNetEnd only reacts to
 * failure.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报用户位置
 */
public class AddLocationScene extends DeprecatedNetScene {

    /**
     * Request body: only what a constructor puts here is sent, and no key is ever removed.
     */
    Map<String, Object> params = new HashMap<>();
    public AddLocationScene(double latitude,double longitude){

        // The accessToken, not a numeric id, is sent under the userId key; because it is read at
        // construction, a later account switch does not change this request.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
    }

    public AddLocationScene(final double latitude, final double longitude, String from) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("from", from);
    }

    /**
     * Adds the reverse-geocoded fields; poiLatitude and poiLongitude travel as doubles beside the
     * raw position, and null Strings are put into the map as they are.
     */
    public AddLocationScene(final double latitude, final double longitude, final String nation, final String province, final String city, final String district, final String poiAddress, final double poiLatitude, final double poiLongitude, final String street, final String streetNumber, String from) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("nation", nation);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("poiAddress", poiAddress);
        params.put("poiLatitude", poiLatitude);
        params.put("poiLongitude", poiLongitude);
        params.put("street", street);
        params.put("streetNumber", streetNumber);
        params.put("from", from);
    }

    @Override
    public String getSceneCmd() {
        return "/user/addlocation";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {


        // Success needs both type and code to be 0; anything else shows msg as a toast, and the
        // return is 0 either way.
        if (type == 0 && code == 0) {

        } else {
            TGTToast.showToast("" + msg);
        }
        return 0;
    }
}
