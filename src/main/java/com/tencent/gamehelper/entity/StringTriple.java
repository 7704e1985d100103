/*
 * Groups three independent string values in public fields, each null until assigned.
 */
package com.tencent.gamehelper.entity;

/**
 * 字符串三元组
 *
 */
public class StringTriple {
    public String firstValue;
    public String secondValue;
    public String thirdValue;
}
