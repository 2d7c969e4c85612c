/*
 * Single callback reporting the chosen picture source as an int.
 */
package com.pelvovel.simabnfc.interfaces;

public interface CallbackChosenPicture {

     void onMethodCallbackChosenpicture(int pictureSource);
}
