/*
 * Serializes an EventMessage into one byte array: the scheme id and the value as zero-terminated
 * strings, then the duration and the id as big-endian longs, then the raw message data.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EventMessageEncoder {
    private final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
    private final DataOutputStream dataOutputStream = new DataOutputStream(this.byteArrayOutputStream);

    public byte[] encode(EventMessage eventMessage) {
        // Clearing the reused buffer keeps bytes from the previous call out of this result.
        this.byteArrayOutputStream.reset();
        try {
            writeNullTerminatedString(this.dataOutputStream, eventMessage.schemeIdUri);
            String str = eventMessage.value;
            // A null value is written as an empty string, so only its terminating zero byte
            // appears.
            if (str == null) {
                str = "";
            }
            writeNullTerminatedString(this.dataOutputStream, str);
            this.dataOutputStream.writeLong(eventMessage.durationMs);
            this.dataOutputStream.writeLong(eventMessage.id);
            this.dataOutputStream.write(eventMessage.messageData);
            this.dataOutputStream.flush();
            return this.byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // The checked exception is rewrapped unchecked so that encode declares no IOException.
            throw new RuntimeException(e);
        }
    }

    private static void writeNullTerminatedString(DataOutputStream stream, String value) throws IOException {
        // writeBytes keeps only the low byte of each char, so characters above 0xFF lose their
        // high bits.
        stream.writeBytes(value);
        stream.writeByte(0);
    }
}
