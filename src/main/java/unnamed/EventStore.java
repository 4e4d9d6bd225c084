/*
 * Pending events sit in one list guarded by its own monitor. enqueue adds an event and, once the
 * batch limit is reached, asks the owner to schedule a send. flush snapshots and empties the list,
 * then reports each event outside the lock.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending events of an {@link EventReporter2}: kept until a flush hands them to the SDK's
 * event reporter; reaching the batch limit asks the owner for a send.
 */
public class EventStore {

    private final ReporterConfig config;
    private final Flushable2 owner;
    private final List<JSONObject> pending = new ArrayList<>();
    /**
     * Starts at 1, so every event asks for a send until the limit is raised; setBatchLimit lifts
     * values below 1 to 1.
     */
    private int batchLimit = 1;

    public EventStore(ReporterConfig config, Flushable2 owner) {
        this.config = config;
        this.owner = owner;
    }

    public void init() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public void setBatchLimit(int limit) {
        this.batchLimit = Math.max(1, limit);
    }

    public void addEvent(String name, JSONObject payload) {
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecoder.decode(""), name);
            event.put(StringDecoder.decode(""), payload);
        } catch (Exception ignored) {
        }
        enqueue(event);
    }

    public void enqueue(JSONObject event) {
        int size;
        synchronized (pending) {
            pending.add(event);
            size = pending.size();
        }
        // Uses the size seen at add time, so every add at or past the limit asks again; with a
        // limit of 3, events 3, 4 and 5 each call schedule.
        if (size >= batchLimit) {
            owner.schedule(batchLimit);
        }
    }

    /** Hands the pending events to the SDK's event reporter. */
    public void flush() {
        List<JSONObject> batch;
        synchronized (pending) {
            // Events added while reporting is under way land in the emptied list and wait for the
            // next flush.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        for (JSONObject event : batch) {
            EventReporter.getInstance().reportInstant(event);
        }
    }

    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public void updateConfig(JSONObject settings) {
        if (settings != null) {
            config.settings = settings;
        }
    }
}
