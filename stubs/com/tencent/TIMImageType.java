package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*): the sizes an uploaded image is kept in.
 */
public enum TIMImageType {
    Original, Thumb, Large
}
