package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos): the client's settings.
 */
public class COSClientConfig {
    private COSEndPoint endPoint = COSEndPoint.COS_GZ;

    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public COSEndPoint getEndPoint() {
        return endPoint;
    }
}
