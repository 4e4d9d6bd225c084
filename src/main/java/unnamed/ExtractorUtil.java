package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;

import java.io.EOFException;
import java.io.IOException;

import org.checkerframework.dataflow.qual.Pure;

/** Extractor related utility methods. */
public final class ExtractorUtil {

  private ExtractorUtil() {}

  /**
   * Checks that a {@link ParserException#createForMalformedContainer malformed container} condition
   * is met.
   *
   * @param condition The condition to check.
   * @param message The message for the exception if the condition is not met.
   * @throws ParserException If {@code condition} is false.
   */
  @Pure
  public static void checkMalformed(boolean condition, @Nullable String message)
      throws ParserException {
    if (!condition) {
      throw ParserException.createForMalformedContainer(message, /* cause= */ null);
    }
  }

  /**
   * Try to read {@code length} bytes from {@code input} and write them to {@code buffer} starting at
   * {@code offset}.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @param buffer The output buffer.
   * @param offset The offset in {@code buffer} to write at.
   * @param length The number of bytes to read.
   * @return Whether the read was successful. If false, the state of {@code buffer} is undefined.
   * @throws IOException If an error occurs reading from the input.
   */
  public static boolean tryReadFully(
      ExtractorInput input, byte[] buffer, int offset, int length) throws IOException {
    try {
      input.readFully(buffer, offset, length);
      return true;
    } catch (EOFException e) {
      return false;
    }
  }

  /**
   * Like {@link ExtractorInput#read(byte[], int, int)}, but reads
   * all {@code length} bytes (instead of a subset) unless the end of the stream is encountered.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @param buffer The output buffer.
   * @param offset The offset in {@code buffer} to write the first byte at.
   * @param length The number of bytes to read.
   * @return The number of bytes actually read. The same as {@code length} except if the end of the
   *     stream is encountered before reading {@code length} bytes.
   * @throws IOException If an error occurs reading from the input.
   */
  public static int readAvailable(ExtractorInput input, byte[] buffer, int offset, int length)
      throws IOException {
    int totalRead = 0;
    while (totalRead < length) {
      int bytesRead = input.read(buffer, offset + totalRead, length - totalRead);
      if (bytesRead == C.RESULT_END_OF_INPUT) {
        return totalRead;
      }
      totalRead += bytesRead;
    }
    return totalRead;
  }

  /**
   * Like {@link #tryReadFully(ExtractorInput, byte[], int, int)}, but also allows reads starting
   * from end of stream.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @param buffer The output buffer.
   * @param offset The offset in {@code buffer} to write at.
   * @param length The number of bytes to read.
   * @param allowEndOfInput True if encountering the end of the input having read no data is
   *     allowed, and should result in {@code false} being returned. False if it should be
   *     considered an error, causing an {@link EOFException} to be thrown.
   * @return Whether the read was successful. If false, the state of {@code buffer} is undefined.
   * @throws EOFException If the end of input was encountered having partially satisfied the read.
   * @throws IOException If an error occurs reading from the input.
   */
  public static boolean tryReadFullyAllowEof(
      ExtractorInput input, byte[] buffer, int offset, int length, boolean allowEndOfInput)
      throws IOException {
    try {
      return input.readFully(buffer, offset, length, allowEndOfInput);
    } catch (EOFException e) {
      if (allowEndOfInput) {
        return false;
      }
      throw e;
    }
  }

  /**
   * Try to skip {@code length} bytes from {@code input}.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @param length The number of bytes to skip.
   * @return Whether the skip was successful.
   * @throws IOException If an error occurs reading from the input.
   */
  public static boolean trySkipFully(ExtractorInput input, int length) throws IOException {
    try {
      input.skipFully(length);
      return true;
    } catch (EOFException e) {
      return false;
    }
  }
}
