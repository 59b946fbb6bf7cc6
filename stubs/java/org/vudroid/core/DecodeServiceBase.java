/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central.
 * Decodes the pages of a local PDF file through the codec context.
 */
package org.vudroid.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.File;
import java.io.IOException;

public class DecodeServiceBase implements DecodeService {
    private final PdfContext codecContext;
    private View containerView;

    public DecodeServiceBase(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
    }

    @Override
    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    @Override
    public void open(Uri fileUri) throws IOException {
        codecContext.openDocument(new File(fileUri.getPath()));
    }

    @Override
    public int getPageCount() {
        return codecContext.getPageCount();
    }

    /** Renders a page as wide as the container view (or the screen before it is laid out). */
    @Override
    public Bitmap decodePage(int index) {
        int width = containerView.getWidth() > 0 ? containerView.getWidth()
                : containerView.getResources().getDisplayMetrics().widthPixels;
        return codecContext.renderPage(index, width);
    }
}
