package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*): an image message element with its stored sizes.
 */
public class TIMImageElem {
    private final List<TIMImage> images = new ArrayList<>();
    private String path = "";

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void addImage(TIMImage image) {
        images.add(image);
    }

    public List<TIMImage> getImageList() {
        return images;
    }
}
