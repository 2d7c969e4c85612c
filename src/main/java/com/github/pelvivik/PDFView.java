/*
 * Builds the Intent that opens PDFViewActivity: with keeps the starting activity, setfilepath
 * keeps the path, and start sends that path as the EXTRA_FILE_PATH extra.
 */
package com.github.pelvivik;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a local PDF file in PDFViewActivity: PDFView.with(activity).setfilepath(path).start().
 */
public class PDFView {
    private Activity activity;
    private String filepath;

    private PDFView(Activity activity) {
        this.activity = activity;
    }

    public static PDFView with(Activity activity) {
        return new PDFView(activity);
    }

    public PDFView setfilepath(String filepath) {
        this.filepath = filepath;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, PDFViewActivity.class);
        // If setfilepath was never called, this extra carries null.
        intent.putExtra(PDFViewActivity.EXTRA_FILE_PATH, filepath);
        activity.startActivity(intent);
    }
}
