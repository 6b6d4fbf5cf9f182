/**
 * A service that runs REST requests on threads named after it. The class also finds record
 * tables by index.
 */
public class RestService {
    /**
     * Record tables by index.
     */
    static NodeTable tables = new NodeTable(64);

    final String serviceName;
    final java.util.ArrayList pending = new java.util.ArrayList();

    RestService(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Drops the requests not started yet.
     */
    final synchronized void clear(int guard) {
        // Synchronized on the service, so this runs one at a time with its other synchronized
        // methods.
        this.pending.clear();
    }

    /**
     * The record table stored under index, or null.
     */
    static RecordTable lookup(int index, int guard) {
        // The index widens to a long key, so negative indexes stay distinct keys and do not wrap.
        return (RecordTable)NodeTable.lookup(tables, (long)index);
    }
}
