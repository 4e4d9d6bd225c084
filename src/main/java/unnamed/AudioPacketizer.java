/*
 * Turns a raw audio packet into three byte arrays: the packet itself, its start time and its
 * duration. Both times are in nanoseconds and use native byte order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class AudioPacketizer {

    public static final int SAMPLE_RATE = 48000;
    private static final int CHANNELS = 3;
    private static final int FRAME_SIZE = 3840;

    private AudioPacketizer() {}

    public static List<byte[]> packetize(byte[] rawAudio) {
        // Bytes 10–11 hold a little-endian frame index, so the packet needs at least 12 bytes.
        int index = readSequence(rawAudio);
        // Index 2 gives 7680 samples, which is 160,000,000 ns at 48000 Hz. The duration is always
        // 80,000,000 ns.
        long timestamp = toNanos((long) index * FRAME_SIZE);
        long duration = toNanos(FRAME_SIZE);

        List<byte[]> result = new ArrayList<>(3);
        result.add(rawAudio);
        result.add(toBytes(timestamp));
        result.add(toBytes(duration));

        return result;
    }

    private static int readSequence(byte[] data) {
        int high = (data[11] & 0xFF) << 8;
        int low = data[10] & 0xFF;
        return high | low;
    }

    public static int readChannel(byte[] data) {
        return data[9] & 0xFF;
    }

    private static byte[] toBytes(long value) {
        return ByteBuffer.allocate(Long.BYTES)
            .order(ByteOrder.nativeOrder())
            .putLong(value)
            .array();
    }

    private static long toNanos(long len) {
        // (samples * 1e9) / sampleRate
        return (len * 1000000000L) / SAMPLE_RATE;
    }

}
