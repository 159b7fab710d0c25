/*
 * Package-private holder of pending work: per-key integer queues in a SparseArray, and a FIFO
 * queue of integer pairs.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.Queue;

class PendingQueues {
    SparseArray<Queue<Integer>> slotQueues = new SparseArray<>();

    Queue<QueueEntry> entryQueue = new LinkedList<>();

    void reset() {

    }

    class QueueEntry {

        int first;

        int second;
    }

}
