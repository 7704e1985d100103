package com.tencent.gamehelper.model;

import java.io.Serializable;

/** A medal shown beside a user's name. */
public class MedalInfo implements Serializable {
    public String medalIcon;
    public String medalDesc;
}
