/*
 * Single callback handing a TagUtil instance back to the implementer.
 */
package com.pelvovel.simabnfc.interfaces;

import com.pelvovel.simabnfc.utils.TagUtil;

public interface ShomareCallBack {
    void callBack(TagUtil tagUtil);
}
