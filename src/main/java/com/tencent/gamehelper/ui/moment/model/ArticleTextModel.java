package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;
import java.util.List;

/** A text block of an article, with the topics its text links. */
public class ArticleTextModel extends ArticleBlock {
    public String content;
    public List<TopicItem> topics = new ArrayList<>();
}
