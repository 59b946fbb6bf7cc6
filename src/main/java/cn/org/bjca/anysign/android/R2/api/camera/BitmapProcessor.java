/*
 * Image filters for a camera picture kept in one Bitmap field. Most filters read the current
 * bitmap into the shared pixels buffer, rewrite that buffer (grayscale instead draws through a
 * color filter), recycle the old bitmap and store the new one, so filters can be chained on one
 * instance and each returns the bitmap the instance now holds. A bitmap handed to the constructor
 * or returned earlier must not be used after the next filter runs, because it gets recycled.
 * Black-and-white thresholding converts to grey with fixed channel weights and picks a global cut
 * with otsuThreshold.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BitmapProcessor {

	/**
	 * Current image; the filters other than splitIntoRows replace it with the bitmap they return
	 * and recycle the previous one.
	 */
	private Bitmap bitmap;

	/**
	 * Scratch buffer of width * height ARGB ints, allocated once in the constructor and reused by
	 * every pixel filter; it only fits while the bitmap keeps its original size, which the filters
	 * here preserve.
	 */
	private int[] pixels;

	/**
	 * Captured at construction and never updated; pixel loops index the buffer as width * row +
	 * column.
	 */
	private int width;

	private int height;
	
	
	/**
	 * Leaves bitmap and pixels null, and every filter dereferences bitmap.
	 */
	public BitmapProcessor(){
		
	}

	public BitmapProcessor(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		pixels = new int[this.width * this.height];
	}
	
	/**
	 * Otsu threshold over grey levels stored as signed bytes: it builds a 256-bin histogram, turns
	 * it into probabilities, and for each candidate i splits levels into 0..i and i+1..255,
	 * scoring wa * wb * (ua - ub)^2. The first i with the strictly largest score wins, and 0 is
	 * returned when no score exceeds 0, as for an image of a single grey level.
	 */
	private static int otsuThreshold(byte[] data, int width, int height) {
		final int grayScale = 256;
		int pixel[] = new int[grayScale];
		float pixelGray[] = new float[grayScale];
		int pixelSum = width * height, threshold = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// Undoes the signed byte cast: a grey of 200 is stored as -56 and maps back to bin
				// 200.
				int pg = (data[i * width + j] >= 0) ? ((int) data[i * width
						+ j])
						: (data[i * width + j] + 256);
				pixel[pg]++;
			}
		}
		for (int i = 0; i < grayScale; i++) {
			pixelGray[i] = ((float) pixel[i]) / pixelSum;
		}

		double wa, wb, ua, ub, deltaTemp, deltaMax = 0;
		for (int i = 0; i < grayScale; i++) {
			wa = wb = ua = ub = 0;
			for (int j = 0; j < grayScale; j++) {
				if (j <= i) {
					wa += pixelGray[j];
					ua += j * pixelGray[j];
				} else {
					wb += pixelGray[j];
					ub += j * pixelGray[j];
				}
			}
			// An empty class has weight 0, so its mean becomes 0 / 0 = NaN; the NaN score fails
			// the comparison below, so that split is never chosen.
			ua = ua / wa;
			ub = ub / wb;
			deltaTemp = (float) (wa * wb * Math.pow((ua - ub), 2));
			if (deltaTemp > deltaMax) {
				deltaMax = deltaTemp;
				threshold = i;
			}
		}
		return threshold;
	}
	
	/**
	 * Otsu variant on ints 0..255 read row by row: each pass counts the first image1_w entries,
	 * then copies the next row (rw entries further on) to the front of imgdata. The array is
	 * overwritten this way and must hold at least image1_h * rw + image1_w values.
	 */
	private int computeThreshold(int[] imgdata, int image1_w, int image1_h,
			int rw) {
		int offset = 0;
		int hist[] = new int[256];
		int wb = 0;
		double max_variance = 0;
		double u = 0, v = 0;
		for (int i = 0; i < image1_h; i++) {
			for (int j = 0; j < image1_w; j++) {
				hist[imgdata[j]]++;
			}
			offset += rw;
			System.arraycopy(imgdata, offset, imgdata, 0, image1_w);
		}
		int total = 0;
		int sum = 0;
		for (int i = 0; i < 256; i++) {
			total += hist[i];
			sum += i * hist[i];
		}
		int threshValue = 0;
		// Candidate i puts levels below i, not i itself, in the foreground, whereas otsuThreshold
		// includes i in the lower class.
		for (int i = 0; i < 256; i++) {
			int wf = 0;
			int sumf = 0;
			// 前景
			for (int j = 0; j < i; j++) {
				wf += hist[j];
				sumf += j * hist[j];
			}
			// 背景
			wb = total - wf;
			// 计算目标和背景的灰度平均值的方差
			u = wf > 0 ? sumf / wf : 0;
			// The class means are integer quotients, so a sum of 7 over 2 pixels gives a mean of
			// 3; the result is the first i with the largest between-class score.
			v = (wb > 0) ? ((sum - sumf) / wb) : 0;
			double variance = (u - v) * (wb * wf * (u - v));
			if (variance > max_variance) {
				max_variance = variance;
				threshValue = i;
			}
		}
		return threshValue;
	}
	
	/**
	 * Same row walk as computeThreshold, but adds the counts into the caller's row1 histogram;
	 * row2 is overwritten the same way and the result is always true.
	 */
	private boolean copyVectorSpin(int[] row2, int imgw, int image1_h, int rw,
			int[] row1) {
		int offset = 0;
		for (int i = 0; i < image1_h; i++) {
			for (int j = 0; j < imgw; j++) {
				row1[row2[j]]++;
			}
			offset += rw;
			System.arraycopy(row2, offset, row2, 0, imgw);
		}
		return true;
	}
	
	/**
	 * Integer mean of the 3x3 block around [i][j], where neighbours outside the grid count as 255;
	 * at corner (0,0) with all real values 0, five missing neighbours give 1275 / 9 = 141.
	 */
	private static int neighborAverage(int[][] purensignal, int i, int j,
			int height, int width) {
		int neighborAverage = 0;
		neighborAverage = purensignal[i][j]; // center
		neighborAverage += (i == 0 ? 255 : purensignal[i - 1][j]); // up
		neighborAverage += (i == 0 || j == 0 ? 255 : purensignal[i - 1][j - 1]); // left-up
		neighborAverage += (i == 0 || j == width - 1 ? 255 : purensignal[i - 1][j + 1]); // right-up
		neighborAverage += (j == 0 ? 255 : purensignal[i][j - 1]); // left
		neighborAverage += (j == width - 1 ? 255 : purensignal[i][j + 1]); // right
		neighborAverage += (i == height - 1 ? 255 : purensignal[i + 1][j]); // down
		neighborAverage += (i == height - 1 || j == 0 ? 255 : purensignal[i + 1][j - 1]); // left-down
		neighborAverage += (i == height - 1 || j == width - 1 ? 255 : purensignal[i + 1][j + 1]); // right-down
		neighborAverage /= 9;
		return neighborAverage;
	}
	
    /**
     * Returns obj unchanged so the check can be used inline; a null throws NullPointerException
     * with no message.
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }
	
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * The destination comes first here, unlike System.arraycopy; length values from srcPos in src
	 * land at index 0 of dst.
	 */
	private static void copyRange(int[] dst, int srcPos, int[] src, int length) {
		System.arraycopy(src, srcPos, dst, 0, length); 
	}
	
	public static void checkState(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}
	
	/**
	 * The isRecycled check avoids recycling twice; afterwards the field is null and the instance
	 * holds no image.
	 */
	private void recycleBitmap() {
		// 释放开始的位图
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Binarises channels separately: grey levels give an Otsu cut, then red, green and blue are
	 * each set to 255 when above that cut and 0 otherwise, keeping alpha, so a pixel can end as
	 * one of eight pure colours rather than only black or white.
	 */
	private Bitmap binarize() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		byte[] pixelsGray = null;
		pixelsGray = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			// Weights 0.229, 0.587 and 0.144 sum to 0.96, so white gives grey 244; values above
			// 127 wrap negative in the byte cast and are restored in otsuThreshold.
			double r = Color.red(pixels[i])*0.229;
			double g = Color.green(pixels[i])*0.587;
			double b = Color.blue(pixels[i])*0.144;
			
			pixelsGray[i] = (byte)(int)(r + g + b);
		}

		// 计算全局阈值
		int globalThreshold = otsuThreshold(pixelsGray, this.width, this.height);

		// 遍历所有像素，对比阈值
		for (int i = 0; i < this.width * this.height; i++) {
			int a = Color.alpha(pixels[i]);
			int r = (Color.red(pixels[i]) > globalThreshold) ? 0xFF : 0x00;
			int g = (Color.green(pixels[i]) > globalThreshold) ? 0xFF : 0x00;
			int b = (Color.blue(pixels[i]) > globalThreshold) ? 0xFF : 0x00;
			int pixel = (a << 24) | (r << 16) | (g << 8) | b;
			pixels[i] = pixel;
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, this.width, this.height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	private Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Forward-difference gradient per channel, |right - centre| + |below - centre| capped at 255:
	 * centre 100, right 180 and below 40 give 80 + 60 = 140. The buffer is rewritten in place, but
	 * only right and lower neighbours are read and those are not yet rewritten, so every value
	 * comes from the input; the one-pixel border keeps its colours.
	 */
	private Bitmap edgeDetect() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int i = 1; i < height - 1; i++) {
			for (int j = 1; j < width - 1; j++) {
				int A = Color.alpha(pixels[width * i + j]);

				int value = 0;

				int pixRC = Color.red(pixels[width * i + j + 1]);
				// Despite the names, pixRU holds the centre pixel and pixRC its right neighbour.
				int pixRU = Color.red(pixels[width * i + j]);
				int pixRD = Color.red(pixels[width * (i + 1) + j]);
				value = Math.abs(pixRC - pixRU) + Math.abs(pixRD - pixRU);
				int R = value;

				int pixGC = Color.green(pixels[width * i + j + 1]);
				int pixGU = Color.green(pixels[width * i + j]);
				int pixGD = Color.green(pixels[width * (i + 1) + j]);
				value = Math.abs(pixGC - pixGU) + Math.abs(pixGD - pixGU);
				int G = value;

				int pixBC = Color.blue(pixels[width * i + j + 1]);
				int pixBU = Color.blue(pixels[width * i + j]);
				int pixBD = Color.blue(pixels[width * (i + 1) + j]);
				value = Math.abs(pixBC - pixBU) + Math.abs(pixBD - pixBU);
				int B = value;

				R = R > 255 ? 255 : R;
				G = G > 255 ? 255 : G;
				B = B > 255 ? 255 : B;

				pixels[width * i + j] = ((A << 24) | (R << 16) | (G << 8) | B);
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * Each channel c becomes 255 - c with alpha kept, so 30 becomes 225 and running it twice
	 * restores the image.
	 */
	private Bitmap invert() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int a = Color.alpha(pixels[width * i + j]);
				int R = Color.red(pixels[width * i + j]);
				int B = Color.blue(pixels[width * i + j]);
				int G = Color.green(pixels[width * i + j]);

				R = 0xFF - R;
				G = 0xFF - G;
				B = 0xFF - B;

				pixels[width * i + j] = ((a << 24) | (R << 16) | (G << 8) | B);
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * Horizontal three-pixel median per channel with the border rows and columns left unchanged.
	 * Because the buffer is rewritten in place moving right, the left neighbour read is the value
	 * already filtered on the previous step.
	 */
	private Bitmap medianFilter() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int i = 1; i < height - 1; i++) {
			for (int j = 1; j < width - 1; j++) {
				int A = Color.alpha(pixels[width * i + j]);

				// The comparison tree below takes the middle of left, centre and right: for 10,
				// 200, 30 it finds 10 < 200, then 200 >= 30 and 10 < 30, and keeps 30.
				int pixRL = Color.red(pixels[width * i + j - 1]);
				int pixRC = Color.red(pixels[width * i + j]);
				int pixRR = Color.red(pixels[width * i + j + 1]);

				int pixGL = Color.green(pixels[width * i + j - 1]);
				int pixGC = Color.green(pixels[width * i + j]);
				int pixGR = Color.green(pixels[width * i + j + 1]);

				int pixBL = Color.blue(pixels[width * i + j - 1]);
				int pixBC = Color.blue(pixels[width * i + j]);
				int pixBR = Color.blue(pixels[width * i + j + 1]);

				// 对红色分量排序
				if (pixRL < pixRC) {
					if (pixRC < pixRR) {
						pixRC = pixRC;
					} else {
						if (pixRL < pixRR) {
							pixRC = pixRR;
						} else {
							pixRC = pixRL;
						}
					}
				} else {
					if (pixRL < pixRR) {
						pixRC = pixRL;
					} else {
						if (pixRC < pixRR) {
							pixRC = pixRR;
						} else {
							pixRC = pixRC;
						}
					}
				}
				// 对绿色分量排序
				if (pixGL < pixGC) {
					if (pixGC < pixGR) {
						pixGC = pixGC;
					} else {
						if (pixGL < pixGR) {
							pixGC = pixGR;
						} else {
							pixGC = pixGL;
						}
					}
				} else {
					if (pixGL < pixGR) {
						pixGC = pixGL;
					} else {
						if (pixGC < pixGR) {
							pixGC = pixGR;
						} else {
							pixGC = pixGC;
						}
					}
				}
				// 对蓝色分量排序
				if (pixBL < pixBC) {
					if (pixBC < pixBR) {
						pixBC = pixBC;
					} else {
						if (pixBL < pixBR) {
							pixBC = pixBR;
						} else {
							pixBC = pixBL;
						}
					}
				} else {
					if (pixBL < pixBR) {
						pixBC = pixBL;
					} else {
						if (pixBC < pixBR) {
							pixBC = pixBR;
						} else {
							pixBC = pixBC;
						}
					}
				}

				pixels[width * i + j] = ((A << 24) | (pixRC << 16)
						| (pixGC << 8) | pixBC);
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * Linear brightening v * 1.1 + 30, truncated and capped at 255: 0 becomes 30, 100 becomes 140,
	 * and 210 gives 261, capped to 255; alpha is kept.
	 */
	private Bitmap brighten() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int i = 0; i < width * height; i++) {
			int a = Color.alpha(pixels[i]);
			int R = Color.red(pixels[i]);
			int G = Color.green(pixels[i]);
			int B = Color.blue(pixels[i]);

			R = (int) (R * 1.1 + 30);
			G = (int) (G * 1.1 + 30);
			B = (int) (B * 1.1 + 30);

			R = R >= 255 ? 255 : R;
			G = G >= 255 ? 255 : G;
			B = B >= 255 ? 255 : B;

			pixels[i] = ((a << 24) | (R << 16) | (G << 8) | B);
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * Finds bands of rows holding opaque white (0xFFFFFFFF) pixels, scanning inner rows and
	 * columns only, crops each band across the full width and returns it scaled to twice its width
	 * and height; the bitmap field is neither replaced nor recycled.
	 */
	private ArrayList<Bitmap> splitIntoRows() {
		ArrayList<Bitmap> result = new ArrayList<Bitmap>();
		List<RowRange> rows = new ArrayList<RowRange>();
		boolean inRow = false;
		boolean notBlank;
		int top = 0;

		for (int j = 1; j < height - 1; j++) {
			notBlank = false;
			for (int i = 1; i < width - 1; i++) {
				if (!inRow && bitmap.getPixel(i, j) == 0xFFFFFFFF) {
					top = j - 2;
					notBlank = true;
					inRow = true;
				} else if (bitmap.getPixel(i, j) == 0xFFFFFFFF) {
					notBlank = true;
				}
			}
			// A band opens on the first row with white and closes on the next row without; white
			// in rows 10 to 14 and none in row 15 gives RowRange(8, 17), a 9-row crop scaled to 18
			// rows.
			if (inRow && !notBlank) {
				rows.add(new RowRange(top, j + 2));
				inRow = false;
			}
		}

		for (RowRange rowRange : rows) {
			Bitmap row = Bitmap.createBitmap(bitmap, 0, rowRange.start,
					bitmap.getWidth(), (rowRange.end - rowRange.start));
			row = Bitmap.createScaledBitmap(row, row.getWidth() << 1,
					row.getHeight() << 1, true);
			result.add(row);
		}
		return result;
	}

	/**
	 * Draws the bitmap through a zero-saturation ColorMatrix onto a new ARGB_8888 bitmap of equal
	 * size and only then recycles the source, since a recycled bitmap cannot be drawn; the size is
	 * unchanged, so width, height and pixels stay valid.
	 */
	public final Bitmap grayscale() {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, paint);
		bitmap.recycle();
		bitmap = bmpGrayscale;
		return bitmap;
	}

	/**
	 * Row interval from splitIntoRows: start is the first cropped row and end - start the crop
	 * height, so end is exclusive.
	 */
	final class RowRange {
		private BitmapProcessor owner;
		public int start;
		public int end;

		public RowRange(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}

	/**
	 * Same grey conversion and Otsu cut as binarize, but decides on the grey level and writes only
	 * opaque white or opaque black, dropping any transparency.
	 */
	public final Bitmap thresholdToBlackWhite() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		byte[] pixelsGray = null;
		pixelsGray = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			double r = Color.red(pixels[i])*0.229;
			double g = Color.green(pixels[i])*0.587;
			double b = Color.blue(pixels[i])*0.144;

			pixelsGray[i] = (byte)(int)(r + g + b);
		}

		// 计算全局阈值
		int globalThreshold = otsuThreshold(pixelsGray, this.width, this.height);

		for (int i = 0; i < pixels.length; i++) {
			// With a cut of 120, grey 200 becomes white and grey 120 black, as the test is
			// strictly greater.
			int p = pixelsGray[i] < 0 ? 256 + pixelsGray[i] : (int)pixelsGray[i];
			if (p > globalThreshold) {
				// 背景为white
				pixels[i] = 0xFFFFFFFF;
			} else {
				// 目标为black
				pixels[i] = 0xFF000000;
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, this.width, this.height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

}
