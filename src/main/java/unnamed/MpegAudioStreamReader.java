package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/** Extracts MPEG audio frames from the payload data and writes them to a track output. */
public final class MpegAudioStreamReader implements ElementaryStreamReader {
  private static final int STATE_FINDING_HEADER = 0;
  private static final int HEADER_SIZE = 4;
  private static final int STATE_READING_FRAME = 2;
  private static final int STATE_READING_HEADER = 1;

  private TrackOutput output;
  private boolean lastByteWasFf;
  private boolean hasOutputFormat;
  private String formatId;
  private int frameSize;
  private long frameDurationUs;
  private int frameBytesRead;
  private int state = STATE_FINDING_HEADER;
  private final ParsableByteArray headerScratch = new ParsableByteArray(HEADER_SIZE);
  private final MpegAudioUtil.Header header;

  //  Sample timing.
  private long timeUs;

  @Nullable private final String language;

  public MpegAudioStreamReader() {
    this(null);
  }

  /**
   * Constructs a new reader for MPEG audio streams.
   *
   * @param language Track language, or {@code null}.
   */
  public MpegAudioStreamReader(@Nullable String language) {
    // The first byte of a frame header is always 0xFF.
    headerScratch.getData()[0] = -1;
    header = new MpegAudioUtil.Header();
    timeUs = C.TIME_UNSET;
    this.language = language;
  }

  @Override
  public void packetStarted(long timeUs, int flags) {
    if (timeUs != C.TIME_UNSET) {
      this.timeUs = timeUs;
    }
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    formatId = idGenerator.getFormatId();
    output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_AUDIO);
  }

  @Override
  public void packetFinished() {
    // Do nothing.
  }

  @Override
  public void seek() {
    state = STATE_FINDING_HEADER;
    frameBytesRead = 0;
    lastByteWasFf = false;
    timeUs = C.TIME_UNSET;
  }

  @Override
  public void consume(ParsableByteArray data) {
    Assertions.checkStateNotNull(output); // Asserts that createTracks has been called.

    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_HEADER:
          findHeader(data);
          break;
        case STATE_READING_HEADER:
          readHeaderRemainder(data);
          break;
        case STATE_READING_FRAME:
          readFrameRemainder(data);
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  /**
   * Looks for the start of a frame header: a 0xFF byte followed by a byte whose top three bits are
   * set. If found, the second header byte is copied into the scratch buffer.
   */
  private void findHeader(ParsableByteArray source) {
    byte[] data = source.getData();
    int position = source.getPosition();
    int limit = source.limit();
    for (; position < limit; position++) {
      boolean byteIsFf = (data[position] & 0xff) == 255;
      boolean found = lastByteWasFf && (data[position] & 0xe0) == 224;
      lastByteWasFf = byteIsFf;
      if (found) {
        source.setPosition(position + 1);
        lastByteWasFf = false;
        headerScratch.getData()[1] = data[position];
        frameBytesRead = 2;
        state = STATE_READING_HEADER;
        return;
      }
    }
    source.setPosition(limit);
  }

  /** Reads the rest of the frame header and outputs the format on the first valid header. */
  @RequiresNonNull("output")
  private void readHeaderRemainder(ParsableByteArray source) {
    int bytesToRead = Math.min(source.bytesLeft(), HEADER_SIZE - frameBytesRead);
    source.readBytes(headerScratch.getData(), frameBytesRead, bytesToRead);
    frameBytesRead += bytesToRead;
    if (frameBytesRead < HEADER_SIZE) {
      return;
    }
    headerScratch.setPosition(0);
    if (!header.setForHeaderData(headerScratch.readInt())) {
      frameBytesRead = 0;
      state = STATE_FINDING_HEADER;
      return;
    }
    MpegAudioUtil.Header frameHeader = header;
    frameSize = frameHeader.frameSize;
    if (!hasOutputFormat) {
      frameDurationUs = frameHeader.samplesPerFrame * 1000000L / frameHeader.sampleRate;
      Format format =
          new Format.Builder()
              .setId(formatId)
              .setSampleMimeType(header.mimeType)
              .setMaxInputSize(4096)
              .setChannelCount(header.channels)
              .setSampleRate(header.sampleRate)
              .setLanguage(language)
              .build();
      output.format(format);
      hasOutputFormat = true;
    }
    headerScratch.setPosition(0);
    output.sampleData(headerScratch, HEADER_SIZE);
    state = STATE_READING_FRAME;
  }

  /** Writes the rest of the frame and emits the sample once the whole frame has been read. */
  @RequiresNonNull("output")
  private void readFrameRemainder(ParsableByteArray source) {
    int bytesToRead = Math.min(source.bytesLeft(), frameSize - frameBytesRead);
    output.sampleData(source, bytesToRead);
    frameBytesRead += bytesToRead;
    int targetSize = frameSize;
    if (frameBytesRead < targetSize) {
      return;
    }
    long sampleTimeUs = timeUs;
    if (sampleTimeUs != C.TIME_UNSET) {
      output.sampleMetadata(sampleTimeUs, C.BUFFER_FLAG_KEY_FRAME, targetSize, 0, null);
      timeUs += frameDurationUs;
    }
    frameBytesRead = 0;
    state = STATE_FINDING_HEADER;
  }
}
