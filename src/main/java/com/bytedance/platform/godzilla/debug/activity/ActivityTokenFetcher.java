/*
 * Sets itself as the callback of ActivityThread's internal handler, so it sees every message that
 * handler receives before the normal handling. dispatchMessage stores the message code in
 * lastMessageId. For launch, stop and destroy codes it appends the message object's text to one of
 * three static bounded queues; other codes are only logged. The hook is installed only by start;
 * stop and destroy just call the parent.
 */
package com.bytedance.platform.godzilla.debug.activity;

import android.app.Application;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.platform.godzilla.util.ActivityThreadHelper;
import com.bytedance.platform.godzilla.util.Logger2;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 替换ActivityThread中Handler的mCallback，记录launch、stop、destroy消息中Activity对应的token
 */
public class ActivityTokenFetcher extends Plugin implements Handler.Callback {
    /**
     * Code of the most recent message passed to handleMessage, including codes outside the switch.
     */
    private static int lastMessageId;
    private static final int launchActivityMsg = 100;
    private static final int stopActivityMsg = 103;
    /**
     * Both 103 and 104 are recorded as stops.
     */
    private static final int stopActivityAltMsg = 104;
    private static final int destroyActivityMsg = 109;
    private static Queue<String> launchedActivities = new LinkedList<>();
    private static Queue<String> destroyedActivities = new LinkedList<>();
    private static Queue<String> stoppedActivities = new LinkedList<>();
    /**
     * addToQueue drops the oldest entry only when the size is already above 50 and then adds. A
     * queue therefore levels off at 51 entries: at size 51 one entry is polled and one offered.
     */
    private static final int maxQueueSize = 50;


    private void dispatchMessage(Message msg) {
        try {
            lastMessageId = msg.what;
            switch (lastMessageId) {
                case launchActivityMsg: {
                    lastMessageId = msg.what;
                    // Launch messages are recorded only when the object's class simple name
                    // contains ActivityClientRecord. Anything else is ignored.
                    if (msg.obj != null && msg.obj.getClass().getSimpleName().contains("ActivityClientRecord")) {
                        addToQueue(msg.obj.toString(), launchedActivities);
                        Log.w("onMessageArrive", "LAUNCH_ACTIVITY is " + msg.obj.toString());
                    }
                    break;
                }
                case stopActivityMsg:
                case stopActivityAltMsg: {
                    lastMessageId = msg.what;
                    Log.d("StopActivityTkFetcher", "stop messageId is " + lastMessageId);
                    if (msg.obj instanceof IBinder) {
                        // The message code is appended to a stop entry, for example the token text
                        // followed by 103 or 104, so the two stop codes can be told apart.
                        addToQueue(msg.obj.toString() + "" + lastMessageId, stoppedActivities);
                        Log.w("onMessageArrive", "STOP_ACTIVITY is " + msg.obj.toString() + "    " + lastMessageId);
                    }
                    break;
                }
                case destroyActivityMsg: {
                    lastMessageId = msg.what;
                    if (msg.obj instanceof IBinder) {
                        addToQueue(msg.obj.toString(), destroyedActivities);
                        Log.w("onMessageArrive", "DESTROY_ACTIVITY is " + msg.obj.toString());
                    }
                    break;
                }
                default:
                    try {
                        Log.w("StopActivityTkFetcher", "other messageId is " + lastMessageId + "message info " + msg.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addToQueue(String str, Queue<String> queue) {
        if (queue.size() > maxQueueSize) {
            queue.poll();
        }
        queue.offer(str);
    }

    public static int getLastMessageId() {
        return lastMessageId;
    }

    /**
     * Returns the live queue, not a copy.
     */
    public static Queue<String> getLaunchedActivities() {
        return launchedActivities;
    }

    public static Queue<String> getStoppedActivities() {
        return stoppedActivities;
    }

    public static Queue<String> getDestroyedActivities() {
        return destroyedActivities;
    }


    @Override
    public void init(Application application) {
        super.init(application);
    }

    @Override
    public void start() {
        super.start();
        try {
            // Creates the ActivityRecordHook singleton first, so its reflection on the activity
            // map runs before the handler is hooked.
            ActivityRecordHook.getInstance();

            Object activityThread = ActivityThreadHelper.getActivityThread();
            Class activityThreadClass = activityThread.getClass();
            Field systemHandlerField = activityThreadClass.getDeclaredField("mH");
            systemHandlerField.setAccessible(true);
            Handler systemHandler = (Handler) systemHandlerField.get(activityThread);

            Field mCallback = Handler.class.getDeclaredField("mCallback");
            mCallback.setAccessible(true);
            // Overwrites the handler's mCallback field, so any callback set there earlier is
            // replaced.
            mCallback.set(systemHandler, this);
        } catch (Exception e) {
            // Debug builds raise reflection failures as a RuntimeException from start. Otherwise
            // the trace is printed and no hook is set, because the field write is the last step.
            if (Logger2.isDebug) {
                throw new RuntimeException(e);
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        dispatchMessage(msg);
        // Returning false lets the Handler go on to its own handleMessage, so recording never
        // changes how ActivityThread processes the message.
        return false;
    }

    @Override
    public String getName() {
        return "CurrentStopActivityTokenFetcher";
    }
}
