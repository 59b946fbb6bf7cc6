/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central.
 * Gives the pages of a local PDF file, as their text, through the codec context.
 */
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.File;
import java.io.IOException;

public class DecodeServiceBase implements DecodeService {
    private final PdfContext codecContext;

    public DecodeServiceBase(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    /**
     * This stub ignores the resolver, whereas vudroid's DecodeServiceBase passes it on to its
     * codec context.
     */
    @Override
    public void setContentResolver(ContentResolver contentResolver) {
    }

    /**
     * This stub ignores the view, whereas vudroid keeps it to size the decoded pages.
     */
    @Override
    public void setContainerView(View containerView) {
    }

    @Override
    public void open(Uri fileUri) throws IOException {
        codecContext.openDocument(new File(fileUri.getPath()));
    }

    @Override
    public int getPageCount() {
        return codecContext.getPageCount();
    }

    @Override
    public String decodePage(int index) throws IOException {
        return codecContext.pageText(index);
    }

    @Override
    public void recycle() {
        codecContext.recycle();
    }
}
