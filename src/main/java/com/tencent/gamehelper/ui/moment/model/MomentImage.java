package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;

/** One tile of the publish page's image grid: a local image path, or the trailing "add" tile. */
public class MomentImage implements Serializable {
    public String id;
    /** Local file path of the image ("" for the add tile). */
    public String image;
    public boolean isAddView;
    public boolean isGif;
    /** The tile's place in the grid, written when the grid binds it. */
    public int position;

    public MomentImage(String id, String image) {
        this.id = id;
        this.image = image;
    }
}
