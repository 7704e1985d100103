package com.tencent.gamehelper.netscene;

import java.util.Map;

/**
 * Extra parameters and headers added to every scene.
 */
public interface HeaderProvider {
    Map<String, Object> getCommonParams();

    Map<String, Object> getCmdParams(String cmd);

    Map<String, String> getHeaders();
}
