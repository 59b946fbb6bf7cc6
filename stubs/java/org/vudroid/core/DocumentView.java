/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central.
 * Shows the pages of the opened document one under another in a scrolling view, each page as its
 * text on a white sheet.
 */
package org.vudroid.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;

import java.io.IOException;

public class DocumentView extends ScrollView {
    private final LinearLayout pages;
    private DecodeService decodeService;
    private int firstPage;

    /**
     * The three models are ignored here, whereas vudroid's DocumentView keeps them and uses them
     * for zoom, decoding progress and the current page.
     */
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
            final View target = pages.getChildAt(page);
            post(new Runnable() {
                public void run() {
                    scrollTo(0, target.getTop());
                }
            });
        }
    }

    /** Puts every page of the document into the view. */
    public void showDocument() throws IOException {
        pages.removeAllViews();
        for (int i = 0; i < decodeService.getPageCount(); i++) {
            TextView sheet = new TextView(getContext());
            sheet.setBackgroundColor(Color.WHITE);
            sheet.setTextColor(Color.BLACK);
            sheet.setPadding(40, 40, 40, 40);
            sheet.setText(decodeService.decodePage(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 8;
            pages.addView(sheet, params);
        }
        goToPage(firstPage);
    }
}
