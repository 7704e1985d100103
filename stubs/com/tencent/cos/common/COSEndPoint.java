package com.tencent.cos.common;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos): the storage regions.
 */
public enum COSEndPoint {
    COS_GZ, COS_TJ, COS_SH, COS_SGP
}
