/*
 * Drops a configured number of frames from the start of an audio stream and holds back a
 * configured number from its end. onConfigure marks a pending configuration, and the next onFlush
 * turns the frame counts into a skip byte counter and an end buffer size. queueInput consumes the
 * skip counter first, then outputs input while keeping the newest trimEnd frames' bytes in
 * paddingBuffer. If end of stream is queued while a configuration is still pending, held bytes are
 * counted as skipped and dropped; otherwise getOutput emits them once the stream has ended.
 */
package unnamed;

import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;

/**
 * 音频裁剪处理器，按设定的帧数去掉音频流开头和结尾的数据
 */
public final class SilenceSkipper extends BaseAudioProcessor {

  // 跳过的音频帧数
  private long skippedFrames;
  // 待跳过的字节数
  private int skipBytesRemaining;
  // 开始裁剪的音频帧数
  private int trimStartFrames;
  // 结束裁剪的音频帧数
  private int trimEndFrames;
  // 是否有待处理的配置
  private boolean pendingConfiguration;
  // 结尾数据缓冲区
  private byte[] paddingBuffer;
  // 待处理的字节数
  private int pendingBytes;

  private static final int BYTES_PER_SAMPLE = 2;

  /**
   * 创建一个裁剪处理器
   */
  public SilenceSkipper() {
    // 初始化缓冲区为空字节数组
    paddingBuffer = Util.EMPTY_BYTE_ARRAY;
  }

  /**
   * 设置修剪的帧计数
   * 
   * @param trimStartFrames 开始修剪的帧数
   * @param trimEndFrames 结束修剪的帧数
   */
  public void setTrimFrameCounts(int trimStartFrames, int trimEndFrames) {
    // The new counts decide activity at the next onConfigure and take effect in buffers only at
    // the following flush.
    this.trimStartFrames = trimStartFrames;
    this.trimEndFrames = trimEndFrames;
  }

  /**
   * 获取输出音频数据
   * 如果已经结束且有待处理的字节，则把缓冲区中的剩余数据作为输出
   * 
   * @return 输出音频数据的字节缓冲区
   */
  @Override
  public ByteBuffer getOutput() {
    // 检查是否已经结束处理
    if (super.isEnded() && pendingBytes > 0) {
      // 替换输出缓冲区
      replaceOutputBuffer(pendingBytes).put(paddingBuffer, 0, pendingBytes).flip();
      // 重置待处理的字节数
      pendingBytes = 0;
    }

    // 调用父类方法获取输出
    return super.getOutput();
  }

  /**
   * 在输入结束时处理数据
   * 更新跳过的帧数并清空待处理的字节数
   */
  @Override
  public void onQueueEndOfStream() {
    // 检查是否有待处理的配置
    if (pendingConfiguration) {
      // 如果有待处理的字节，更新跳过的帧数
      if (pendingBytes > 0) {
        // Integer division turns held bytes into frames, e.g. 8 bytes at 4 bytes per frame adds 2.
        skippedFrames += pendingBytes / inputAudioFormat.bytesPerFrame;
      }
      // 重置待处理的字节数
      pendingBytes = 0;
    }
  }

  /**
   * 获取已跳过的帧数
   * 
   * @return 跳过的帧数
   */
  public long getSkippedFrames() {
    // Counts frames dropped at the start plus any dropped at end of stream, until
    // resetSkippedFrames.
    return skippedFrames;
  }

  /**
   * 重置已跳过的帧数
   */
  public void resetSkippedFrames() {
    // Only the counter is zeroed, and trimming state is left as is.
    skippedFrames = 0;
  }

  /**
   * 将输入数据排队到处理器
   * 处理输入数据，决定是跳过还是保留
   * 
   * @param inputBuffer 要排队到处理器的输入数据的字节缓冲区
   */
  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    // 检查是否有输入数据
    if (!inputBuffer.hasRemaining()) {
      // An empty input returns before the output buffer is replaced.
      return;
    }

    // 计算输入数据的位置和限制
    int inputPosition = inputBuffer.position();
    int inputLimit = inputBuffer.limit();
    int inputLength = inputLimit - inputPosition;

