/*
 * An IOException that carries an HTTP status code, which stays 0 until setCode is called, and
 * gives a fallback message when none is set.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;

import java.io.IOException;

import unnamed.StringDecoder;

public class NetworkError extends IOException {
    private int mCode;

    public NetworkError(@NonNull String message) {
        super(message);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    @NonNull
    @Override
    public String getMessage() {
        String message = super.getMessage();
        // A null or empty message is replaced with one from StringDecoder, so getMessage never
        // returns null.
        if (message == null || message.length() == 0) {
            return StringDecoder.decode("");
        }
        return message;
    }

    public NetworkError(@NonNull Throwable cause) {
        super(cause);
    }
}
