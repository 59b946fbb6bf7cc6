/*
 * Mutable sample of position, stroke width and time that the smoother and the renderer update in
 * place. copyFrom moves only x, y and width, so time changes only through constructors and the
 * setters that take it.
 */
package cn.org.bjca.anysign.android.R2.api.draw.stroke;

public final class StrokePoint {
	public float width = 0.0F;
	public float x = 0.0F;
	public float y = 0.0F;
	/**
	 * SignatureView passes the event's down time here, in milliseconds.
	 */
	public long time = 0L;
	
	public StrokePoint() {
	}

	private StrokePoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	private StrokePoint(float x, float y, long time) {
		this.x = x;
		this.y = y;
		this.time = time;
	}

	public StrokePoint(float x, float y, long time, float width) {
		this.x = x;
		this.y = y;
		this.time = time;
		this.width = width;
	}

	private StrokePoint(StrokePoint other) {
		this.x = other.x;
		this.y = other.y;
		this.time = other.time;
		this.width = other.width;
	}

	private void set(float x, float y, long time) {
		this.x = x;
		this.y = y;
		this.time = time;
	}
	
	/**
	 * Leaves time as it was.
	 */
	public final void set(float x, float y, float width) {
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public final void set(float x, float y, long time, float width) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.time = time;
	}

	public final void copyFrom(StrokePoint other) {
		this.x = other.x;
		this.y = other.y;
		this.width = other.width;
	}
}
