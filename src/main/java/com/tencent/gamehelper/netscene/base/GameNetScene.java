/*
 * Builds the form-encoded request body shared by the app's protocol scenes and logs traffic in
 * debug mode. buildRequestDatas layers four parameter sources into one map: device and account
 * defaults from buildCommonParams, the HeaderProvider's common params, its per-cmd params, then
 * the subclass's getRequestParams. A later source overwrites an earlier one on the same key. The
 * map is then written as key=value pairs joined by '&'. doScene hands the scene to SceneCenter for
 * sending, and statistic adds a debug log of the decoded response after the parent's handling.
 */
package com.tencent.gamehelper.netscene.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bible.utils.AppVersionUtils;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.common.log.TLog;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.netscene.AccountProvider2;
import com.tencent.gamehelper.netscene.AppInfoProvider;
import com.tencent.gamehelper.netscene.ClientInfoProvider;
import com.tencent.gamehelper.netscene.HeaderProvider;
import com.tencent.gamehelper.netscene.LanguageProvider;
import com.tencent.gamehelper.netscene.NetSceneManager;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.mid.api.MidService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class GameNetScene<ResponseDataType> extends NetScene<byte[], ResponseDataType>
{
	public static final String GH_ZIP_HEADER = "GH-gzip";
	private final static String REQUEST_LOG = "GHPNetScene";
	public static final String HTTP_REQ_ENTITY_MERGE = "=";
	public static final String HTTP_REQ_ENTITY_JOIN = "&";

    @Override
    public byte[] buildRequestDatas() {
		Map<String, Object> params = buildCommonParams();
		if (params == null) {
			// An overriding buildCommonParams may return null; an empty map keeps the merging
			// below working.
			params = new HashMap<>();
		}

		HeaderProvider headerProvider = NetSceneManager.getHeaderProvider();
		if (headerProvider != null) {
			Map<String, Object> tmpParams = headerProvider.getCommonParams();
			if (tmpParams != null) {
				params.putAll(tmpParams);
			}
			tmpParams = headerProvider.getCmdParams(getCmd());
			if (tmpParams != null) {
				params.putAll(tmpParams);
			}
		}

		Map<String, Object> mParams = getRequestParams();
		if (mParams != null) {
			params.putAll(mParams);
		}

		byte[] requestBody = null;
		// With no parameters at all the body stays null instead of becoming an empty array.
		if (!params.isEmpty()) {
			StringBuilder buffer = getFormDataStringBuilder(params);
			requestBody = buffer.toString().getBytes();
		}
		if (DebugUtil.isDebugMode(NetSceneManager.getContext())) {
			TLog.i(REQUEST_LOG, String.format("[SeqNo:%d] [Cmd:%s] Send Request to url:%s with params : \n%s", getSeqNo(), getCmd(), getUrl(), MapParamUtil.format(params, null)));
		}
        return requestBody;
    }

	/**
	 * Pairs with a null key or null value are dropped, and each kept pair is followed by '&', so
	 * the result ends with one. Pair order is the map's iteration order. For example {a=1, b="x
	 * y"} gives a=1&b=x+y& or b=x+y&a=1&, since URLEncoder turns a space into '+'.
	 */
	public static StringBuilder getFormDataStringBuilder(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, Object>> entrySet = params.entrySet();
		for (Map.Entry<String, Object> entry : entrySet) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (key != null && value != null) {
				sb.append(key).append(HTTP_REQ_ENTITY_MERGE).append(getUrlEncodeValue(value.toString())).append(HTTP_REQ_ENTITY_JOIN);
			}
		}
		return sb;
	}

	/**
	 * 对参数值做urlencode，UTF-8编码失败时退回默认编码，做容错处理
	 */
	protected static String getUrlEncodeValue(String sourceValue) {
		// Null is treated as an empty value rather than throwing.
		if (sourceValue == null) {
			sourceValue = "";
		}
		String resultValue;
		try {
			resultValue = URLEncoder.encode(sourceValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The one-argument encode uses the platform default charset, so non-ASCII text can
			// come out differently from UTF-8 on this path.
			resultValue = URLEncoder.encode(sourceValue);
		}
		return resultValue;
	}

	/**
	 * 请求时一些公用的参数。
	 */
	protected Map<String, Object> buildCommonParams() {
		// Values are read fresh on every call, so cRand and the network fields reflect the moment
		// the body is built.
		Context ctx = NetSceneManager.getContext();
		Map<String, Object> params = new HashMap<>();
		params.put("cDeviceId", MidService.getMid(ctx));
		params.put("cDeviceImei", DeviceUtils.getImei(ctx));
		params.put("cDeviceMac", DeviceUtils.getMac(ctx));
		// 设备像素密度
		params.put("cDevicePPI",DeviceUtils.getDensityDpi(ctx));
		// 设备的分辨率宽
		params.put("cDeviceScreenWidth",DeviceUtils.getScreenWidth(ctx));
		// 设备的分辨率高
		params.put("cDeviceScreenHeight", DeviceUtils.getScreenHeight(ctx));
		// 设备型号
		params.put("cDeviceModel", Build.MODEL);
		// 设备内存信息
		params.put("cDeviceMem",DeviceUtils.getTotalMemory());
		// 设备的CPU信息
		params.put("cDeviceCPU", Build.CPU_ABI + "$" + Build.CPU_ABI2);
		// 客户端版本号
		params.put("cClientVersionName", AppVersionUtils.getVersionName(ctx));
		params.put("cClientVersionCode", AppVersionUtils.getVersionCode(ctx));
		NetworkUtil.NetworkInfo info = NetworkUtil.getNetworkInfo(ctx);
		if (info != null) {
			// Type 4 is sent as WIFI with an empty operator, and types 1, 2 and 3 as 2G, 3G and 4G
			// with the operator name. Any other type adds neither cDeviceNet nor cDeviceSP, while
			// a null info is sent as unknown with the operator.
			switch (info.type) {
			case 4:
				params.put("cDeviceNet", "WIFI");
				params.put("cDeviceSP", "");
				break;
			case 1:
				params.put("cDeviceNet", "2G");
				params.put("cDeviceSP", NetworkUtil.getOperator(ctx));
				break;
			case 2:
				params.put("cDeviceNet", "3G");
				params.put("cDeviceSP", NetworkUtil.getOperator(ctx));
				break;
			case 3:
				params.put("cDeviceNet", "4G");
				params.put("cDeviceSP", NetworkUtil.getOperator(ctx));
				break;
			}
		} else {
			params.put("cDeviceNet", "unknown");
			params.put("cDeviceSP", NetworkUtil.getOperator(ctx));
		}
		// 渠道id
		AppInfoProvider appInfoProvider = NetSceneManager.getAppInfoProvider();
		if (appInfoProvider != null) {
			params.put("cChannelId", appInfoProvider.getChannelId());
		}

		ClientInfoProvider clientInfoProvider = NetSceneManager.getClientInfoProvider();
		if (clientInfoProvider != null) {
			// 游戏id
			params.put("cGameId", clientInfoProvider.getGameId());
			// 当前游戏id
			params.put("cCurrentGameId", clientInfoProvider.getCurrentGameId());
		} else {
			// Without a ClientInfoProvider both game ids are sent as 0, so the keys are still
			// present.
			params.put("cGameId", 0);
			params.put("cCurrentGameId", 0);
		}

		AccountProvider2 accountProvider = NetSceneManager.getAccountProvider2();
		if (accountProvider != null) {
			// 用户id/用户token
			params.put("userId", accountProvider.getUserId());
			params.put("token", accountProvider.getToken());
			// cSkey is added only when the account has a non-empty skey; userId and token are
			// always sent, as empty strings when there is no account provider.
			String sKey = accountProvider.getSkey();
			if (!TextUtils.isEmpty(sKey)) {
				params.put("cSkey", sKey);
			}
		} else {
			params.put("userId", "");
			params.put("token", "");
		}
		// 带入lang参数
		LanguageProvider languageProvider = NetSceneManager.getLanguageProvider();
		// lang is left out entirely when no provider or no language is set.
		if (languageProvider != null && !TextUtils.isEmpty(languageProvider.getLang())) {
			params.put("lang", languageProvider.getLang());
		}
		params.put("cSystem", "android");
		params.put("cSystemVersionCode", String.valueOf(Build.VERSION.SDK_INT));
		params.put("cSystemVersionName", Build.VERSION.RELEASE);
		// 随机数，取当前时间戳
		params.put("cRand", System.currentTimeMillis());
		// 设置客户端接收http包时响应压缩
		params.put("cGzip", 1);

		// cGzip=1 asks for a compressed reply; EncryptedNetScene decompresses only when the reply
		// carries the GH-gzip header.
		return params;
	}

	@Override
	protected void statistic(ProtocolResponse response, String encryptErrorCode, String msg) {
		super.statistic(response, encryptErrorCode, msg);
		if (DebugUtil.isDebugMode(NetSceneManager.getContext())) {
			Object realData = response.getData();
			// Map payloads are formatted through MapParamUtil, anything else goes through
			// toString, and a missing payload prints as null.
			String printData = realData instanceof Map ? MapParamUtil.format((Map) realData, null) : (realData != null ? realData.toString() : "null");
			TLog.i(REQUEST_LOG, String.format("[SeqNo:%d] [Cmd:%s] Receive response  : \n%s", getSeqNo(), getCmd(), printData));
		}
	}

	public void doScene() {
		SceneCenter.getInstance().send(this);
	}

	protected abstract Map<String, Object> getRequestParams();
}
