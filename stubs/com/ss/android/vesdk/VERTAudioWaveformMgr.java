package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VERTAudioWaveformMgr, turns live audio samples into
 * wave points (here: the peak of each block of samples).
 */
public class VERTAudioWaveformMgr {

    private final int samplesPerPoint;
    private final java.util.ArrayDeque<Float> points = new java.util.ArrayDeque<>();

    public VERTAudioWaveformMgr(int sampleRate, float pointsPerSecond) {
        this.samplesPerPoint = Math.max(1, (int) (sampleRate / Math.max(1f, pointsPerSecond)));
    }

    public void reset() {
        points.clear();
    }

    /**
     * Adds the samples and answers how many points are ready.
     */
    public int process(short[] buffer, int offset, int size) {
        for (int start = offset; start < offset + size; start += samplesPerPoint) {
            int peak = 0;
            for (int i = start; i < Math.min(offset + size, start + samplesPerPoint); i++) {
                peak = Math.max(peak, Math.abs(buffer[i]));
            }
            points.add(peak / 32768f);
        }
        return points.size();
    }

    public int getRemainedPoints(float[] out, int offset, int count) {
        int n = 0;
        while (n < count && !points.isEmpty()) {
            out[offset + n++] = points.poll();
        }
        return n;
    }
}
