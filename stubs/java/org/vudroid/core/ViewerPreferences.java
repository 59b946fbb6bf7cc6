/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central.
 * Remembers the documents opened recently.
 */
package org.vudroid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class ViewerPreferences {
    private final SharedPreferences sharedPreferences;

    public ViewerPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("ViewerPreferences", 0);
    }

    public void addRecent(Uri uri) {
        sharedPreferences.edit().putLong("recent:" + uri.toString(), System.currentTimeMillis()).commit();
    }
}
