package com.tencent.gamehelper.ui.personhomepage.entity;

/** Text a person page shows on a card until the card's data arrives. */
public class PendingContent {
    public String pendingText;
    /** The card must be bound again from its data. */
    public boolean needReset;
}
