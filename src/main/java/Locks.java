/**
 * Runs a background worker that drains a shared queue of file requests. Type 0 requests write
 * their payload to a DiskStore; type 1 requests read a file into the payload and move to
 * completed. The lists are guarded by pending's monitor, while the idle counter activeCount is
 * guarded by lock. The worker resets the counter after each request, sleeps 100 ms and lowers it
 * when the queue is empty, and exits with notifyAll once it drops to the stop check. The flush
 * methods overwrite the counter, wait for that notify, then clear both lists. findCachedData lets
 * readers see queued write data before it reaches disk.
 */
public class Locks implements Runnable {

    /**
     * Every read or change of this list or of completed in this class happens while holding this
     * list's monitor, because the worker and the other static methods touch the same lists.
     */
    public static final ObjectList pending;

    /**
     * Holds requests whose file read has finished. Each one is prepended, so the newest is at the
     * head.
     */
    public static ObjectList completed;

    /**
     * This is the idle countdown shared by the worker and the flush methods, and it is changed
     * only under lock after class load. The worker sets it to zero as it exits, and the flush
     * methods skip waiting when it is zero.
     */
    static int activeCount;

    /**
     * This monitor carries the stop handshake: the worker calls notifyAll on it as it exits, and
     * the flush methods wait on it.
     */
    static final Object lock;

    static final int SLEEP_MS = 100;

    static final int IDLE_LIMIT = 600;

    public static final int CODE_A = 36;

    public static final int CODE_B = 33;

    static Thread worker;

