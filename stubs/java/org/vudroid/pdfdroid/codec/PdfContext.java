/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*): its native PDF codec context. Here
 * the pages are rendered by android.graphics.pdf.PdfRenderer.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PdfContext {
    private PdfRenderer renderer;

    /** Opens the PDF file; a file that is not a PDF throws IOException. */
    public void openDocument(File file) throws IOException {
        renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /** Renders one page at the given width, keeping its aspect ratio. */
    public Bitmap renderPage(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int height = Math.max(1, page.getHeight() * width / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }
}
