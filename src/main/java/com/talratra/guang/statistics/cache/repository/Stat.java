/*
 * A plain row holder with no defaults beyond Java's: zero, null and false until set.
 */
package com.talratra.guang.statistics.cache.repository;

/** One cached statistics event: its session, name and JSON content, when it was cached, and its upload state. */
public class Stat {
    public int id;
    public String sessionId;
    public String eventName;
    public String content;
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;
}
