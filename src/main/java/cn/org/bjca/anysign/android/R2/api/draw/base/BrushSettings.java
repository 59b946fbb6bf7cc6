/*
 * Declares a brush contract with start, stop, reset and an enabled state plus a bitmap result,
 * along with width and opacity constants and a nested BrushSize holder of width, height and depth.
 */
package cn.org.bjca.anysign.android.R2.api.draw.base;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.draw.crypto.RsaCipher;

public interface BrushSettings {
    int DEFAULT_WIDTH = 40;
    int ERASER_WIDTH = 25;
    int MAX_OPACITY = 99;

    Bitmap getBitmap();

    boolean isEnabled();

    void reset();

    void start();

    void stop();

    class BrushSize {
        public int height;
        public int width;
        public int depth;

        public BrushSize() {
        }

        public BrushSize(int width, int height, int depth) {
            super();
            this.height = height;
            this.width = width;
            this.depth = depth;
        }

        /**
         * The name is compared ignoring case, so "rsa" also yields a new RsaCipher; any other name
         * returns null, and a null name throws NullPointerException.
         */
        public static RsaCipher forAlgorithm(String algorithm) {
            if (algorithm.equalsIgnoreCase("RSA")) {
                return new RsaCipher();
            }
            return null;
        }
    }
}
