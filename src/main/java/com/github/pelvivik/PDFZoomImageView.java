package com.github.pelvivik;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of one page in each_page.xml.
 */
public class PDFZoomImageView extends ImageView {

    public PDFZoomImageView(Context context) {
        super(context);
    }

    public PDFZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
