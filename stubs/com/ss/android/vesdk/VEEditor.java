package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEEditor.
 */
public class VEEditor {

    public enum VIDEO_RATIO {
        VIDEO_OUT_RATIO_ORIGINAL;
    }

    public enum SEEK_MODE {
        EDITOR_SEEK_FLAG_OnGoing, EDITOR_SEEK_FLAG_LastSeek;
    }

    public enum SCALE_MODE {
        SCALE_MODE_CENTER_CROP;
    }

    public enum SET_RANGE_MODE {
        ;
    }

    public enum GET_FRAMES_FLAGS {
        ;
    }

    public enum VEState {
        ;
    }
}
