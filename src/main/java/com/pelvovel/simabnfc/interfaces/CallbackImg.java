/*
 * One callback for an image click, receiving the index as text.
 */
package com.pelvovel.simabnfc.interfaces;

public interface CallbackImg {
     void imgClick(String index);
}
