package com.github.pelvivik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF file named by the EXTRA_FILE_PATH extra, one page per pager page. Each page is
 * rendered to the screen width when PDFAdapter asks for it. A file that cannot be opened as a PDF
 * closes the viewer.
 */
public class PDFViewActivity extends Activity implements IShowPage {
    public static final String EXTRA_FILE_PATH = "filepath";
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filepath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(filepath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            finish();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PDFAdapter(this, this, renderer.getPageCount()));
        setContentView(pager);
    }

    @Override
    public Bitmap showPage(int position) {
        PdfRenderer.Page page = renderer.openPage(position);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = width * page.getHeight() / page.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the renderer also closes its file descriptor.
        if (renderer != null) {
            renderer.close();
        }
    }
}
