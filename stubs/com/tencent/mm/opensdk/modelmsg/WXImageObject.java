// Stand-in for the WeChat open SDK (sign-in and share service): a shared image.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
