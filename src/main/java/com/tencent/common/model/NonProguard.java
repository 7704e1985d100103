package com.tencent.common.model;

/** Marks a class whose members are read by name (reflection, JSON) and so must keep their names. */
public interface NonProguard {
}
