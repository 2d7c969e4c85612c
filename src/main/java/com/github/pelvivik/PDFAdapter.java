/*
 * Feeds a pager one view per page. Each page is inflated from a layout, filled with the bitmap the
 * IShowPage listener returns for that position, and added to the container. It is removed again
 * when the pager discards it.
 */
package com.github.pelvivik;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PDFAdapter extends PagerAdapter {
    private Context context;
    private IShowPage listener;
    private int page_count;

    /**
     * page_count alone sets getCount, so the pager only asks the listener for positions 0 to
     * page_count minus 1.
     */
    public PDFAdapter(Context context, IShowPage listener, int page_count) {
        this.context = context;
        this.listener = listener;
        this.page_count = page_count;
    }

    @Override
    public int getCount() {
        return page_count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.each_page, container, false);
        PDFZoomImageView img = v.findViewById(R.id.image);
        // The listener is asked for the bitmap on every instantiation, so a page that is scrolled
        // away and back is rendered again.
        Bitmap page = listener.showPage(position);
        img.setImageBitmap(page);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((LinearLayout) object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
