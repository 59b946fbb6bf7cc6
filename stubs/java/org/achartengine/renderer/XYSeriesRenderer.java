/*
 * Stand-in for the achartengine chart library (org.achartengine.*, not on Maven Central):
 * how one line series is drawn (point style, line width, fills).
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle pointStyle = PointStyle.POINT;
	private float lineWidth = 1;
	private final List<FillOutsideLine> fills = new ArrayList<FillOutsideLine>();

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public void addFillOutsideLine(FillOutsideLine fill) {
		fills.add(fill);
	}

	public List<FillOutsideLine> getFillOutsideLines() {
		return fills;
	}

	/** A colour filled between the line and the X axis. */
	public static class FillOutsideLine {
		/**
		 * achartengine's Type also has NONE, BOUNDS_BELOW, BOUNDS_ABOVE, BELOW and ABOVE, but this
		 * stub offers BOUNDS_ALL only.
		 */
		public enum Type {
			/** Fill between the line and the X axis on both sides of it. */
			BOUNDS_ALL
		}

		private final Type type;
		private int color;

		public FillOutsideLine(Type type) {
			this.type = type;
		}

		public Type getType() {
			return type;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}
	}
}
