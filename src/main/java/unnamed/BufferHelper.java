/*
 * Static wrappers that call reset, limit, position, mark, clear and flip through the
 * java.nio.Buffer type, so each call binds to the Buffer method whatever the concrete buffer
 * subclass is.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;

import java.nio.Buffer;

/**
 * 通过 {@link Buffer} 类型调用缓冲区操作的静态工具方法。
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class BufferHelper {
  public static void resetBuffer(Buffer buffer) {
    // Throws InvalidMarkException if no mark has been set on the buffer.
    buffer.reset();
  }

  public static void setLimit(Buffer buffer, int limit) {
    buffer.limit(limit);
  }

  public static void setPosition(Buffer buffer, int position) {
    buffer.position(position);
  }

  public static void markBuffer(Buffer buffer) {
    buffer.mark();
  }

  public static void clearBuffer(Buffer buffer) {
    buffer.clear();
  }

  public static void flipBuffer(Buffer buffer) {
    buffer.flip();
  }

  private BufferHelper() {}
}
