package com.tencent.common.util.collection;

/** The map readers of {@link com.tencent.common.util.map.MapParamUtil} under this package's name. */
public final class MapParamUtil extends com.tencent.common.util.map.MapParamUtil {
    private MapParamUtil() {
    }
}
