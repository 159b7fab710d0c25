package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEException, an SDK call that failed with a return
 * code.
 */
public class VEException extends RuntimeException {

    private final int retCd;

    public VEException(int retCd, String msgDes) {
        super(msgDes);
        this.retCd = retCd;
    }

    public int getRetCd() {
        return retCd;
    }

    public String getMsgDes() {
        return getMessage();
    }
}
