/*
 * Inflates one layout on a background thread so the main thread can pick up the finished view. The
 * class lock keeps takePreloadedView and the storing step apart. Once a take has set
 * preloadConsumed, which is never reset, any view finished later is discarded, and a take made
 * before inflation completes returns null.
 */
package com.garreza.beautyplus.uimodule.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lemon.faceu.common.metrics.TimeMonitor;

public class ViewPreloader {

    private static volatile View preloadedView;

    private static volatile boolean preloadConsumed = false;

    public static void preloadLayout(Context context, int layoutResId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeMonitor.asyncInflaterViewBeginTime = System.currentTimeMillis();
                    PreloadLayoutInflater inflater = new PreloadLayoutInflater(context);
                    View view = inflater.inflate(layoutResId, null);
                    // Checked under the same lock as takePreloadedView, so a view finished after
                    // the take is not stored.
                    synchronized (ViewPreloader.class) {
                        if (!preloadConsumed) {
                            TimeMonitor.asyncMainView = true;
                            preloadedView = view;
                        }
                    }
                } catch (Exception e) {
                }
                // Inflation errors are swallowed, and the end time is still stored.
                TimeMonitor.asyncInflaterViewDuration = System.currentTimeMillis();
            }
        });
        thread.start();
    }

    /**
     * Returns the view at most once; later calls get null.
     */
    public static synchronized View takePreloadedView() {
        TimeMonitor.getMainViewTime = System.currentTimeMillis();
        preloadConsumed = true;
        View result = preloadedView;
        preloadedView = null;
        return result;
    }

    private static class PreloadLayoutInflater extends LayoutInflater {
        private static final String[] sClassPrefixList = {
                "android.widget.",
                "android.webkit.",
                "android.app."
        };

        PreloadLayoutInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new PreloadLayoutInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs)
                throws ClassNotFoundException {
            // Unqualified tag names are tried under each prefix in turn. A ClassNotFoundException
            // moves on to the next prefix, and the framework default runs last.
            for (String prefix : sClassPrefixList) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {

                }
            }

            return super.onCreateView(name, attrs);
        }
    }
}
