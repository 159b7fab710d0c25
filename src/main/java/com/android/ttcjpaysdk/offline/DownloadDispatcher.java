/*
 * Routes channel download requests to a pool of at most MAX_DOWNLOADERS ResourceDownloader
 * instances, keeping each channel tied to one downloader. enqueue posts its work to the main
 * looper, so the slot list is read and changed only on the main thread and needs no locking. A
 * request first looks for the slot that already holds its channel. Otherwise it opens a new slot
 * while under the limit, or else joins the slot serving the fewest channels.
 */
package com.android.ttcjpaysdk.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadDispatcher {

    private Handler mainHandler;
    /**
     * Slots are kept in creation order. A channel is never removed from a slot, so once placed it
     * keeps the same downloader for the life of the process.
     */
    private List<DownloaderSlot> downloaderSlots;
    private static int MAX_DOWNLOADERS = 10;

    private static DownloadDispatcher instance;
    private DownloadDispatcher(){
        downloaderSlots = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadDispatcher getInstance(){
        if(instance == null){
            synchronized (DownloadDispatcher.class){
                if(instance == null){
                    instance = new DownloadDispatcher();
                }
            }
        }
        return instance;
    }

    private static class DownloaderSlot{
        Set<String> channels;
        ResourceDownloader downloader;
        DownloaderSlot(){
            channels = new HashSet<>();
            downloader = new ResourceDownloader();
        }
    }

    /**
     * Returns at once, because the lookup and the download call run later on the main thread. Any
     * Throwable thrown there is caught inside the runnable and not passed on to the caller.
     */
    public void enqueue(final String channel, final String url, final ResourceDownloader.DownloadCallback callback){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    ResourceDownloader downloader = findSlotFor(channel);
                    if(downloader == null){
                        if(downloaderSlots.size() < MAX_DOWNLOADERS ){ //创建新的downloader
                            downloader = createSlot(channel);
                        }else{
                            downloader = assignToLeastBusySlot(channel);
                        }
                    }
                    downloader.download(channel, url, callback);
                }catch (Throwable e){

                }
            }
        });
    }

    private ResourceDownloader findSlotFor(final String channel){
        for(int i = 0; i < downloaderSlots.size(); i++){
            DownloaderSlot slot = downloaderSlots.get(i);
            if(slot.channels.contains(channel)){
                return slot.downloader;
            }
        }
        return null;
    }

    /**
     * Picks the slot with the fewest channels, and the strict comparison keeps the earliest index
     * on ties: channel counts [3, 1, 1] choose index 1. It is only reached once all
     * MAX_DOWNLOADERS slots exist, so the list is not empty.
     */
    private ResourceDownloader assignToLeastBusySlot(final String channel){
        int min = Integer.MAX_VALUE;
        int leastBusySlot = 0;
        for(int i = 0; i < downloaderSlots.size(); i++){
            if (min > downloaderSlots.get(i).channels.size()){
                min = downloaderSlots.get(i).channels.size();
                leastBusySlot = i;
            }
        }
        DownloaderSlot download =  downloaderSlots.get(leastBusySlot);
        download.channels.add(channel);
        return download.downloader;
    }

    private ResourceDownloader createSlot(final String channel){
        DownloaderSlot downloaderSlot = new DownloaderSlot();
        downloaderSlot.channels.add(channel);
        downloaderSlots.add(downloaderSlot);
        return downloaderSlot.downloader;
    }
}
