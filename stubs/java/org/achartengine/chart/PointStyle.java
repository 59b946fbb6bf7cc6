/*
 * Stand-in for the achartengine chart library (org.achartengine.*, not on Maven Central):
 * the mark drawn at each point of a line series.
 */
package org.achartengine.chart;

/**
 * achartengine also has X, CIRCLE, TRIANGLE, SQUARE and DIAMOND; this stub has only POINT.
 */
public enum PointStyle {
	/** a dot of the renderer's point size */
	POINT
}
