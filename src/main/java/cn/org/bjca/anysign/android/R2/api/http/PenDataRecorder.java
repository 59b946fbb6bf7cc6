/*
 * Appends pen points to a text buffer under the object's lock, so points can be added on one
 * thread while another reads the text or count.
 */
package cn.org.bjca.anysign.android.R2.api.http;

/**
 * Collects the pen track as text, one point per entry "x,y,width,time;". A width of -1 marks the
 * end of a stroke.
 */
public final class PenDataRecorder {
	private final StringBuilder data = new StringBuilder();
	private int pointCount;

	public synchronized void addPoint(int x, int y, int width, long time) {
		data.append(x).append(',').append(y).append(',').append(width).append(',').append(time).append(';');
		// Counts every entry, stroke-end markers included.
		pointCount++;
	}

	public synchronized void clear() {
		data.setLength(0);
		pointCount = 0;
	}

	public synchronized String getData() {
		return data.toString();
	}

	public synchronized int getPointCount() {
		return pointCount;
	}
}
