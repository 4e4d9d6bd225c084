/*
 * A random-access byte sink. It can seek to a position, set the length, write a range of a buffer,
 * flush and close. seek and setLength may also throw IllegalAccessException.
 */
package unnamed;

import java.io.IOException;

public interface SeekableWriter {
    void close() throws IOException;

    void seek(long position) throws IOException, IllegalAccessException;

    void setLength(long length) throws IOException, IllegalAccessException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void flush() throws IOException;
}
