package com.tencent.honor_img;

/** The auxiliary's switches under the name some callers use; see {@link AuxiliarySwitchStore}. */
public class HonorSwitchPrefs extends AuxiliarySwitchStore {
}
