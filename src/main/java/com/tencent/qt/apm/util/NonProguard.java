package com.tencent.qt.apm.util;

/** Marks a class whose members are read by name (JSON) and so must keep their names. */
public interface NonProguard {
}
