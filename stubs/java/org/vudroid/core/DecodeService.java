/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central.
 */
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

public interface DecodeService {
    void setContentResolver(ContentResolver contentResolver);

    void setContainerView(View containerView);

    void open(Uri fileUri) throws IOException;

    int getPageCount();

    /**
     * Here the page comes back at once as a String, whereas vudroid's decodePage returns nothing
     * and hands a rendered bitmap to a callback.
     */
    String decodePage(int index) throws IOException;

    void recycle();
}
