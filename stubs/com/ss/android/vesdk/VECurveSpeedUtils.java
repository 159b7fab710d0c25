package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VECurveSpeedUtils, maps times through a speed curve.
 * The curve is piecewise linear: pointX are positions (0..1) on the source ("trim") clip and
 * pointY the speeds there; playing ("sequence") time is the integral of 1/speed.
 */
public class VECurveSpeedUtils {

    private static final int STEPS = 1000;
    private final float[] pointX;
    private final float[] pointY;
    private long trimDuration;

    public VECurveSpeedUtils(float[] pointX, float[] pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    private static float speedAt(float[] xs, float[] ys, float x) {
        if (xs == null || ys == null || xs.length == 0) {
            return 1f;
        }
        if (x <= xs[0]) {
            return ys[0];
        }
        for (int i = 1; i < xs.length; i++) {
            if (x <= xs[i]) {
                float t = (x - xs[i - 1]) / Math.max(1e-6f, xs[i] - xs[i - 1]);
                return ys[i - 1] + t * (ys[i] - ys[i - 1]);
            }
        }
        return ys[ys.length - 1];
    }

    /**
     * Source length over playing length, for the whole clip.
     */
    public double getAveCurveSpeed() {
        double seq = 0;
        for (int i = 0; i < STEPS; i++) {
            seq += 1.0 / Math.max(1e-3, speedAt(pointX, pointY, (i + 0.5f) / STEPS)) / STEPS;
        }
        return 1.0 / seq;
    }

    public void setSeqDuration(long trimDuration) {
        this.trimDuration = trimDuration;
    }

    public long mapTrimDeltaToSeqDelta(long trimDelta) {
        if (trimDuration <= 0) {
            return trimDelta;
        }
        double seq = 0;
        int steps = (int) Math.max(1, Math.min(STEPS, trimDelta));
        for (int i = 0; i < steps; i++) {
            float x = (float) ((i + 0.5) * trimDelta / steps / trimDuration);
            seq += (double) trimDelta / steps / Math.max(1e-3, speedAt(pointX, pointY, x));
        }
        return Math.round(seq);
    }

    public long mapSeqDeltaToTrimDelta(long seqDelta) {
        if (trimDuration <= 0) {
            return seqDelta;
        }
        long low = 0;
        long high = trimDuration * 100;
        while (low < high) {
            long mid = (low + high) / 2;
            if (mapTrimDeltaToSeqDelta(mid) < seqDelta) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    /**
     * The positions of the curve's points on the playing timeline (0..1).
     */
    public static float[] transferTrimPointXtoSeqPointX(float[] pointX, float[] pointY) {
        float[] out = new float[pointX.length];
        double total = 0;
        double[] at = new double[pointX.length];
        for (int i = 1; i < pointX.length; i++) {
            double dx = pointX[i] - pointX[i - 1];
            double v = (pointY[i] + pointY[i - 1]) / 2.0;
            total += dx / Math.max(1e-3, v);
            at[i] = total;
        }
        for (int i = 0; i < pointX.length; i++) {
            out[i] = total > 0 ? (float) (at[i] / total) : pointX[i];
        }
        return out;
    }

    public void destroy() {
    }
}
