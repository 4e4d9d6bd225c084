/*
 * Plain mutable holder whose fields start at 0, so a new instance reads as pending with no bytes.
 * The fraction done is soFarBytes / totalBytes: 512 of 2048 bytes is 25%, and a zero total must be
 * checked before dividing.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download;

/**
 * A download's state for its observers: {@code status} 0 pending, 1 started, 2 paused, 3 running
 * (with the bytes so far and in all), 4 failed, 5 done.
 */
public class Progress {
    private int status;
    private long soFarBytes;
    private long totalBytes;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(long soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
