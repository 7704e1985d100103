package com.tencent.gamehelper.model;

/** An image picked for upload: its place in the pick, its file and the file to upload. */
public class CompressImg {
    public int position;
    public String srcPath;
    public boolean isGif;
    /** The file to upload: the compressed copy, or the source itself. */
    public String outPath;
    public int width;
    public int height;
}
