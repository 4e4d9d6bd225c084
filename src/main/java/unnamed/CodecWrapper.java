/*
 * Defines a wrapper around the media codec calls a player needs: queuing plain or
 * CryptoInfo-protected input, dequeuing, rendering and releasing output buffers, switching the
 * output surface, and flush and release. CodecConfig bundles the inputs for building one codec.
 * CodecFactory turns such a config into a wrapper, and DEFAULT is backed by DefaultCodecFactory.
 * Members marked RequiresApi may only be called on devices at or above the stated API level, so
 * callers must check the level first.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface CodecWrapper {

    void flush();

    @RequiresApi(26)
    PersistableBundle getMetrics();

    void setVideoScalingMode(int mode);

    @RequiresApi(19)
    void setParameters(Bundle params);

    void queueInputBuffer(
        int index, int offset, int size, long presentationTimeUs, int flags);

    int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo);

    int dequeueInputBufferIndex();

    MediaFormat getOutputFormat();

    boolean isRunning();

    @Nullable
    ByteBuffer getInputBuffer(int index);

    @RequiresApi(23)
    void setOutputSurface(Surface surface);

    void queueSecureInputBuffer(
        int index, int offset, CryptoInfo info, long presentationTimeUs, int flags);

    @Nullable
    ByteBuffer getOutputBuffer(int index);

    void releaseOutputBuffer(int index, boolean render);

    @RequiresApi(23)
    void setOnFrameRenderedListener(OnFrameRenderedListener listener, Handler handler);

    @RequiresApi(21)
    void releaseOutputBufferAt(int index, long renderTimeNs);

    void release();

    /**
     * Immutable bundle of inputs for CodecFactory.createCodec; the constructor is private, so
     * instances come only from the two static factory methods.
     */
    final class CodecConfig {

        @Nullable
        public final MediaCrypto crypto;
        public final CodecInfo codecInfo;
        /**
         * Holds the Format argument given to the constructor.
         */
        public final Format drmSession;
        /**
         * Flags value; both factory methods set it to 0.
         */
        public final int mode;
        @Nullable
        public final Surface surface;
        public final MediaFormat format;

        private CodecConfig(CodecInfo codecInfo,
            MediaFormat mediaFormat, Format format,
            @Nullable Surface surface, @Nullable MediaCrypto crypto, int flags) {
            this.codecInfo = codecInfo;
            this.format = mediaFormat;
            this.drmSession = format;
            this.surface = surface;
            this.crypto = crypto;
            this.mode = flags;
        }

        public static CodecConfig createForAudio(CodecInfo codecInfo,
            MediaFormat mediaFormat, Format format,
            @Nullable MediaCrypto crypto) {
            // Audio configs never carry an output surface.
            return new CodecConfig(codecInfo, mediaFormat, format, null, crypto,
                0);
        }

        public static CodecConfig createForVideo(
            CodecInfo codecInfo, MediaFormat mediaFormat, Format format, @Nullable Surface surface,
            @Nullable MediaCrypto crypto) {
            // Differs from the audio config only in the surface, which may still be null here.
            return new CodecConfig(codecInfo, mediaFormat, format, surface, crypto, 0);
        }
    }

    /**
     * Registered through setOnFrameRenderedListener together with a Handler; that registration
     * needs API 23.
     */
    interface OnFrameRenderedListener {
        void onFrameRendered(CodecWrapper codec, long presentationTimeUs, long nanoTime);
    }

    interface CodecFactory {

        /**
         * Single DefaultCodecFactory instance, created once when the interface is initialised.
         */
        CodecFactory DEFAULT = new DefaultCodecFactory();

        /**
         * Declares IOException, so callers must handle a codec that cannot be created.
         */
        CodecWrapper createCodec(CodecConfig codecConfig) throws IOException;
    }
}
