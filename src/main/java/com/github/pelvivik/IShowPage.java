package com.github.pelvivik;

import android.graphics.Bitmap;

/**
 * Supplies the bitmap of one page for PDFAdapter.
 */
public interface IShowPage {
    Bitmap showPage(int position);
}
