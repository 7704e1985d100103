package com.tencent.common.log;

/** Log levels of {@link TLog}, lowest first: a message is written when its level is at least the set one. */
public enum Level {
    ALL, VERBOSE, DEBUG, INFO, WARN, ERROR
}
