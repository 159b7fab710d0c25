package com.bef.effectsdk.message;

/**
 * Stand-in for the ByteDance effect SDK (bef effectsdk): MessageCenter.
 */
public class MessageCenter {

    public interface Listener {
        void onMessageReceived(int msgId, int arg1, int arg2, String msg);
    }
}
