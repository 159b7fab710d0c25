/*
 * Sub-core registered with FuCore that wires up app-level event handling. init subscribes
 * listeners for network state changes, start-main requests and going to the background; release
 * unsubscribes the same five, cancels the BooterReceiver alarm and posts a ReleaseEvent. Network
 * changes drive failed-log retries and net state handling, a start-main request opens
 * MainActivity, and going to the background starts a BackgroundChecker on a background executor.
 * The constructor publishes itself as the static instance, so getInstance returns the most
 * recently built object, or null before any exists.
 */
package com.garreza.beautyplus.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.garreza.beautyplus.booter.BooterReceiver;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.core.SubCore;
import com.lemon.faceu.common.core.SubCoreConfig;
import com.lemon.faceu.common.events.ReleaseEvent;
import com.lemon.faceu.common.events.StartMainEvent;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

/**
 * Application子链路的管理
 */

public class SubCoreApp implements SubCore {
    private static final String TAG = "SubCoreApp";
    private static final long checkDelayMillis = 5 * 1000;

    private static SubCoreApp instance;

    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in init and kept so release can unregister the very same objects.
     */
    private NetChangeLsnForLog netChangeListener;
    private NetStateListener netStateListener;

    public static SubCoreApp getInstance() {
        return instance;
    }

    SubCoreApp() {
        instance = this;
    }

    @Override
    public void init(SubCoreConfig config) {
        FuLog.i(TAG, "init");

        netChangeListener = new NetChangeLsnForLog();
        netStateListener = new NetStateListener();
        EventBus.getInstance().register("NetworkStateChangeEvent", netChangeListener);
        EventBus.getInstance().register("NetworkStateChangeEvent", netStateListener);
        // FuCore's own net listener is registered here as well; release checks it for null before
        // unregistering it.
        EventBus.getInstance().register("NetworkStateChangeEvent", FuCore.getInstance().getNetChangeListener());

        EventBus.getInstance().register("StartMainActivityEvent", startMainListener);
        EventBus.getInstance().register("GoBackgroundEvent", backgroundListener);
    }


    /**
     * Field initializers run before the constructor body, so this and startMainListener are
     * already set when init registers them.
     */
    private EventListener backgroundListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            AsyncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // A new checker is created and started for each background event.
                    BackgroundChecker backgroundChecker = new BackgroundChecker();
                    backgroundChecker.start();
                }
            }, "background_check", ExecutorType.BACKGROUND);

            return false;
        }
    };

    private EventListener startMainListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            StartMainEvent se = (StartMainEvent) event;
            Intent intent = new Intent(se.context, MainActivity.class);
            intent.putExtra("launch_case", se.launchCase);
            // Android requires NEW_TASK when the event's context is not an Activity; CLEAR_TOP
            // removes any activities above an existing MainActivity in its task. The extras record
            // the launch case and that the start came from this event.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_from_start_event", true);
            se.context.startActivity(intent);
            return false;
        }
    };

    @Override
    public void release() {
        FuLog.i(TAG, "release");

        EventBus.getInstance().unregister("GoBackgroundEvent", backgroundListener);
        EventBus.getInstance().unregister("NetworkStateChangeEvent", netChangeListener);
        EventBus.getInstance().unregister("NetworkStateChangeEvent", netStateListener);
        if (FuCore.getInstance().getNetChangeListener() != null) {
            EventBus.getInstance().unregister("NetworkStateChangeEvent", FuCore.getInstance().getNetChangeListener());
        }
        EventBus.getInstance().unregister("StartMainActivityEvent", startMainListener);

        // The alarm is cancelled only after every listener is removed, and the ReleaseEvent is
        // posted last.
        BooterReceiver.AlarmReceiver.cancelAlarm(FuCore.getInstance().getContext());

        EventBus.getInstance().post(new ReleaseEvent(0));
    }

}
