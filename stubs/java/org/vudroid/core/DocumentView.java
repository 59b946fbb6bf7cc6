/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central.
 * Shows the pages of the opened document one under another in a scrolling view.
 */
package org.vudroid.core;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;

public class DocumentView extends ScrollView {
    private final LinearLayout pages;
    private DecodeService decodeService;
    private int firstPage;

    public DocumentView(Context context, ZoomModel zoomModel, DecodingProgressModel progressModel,
            CurrentPageModel currentPageModel) {
        super(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public void setDecodeService(DecodeService decodeService) {
        this.decodeService = decodeService;
    }

    public void goToPage(int page) {
        firstPage = page;
        if (page < pages.getChildCount()) {
            final ImageView target = (ImageView) pages.getChildAt(page);
            post(new Runnable() {
                public void run() {
                    scrollTo(0, target.getTop());
                }
            });
        }
    }

    /** Renders every page of the document into the view. */
    public void showDocument() {
        pages.removeAllViews();
        for (int i = 0; i < decodeService.getPageCount(); i++) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(decodeService.decodePage(i));
            pages.addView(image);
        }
        goToPage(firstPage);
    }
}