    /**
     * Carries out the worker's request loop on the calling thread and returns when the idle
     * countdown runs out or an exception is logged.
     */
    public void processQueue() {
        try {
            while(true) {
                VarIntPacket request;
                while(true) {
                    // Only the poll holds the pending monitor, and the disk work below runs
                    // outside it, so other threads can enqueue or scan in the meantime.
                    synchronized(pending) {
                        request = (VarIntPacket)pending.pollHeadCursor();
                    }

                    // An empty queue ends the inner loop and moves on to the idle sleep.
                    if(null == request) {
                        break;
                    }

                    // A type 0 request is a write: the payload is stored first, and only then is
                    // the request unlinked. While the write runs, the request stays in pending,
                    // which is what lets findCachedData serve its data.
                    if(0 == -1654372449 * request.messageLength) {
                        DiskStore.writeWithFlag(request.context, (int)request.key, request.payload, request.payload.length, (byte)71);
                        synchronized(pending) {
                            request.unlink();
                        }
                    } else if(request.messageLength * -1654372449 == 1) {
                        request.payload = request.context.readFile((int)request.key, -1043883596);
                        synchronized(pending) {
                            completed.prependNode(request);
                        }
                    }

                    // After each request the counter is checked. If it reads as 1 or less, the
                    // worker zeroes it, wakes any waiters and exits; otherwise it is reset to a
                    // fixed starting value, which restarts the idle countdown.
                    synchronized(lock) {
                        if(-1118150385 * activeCount <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount = 1960945704;
                    }
                }

                // The sleep happens outside both monitors, so producers and flush callers are not
                // blocked during it.
                StringObjectSorter.sleepMillis(100L);
                // Counts down while idle; the worker stops when it runs out.
                synchronized(lock) {
                    if(-1118150385 * activeCount <= 1) {
                        activeCount = 0;
                        lock.notifyAll();
                        return;
                    }

                    // Lowers the counter by a fixed step, so repeated idle passes with no requests
                    // eventually reach the exit check above.
                    activeCount -= 368340463;
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the store calls, is logged, and the method returns
            // without zeroing the counter or calling notifyAll.
            ErrorLog.logError((String)null, e, -1361427895);
        }

    }

    @Override
    public void run() {
        try {
            try {
                while(true) {
                    VarIntPacket request;
                    while(true) {
                        synchronized(pending) {
                            request = (VarIntPacket)pending.pollHeadCursor();
                        }

                        if(null == request) {
                            break;
                        }

                        if(0 == -1654372449 * request.messageLength) {
                            DiskStore.writeWithFlag(request.context, (int)request.key, request.payload, request.payload.length, (byte)116);
                            synchronized(pending) {
                                request.unlink();
                            }
                        } else if(request.messageLength * -1654372449 == 1) {
                            request.payload = request.context.readFile((int)request.key, -1347382812);
                            synchronized(pending) {
                                completed.prependNode(request);
                            }
                        }

                        synchronized(lock) {
                            if(-1118150385 * activeCount <= 1) {
                                activeCount = 0;
                                lock.notifyAll();
                                return;
                            }

                            activeCount = 1960945704;
                        }
                    }

                    StringObjectSorter.sleepMillis(100L);
                    synchronized(lock) {
                        if(-1118150385 * activeCount <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount -= 368340463;
                    }
                }
            } catch (Exception e) {
                ErrorLog.logError((String)null, e, -1292824391);
            }

        } catch (RuntimeException ex) {
            // The inner catch already takes every Exception, so only a RuntimeException thrown
            // while logging reaches this point, where it is wrapped with a context tag.
            throw ErrorWrapper.wrapWithContext(ex, "pl.run(" + ')');
        }
    }

    Locks() {
    }

    static {
        // The lists and the lock are created when the class loads, so the static methods can use
        // them before any worker starts.
        pending = new ObjectList();
        completed = new ObjectList();
        activeCount = 0;
        lock = new Object();
    }

    /**
     * Follows the same structure as processQueue: drain pending, handle write and read requests,
     * then sleep and count down when idle.
     */
    public void processQueueLoop() {
        try {
            while(true) {
                VarIntPacket request;
                while(true) {
                    synchronized(pending) {
                        request = (VarIntPacket)pending.pollHeadCursor();
                    }

                    if(null == request) {
                        break;
                    }

                    if(0 == 1225177208 * request.messageLength) {
                        DiskStore.writeWithFlag(request.context, (int)request.key, request.payload, request.payload.length, (byte)37);
                        synchronized(pending) {
                            request.unlink();
                        }
                    } else if(request.messageLength * -1654372449 == 1) {
                        request.payload = request.context.readFile((int)request.key, -1550411985);
                        synchronized(pending) {
                            completed.prependNode(request);
                        }
                    }

                    synchronized(lock) {
                        if(-1118150385 * activeCount <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount = 419934850;
                    }
                }

                StringObjectSorter.sleepMillis(100L);
                synchronized(lock) {
                    if(-1118150385 * activeCount <= 1) {
                        activeCount = 0;
                        lock.notifyAll();
                        return;
                    }

                    activeCount -= 368340463;
                }
            }
        } catch (Exception e) {
            ErrorLog.logError((String)null, e, -2042284491);
        }

    }

    /**
     * Runs the request loop on the calling thread, with the same structure as processQueue.
     */
    public static void startProcessing(Locks locks) {
        if(locks == null) {
            locks.processQueueSafe();
        }

        try {
            while(true) {
                VarIntPacket request;
                while(true) {
                    synchronized(pending) {
                        request = (VarIntPacket)pending.pollHeadCursor();
                    }

                    if(null == request) {
                        break;
                    }

                    if(0 == -1807888002 * request.messageLength) {
                        DiskStore.writeWithFlag(request.context, (int)request.key, request.payload, request.payload.length, (byte)116);
                        synchronized(pending) {
                            request.unlink();
                        }
                    } else if(request.messageLength * -1654372449 == 1) {
                        request.payload = request.context.readFile((int)request.key, 174758713);
                        synchronized(pending) {
                            completed.prependNode(request);
                        }
                    }

                    synchronized(lock) {
                        if(activeCount * -721571830 <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount = 1385909376;
                    }
                }

                StringObjectSorter.sleepMillis(100L);
                synchronized(lock) {
                    if(-1118150385 * activeCount <= 1) {
                        activeCount = 0;
                        lock.notifyAll();
                        return;
                    }

                    activeCount -= 368340463;
                }
            }
        } catch (Exception e) {
            ErrorLog.logError((String)null, e, -1383291666);
        }

    }

    /**
     * Performs the same steps as processQueue, differing only in the constant arguments to the
     * store and log calls.
     */
    public void processQueueSafe() {
        try {
            while(true) {
                VarIntPacket request;
                while(true) {
                    synchronized(pending) {
                        request = (VarIntPacket)pending.pollHeadCursor();
                    }

                    if(null == request) {
                        break;
                    }

                    if(0 == -1654372449 * request.messageLength) {
                        DiskStore.writeWithFlag(request.context, (int)request.key, request.payload, request.payload.length, (byte)13);
                        synchronized(pending) {
                            request.unlink();
                        }
                    } else if(request.messageLength * -1654372449 == 1) {
                        request.payload = request.context.readFile((int)request.key, 802349602);
                        synchronized(pending) {
                            completed.prependNode(request);
                        }
                    }

                    synchronized(lock) {
                        if(-1118150385 * activeCount <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount = 1960945704;
                    }
                }

                StringObjectSorter.sleepMillis(100L);
                synchronized(lock) {
                    if(-1118150385 * activeCount <= 1) {
                        activeCount = 0;
                        lock.notifyAll();
                        return;
                    }

                    activeCount -= 368340463;
                }
            }
        } catch (Exception e) {
            ErrorLog.logError((String)null, e, -1648690377);
        }

    }

    /**
     * Delivers the bytes of one file to the renderer. It prefers the payload of a write for the
     * same store and file that is still queued, and otherwise reads from the store.
     */
    static void findCachedData(int fileId, DiskStore store, Renderer renderer) {
        byte[] data = null;
        synchronized(pending) {
            for(VarIntPacket request = (VarIntPacket)pending.pollHeadCursor(); request != null; request = (VarIntPacket)pending.stepForward()) {
                // The int file id is widened to compare with the long key. The first match from
                // the head wins.
                if(fileId == request.key && request.context == store && 0 == -1654372449 * request.messageLength) {
                    data = request.payload;
                    break;
                }
            }
        }

        // In both cases the renderer receives the bytes through onReceivedStatic. The store read
        // happens after the monitor is released, so a slow read does not hold up the queue.
        if(null != data) {
            Renderer.onReceivedStatic(renderer, store, fileId, data, true, -1461114552);
        } else {
            Renderer.onReceivedStatic(renderer, store, fileId, store.readFile(fileId, -558027820), true, -1396571007);
        }

    }

    /**
     * Performs the same wait-then-clear sequence as waitAndFlushAll, using its own multiplier for
     * the nonzero check.
     */
    public static void waitAndFlush() {
        synchronized(lock) {
            if(activeCount * -1387191304 != 0) {
                activeCount = 368340463;

                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        synchronized(pending) {
            pending.clearForward();
            completed.clearForward();
        }
    }

    /**
     * Stops the worker and empties both lists. If the counter is nonzero, it is overwritten with a
     * fixed value, and this thread waits on lock until the worker exits and calls notifyAll.
     */
    public static void waitAndFlushAll() {
        synchronized(lock) {
            if(activeCount * -1118150385 != 0) {
                activeCount = 368340463;

                // wait releases lock, which lets the worker take it for its own checks. An
                // interrupt ends the wait early, is swallowed, and execution continues to the
                // clearing step.
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // The lists are cleared only after the wait, so queued writes that were not yet carried
        // out are dropped, and finished reads in completed are discarded too.
        synchronized(pending) {
            pending.clearForward();
            completed.clearForward();
        }
    }

    /**
     * Performs the same sequence as waitAndFlushAll.
     */
    public static void waitAndFlushOnce() {
        synchronized(lock) {
            if(activeCount * -1118150385 != 0) {
                activeCount = 368340463;

                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        synchronized(pending) {
            pending.clearForward();
            completed.clearForward();
        }
    }

    /**
     * Ignores all of its arguments and always returns 2.
     */
    static int execute(int id, ScriptDefinition definition, boolean flag, int guard) {
        try {
            return 2;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pl.bx(" + ')');
        }
    }

}
