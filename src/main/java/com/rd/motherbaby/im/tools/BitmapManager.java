package com.rd.motherbaby.im.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileDescriptor;
import java.util.WeakHashMap;

/**
 * Process-wide singleton that holds decode permission and options per thread.
 */
public final class BitmapManager {
    private static BitmapManager instance = null;

    /**
     * Weak keys let an entry go once its thread is collected.
     */
    private final WeakHashMap<Thread, ThreadState> threadStates = new WeakHashMap<Thread, ThreadState>();

    /**
     * BitmapManager.
     */
    private BitmapManager() {
    }

    /**
     * getThreadState.
     */
    private synchronized ThreadState getThreadState(Thread thread) {
        ThreadState state = threadStates.get(thread);
        if (state == null) {
            state = new ThreadState();
            threadStates.put(thread, state);
        }
        return state;
    }

    /**
     * setOptions.
     */
    private synchronized void setOptions(Thread thread, BitmapFactory.Options options) {
        ThreadState state = getThreadState(thread);
        state.options = options;
    }

    /**
     * clearOptions.
     */
    private synchronized void clearOptions(Thread thread) {
        // Assumes an entry exists, since decode always creates one through setOptions first.
        ThreadState state = threadStates.get(thread);
        state.options = null;
    }

    /**
     * isDecodingAllowed.
     */
    private synchronized boolean isDecodingAllowed(Thread thread) {
        ThreadState state = threadStates.get(thread);
        // A thread with no entry may decode. Only CANCEL blocks it.
        return state == null ? true : state.state != DecodeState.CANCEL;
    }

    /**
     * getInstance.
     */
    public synchronized static BitmapManager getInstance() {
        if (instance == null) {
            instance = new BitmapManager();
        }
        return instance;
    }

    /**
     * Decodes a bitmap from a file descriptor. Note: If options.mCancel is set or the current
     * thread is not allowed to decode, then null will be returned.
     * 
     * @param fd
     *            file descriptor
     * @param options
     *            BitmapFactory.Options
     * @return Resulting bitmap or null if cancelled.
     */
    public Bitmap decode(FileDescriptor fd, BitmapFactory.Options options) {
        // A cancelled request returns null before any thread state is touched.
        if (options.mCancel) {
            return null;
        }

        Thread thread = Thread.currentThread();
        if (!isDecodingAllowed(thread)) {
            Log.d("BitmapManager", "Thread " + thread + " is not allowed to decode.");
            return null;
        }

        // Options are recorded for the thread only while the decode runs.
        setOptions(thread, options);
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        clearOptions(thread);

        return bitmap;
    }
}
