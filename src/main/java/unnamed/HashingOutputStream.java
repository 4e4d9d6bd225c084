/*
 * Output filter that passes every byte written through it to a Guava Hasher before forwarding it
 * to the wrapped stream, so getHash covers the same bytes the stream received.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hasher;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 将提供的流中写入的所有字节进行哈希处理的输出流。
 */
@ElementTypesAreNonnullByDefault
@Beta
public final class HashingOutputStream extends FilterOutputStream {
  private final Hasher hasher;

  /**
   * 创建一个新的 HashingOutputStream，将写入的字节传递到
   * {@code out}，同时交给 {@code hashFunction} 创建的哈希对象。
   */
  public HashingOutputStream(HashFunction hashFunction, OutputStream out) {
    super(Checks.checkNotNull(out));
    this.hasher = Checks.checkNotNull(hashFunction.newHasher());
  }

  /**
   * 更新哈希对象并写入底层流。
   */
  @Override
  public void write(byte[] bytes, int off, int len) throws IOException {
    // The hasher is updated first, so if the write below throws, the hash already includes bytes
    // the stream may not hold.
    hasher.putBytes(bytes, off, len);
    // Writing the whole slice in one call avoids FilterOutputStream's default of one write call
    // per byte.
    out.write(bytes, off, len);
  }

  /**
   * 更新哈希对象并写入底层流。
   */
  @Override
  public void write(int b) throws IOException {
    // Only the low eight bits of b are hashed, which are the same bits OutputStream.write(int)
    // writes.
    hasher.putByte((byte) b);
    out.write(b);
  }

  /**
   * 关闭底层输出流。
   */
  @Override
  public void close() throws IOException {
    // Closes the wrapped stream directly, without the flush that FilterOutputStream's own close
    // does first.
    out.close();
  }

  /**
   * 返回到目前为止所写入的所有字节的哈希码。
   */
  public HashCode getHash() {
    // A Guava Hasher must not be used after hash is called, so call this once, after the last
    // write.
    return hasher.hash();
  }
}
