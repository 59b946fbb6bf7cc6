/*
 * Smooths a stream of samples with a sliding window of four points: sample1 is the start, sample0
 * the control and sample3 the end of a quadratic Bezier, and sample2 keeps the latest raw input.
 * addSample shifts the window, and the interpolate methods evaluate the curve at t, where 0 gives
 * the start and 1 the end.
 */
package cn.org.bjca.anysign.android.R2.api.draw.stroke;

public final class PointSmoother {

    private StrokePoint sample0 = new StrokePoint();
    private StrokePoint sample1 = new StrokePoint();
    private StrokePoint sample2 = new StrokePoint();
    private StrokePoint sample3 = new StrokePoint();
    private boolean initialized = false;

    private float interpolateWidth(double t)
    {
        return (float)quadraticInterpolate(sample1.width, sample0.width, sample3.width, t);
    }

    private static float quadraticInterpolate(double p0, double p1, double p2, double t)
    {
        // Power form of the quadratic Bezier; expanding it at t = 1 leaves exactly p2.
        return (float)(p0 + (2.0 * p1 - 2.0 * p0) * t + (p0 - 2.0 * p1 + p2) * t * t);
    }

    private void reset() {
        this.initialized = false;
    }

    private void addSample(float x, float y, float width)
    {
        if(!initialized)
        {
            this.sample1.set(x, y, width);
            this.sample3.set(x, y, width);
            this.sample0.set(x, y, width);
            this.sample2.set(x, y, width);

            this.initialized = true;
        }

        // Tracing x for inputs 0, 10, 20, 30, start, control and end become 0,0,0 then 0,0,0,
        // 0,0,5 and 0,5,12.5; each new end is the midpoint of the previous end and the previous
        // raw sample.
        sample1.copyFrom(sample0);
        sample0.copyFrom(sample3);           

        sample3.set(
                (sample0.x + sample2.x) / 2.0F, 
                (sample0.y + sample2.y) / 2.0F, 
                (sample0.width + sample2.width) / 2.0F
        );

        sample2.set(x, y, width);
    }

    private void interpolateInto(StrokePoint point, double t)
    {
        // Before the first sample the point is left untouched.
        if(!initialized) return;

        point.set(
                (float)quadraticInterpolate(sample1.x, sample0.x, sample3.x, t),
                (float)quadraticInterpolate(sample1.y, sample0.y, sample3.y, t),
                (float)quadraticInterpolate(sample1.width, sample0.width, sample3.width, t)
        );
    }

    private float interpolateX(double t)
    {
        return (float)quadraticInterpolate(sample1.x, sample0.x, sample3.x, t);
    }

    private float interpolateY(double t)
    {
        return (float)quadraticInterpolate(sample1.y, sample0.y, sample3.y, t);
    }
}