    // 跳过待处理的字节
    int bytesToSkip = Math.min(inputLength, skipBytesRemaining);
    // Example: at 4 bytes per frame with trimStart 10, skipBytesRemaining is 40. A 100-byte input
    // skips 40 bytes, counts 10 frames and leaves 60 bytes to process.
    skippedFrames += bytesToSkip / inputAudioFormat.bytesPerFrame;
    skipBytesRemaining -= bytesToSkip;
    inputBuffer.position(inputPosition + bytesToSkip);
    if (skipBytesRemaining > 0) {
      // Still inside the leading trim, so this input produces no output.
      return;
    }

    // 计算剩余的字节数
    int remainingBytes = inputLength - bytesToSkip;
    // 计算本次可输出的字节数
    int currentPaddingSize = pendingBytes + remainingBytes - paddingBuffer.length;
    // 替换输出缓冲区
    ByteBuffer outputBuffer = replaceOutputBuffer(currentPaddingSize);
    // 从缓冲区中输出的字节数
    int paddingSize = Util.constrainValue(currentPaddingSize, 0, pendingBytes);
    // 将缓冲区的数据放入输出缓冲区
    outputBuffer.put(paddingBuffer, 0, paddingSize);
    // 从输入中直接输出的字节数
    int remainingBytesToOutput = Util.constrainValue(currentPaddingSize - paddingSize, 0, remainingBytes);
    // 设置输入缓冲区的限制
    inputBuffer.limit(inputBuffer.position() + remainingBytesToOutput);
    // 将这些字节放入输出缓冲区
    outputBuffer.put(inputBuffer);
    // 恢复输入缓冲区的限制
    inputBuffer.limit(inputLimit);
    // 计算剩余的字节数
    remainingBytes -= remainingBytesToOutput;
    // 更新待处理的字节数
    pendingBytes -= paddingSize;
    // 将剩余的数据移到缓冲区
    System.arraycopy(paddingBuffer, paddingSize, paddingBuffer, 0, pendingBytes);
    // Example: paddingBuffer length 8, 8 bytes pending and 60 new bytes give 60 output bytes, 8
    // from the buffer and 52 from input. The last 8 input bytes are then appended after the
    // shifted remainder, so the buffer always ends with the newest data.
    inputBuffer.get(paddingBuffer, pendingBytes, remainingBytes);
    // Held bytes never exceed paddingBuffer's length, because only the excess over that length is
    // output.
    pendingBytes += remainingBytes;
    // 翻转输出缓冲区
    outputBuffer.flip();
  }

  /**
   * 配置输入音频格式
   * 
   * @param inputAudioFormat 输入音频格式
   * @return 输出音频格式
   * @throws AudioProcessor.UnhandledAudioFormatException 如果输入编码不受支持，则抛出异常
   */
  @Override
  public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat)
          throws AudioProcessor.UnhandledAudioFormatException {
    // 只接受编码值为 2 的输入
    if (inputAudioFormat.encoding != 2) {
      // Any encoding value other than 2 is rejected here.
      throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
    }
    // The frame counts are turned into byte sizes only at the next onFlush, which reads this flag.
    this.pendingConfiguration = true;
    // With both counts zero the processor returns NOT_SET, which BaseAudioProcessor treats as
    // inactive.
    return trimStartFrames == 0 && trimEndFrames == 0
            ? AudioProcessor.AudioFormat.NOT_SET
            : inputAudioFormat;
  }

  /**
   * 判断处理是否已经结束
   * 
   * @return 是否结束
   */
  @Override
  public boolean isEnded() {
    // It is not ended while held bytes remain, so callers keep calling getOutput until those bytes
    // are drained.
    return super.isEnded() && pendingBytes == 0;
  }

  /**
   * 刷新时应用待处理的配置，并清空待处理的字节
   */
  @Override
  public void onFlush() {
    // 检查是否有待处理的配置
    if (pendingConfiguration) {
      // Example: trimEnd 2 and trimStart 10 at 4 bytes per frame give an 8-byte paddingBuffer and
      // 40 bytes to skip.
      pendingConfiguration = false;
      int bytesPerFrame = inputAudioFormat.bytesPerFrame;
      // 计算结尾缓冲区的大小
      paddingBuffer = new byte[trimEndFrames * bytesPerFrame];
      // 计算开头需要跳过的字节数
      skipBytesRemaining = trimStartFrames * bytesPerFrame;
    }

    // 重置待处理的字节数
    pendingBytes = 0;
  }

  /**
   * 重置处理器，将缓冲区设置为空
   */
  @Override
  public void onReset() {
    // 将缓冲区设置为空
    paddingBuffer = Util.EMPTY_BYTE_ARRAY;
  }
}
