/*
 * Retries failed log uploads when network state changes. Any NetStateEvent with a non-zero state
 * posts a retry onto FuCore's work-thread looper, which loads the failed log IDs and uploads them
 * one at a time. Each upload's finish callback schedules the next one after a one-second delay, so
 * the list drains serially on that same looper. The isUploading flag spans a whole pass: it is set
 * when the IDs load and cleared only when the list runs out, so network events that arrive
 * mid-pass start nothing new.
 */
package com.garreza.beautyplus.data;

import android.os.Handler;

import com.garreza.beautyplus.basisplatform.log.LogUploader;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.events.NetStateEvent;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.List;

/**
 * 网络变化监听，侦测到网络变化时，如果有未上传的日志，会一条条的上传
 */
public class NetChangeLsnForLog implements EventListener {
    static final String TAG = "NetChangeLsnForLog";

    /**
     * Consumed from the front and replaced at the start of each new pass.
     */
    List<Long> pendingLogIds;
    /**
     * When driven from onEvent, every read and write happens on the work looper, so no locking is
     * used.
     */
    boolean isUploading = false;

    @Override
    public boolean onEvent(Event event) {
        NetStateEvent e = (NetStateEvent) event;
        // A state of zero triggers nothing; any other value starts a retry pass.
        if (e.state != 0) {
            Handler handler =
                    new Handler(FuCore.getInstance().getWorkThread().getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    retryFailedLogUpload();
                }
            });
        }
        return false;
    }

    void retryFailedLogUpload() {
        if (isUploading) {
            FuLog.i(TAG, "uploading log");
            return;
        }
        isUploading = true;
        FuLog.i(TAG, "retry failed log upload");
        pendingLogIds = FuCore.getInstance().getStore().getLogDao().listFailedIds(1);
        uploadNextLog();
    }

    /**
     * Example with IDs [5, 9]: 5 is uploaded; one second after it finishes, 9 is uploaded; one
     * second after that the list is empty and isUploading is cleared.
     */
    void uploadNextLog() {
        if (null == pendingLogIds || pendingLogIds.isEmpty()) {
            FuLog.i(TAG, "no more failed upload need to be done");
            isUploading = false;
            return;
        }

        long id = pendingLogIds.get(0);
        pendingLogIds.remove(0);

        // An ID with no stored record is deleted and skipped, and the next one still waits one
        // second.
        if (FuCore.getInstance().getStore().getLogDao().findById(id) == null) {
            FuCore.getInstance().getStore().getLogDao().deleteById(id);
            scheduleNextUpload();
        }else {
            FuLog.i(TAG, "retry upload, id: " + id);
            LogUploader out = new LogUploader();
            out.upload(id, new LogUploader.OnFinishListener() {
                @Override
                public void onFinish() {
                    // 上传完毕之后，隔1秒再去请求下一次
                    scheduleNextUpload();
                }
            });
        }
    }

    /**
     * A new Handler on the work looper is made per call; the 1000 ms delay paces uploads and moves
     * the next step back onto that thread, whichever thread the finish callback came from.
     */
    void scheduleNextUpload() {
        Handler handler =
                new Handler(FuCore.getInstance().getWorkThread().getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadNextLog();
            }
        }, 1000);
    }
}
