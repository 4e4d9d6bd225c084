/*
 * Parses an SCTE-35 splice info section from a byte buffer into Metadata holding at most one
 * splice command. A bit reader walks the header, and a byte reader over the same bytes is
 * positioned at the command body for the type-specific parser. A TimestampTracker is shared across
 * calls and rebuilt whenever the input's subsample offset changes, so insert and time-signal
 * commands adjust times against the current offset.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;

/**
 * Decodes splice info sections and produces splice commands.
 */
public final class Scte35Decoder extends MetadataDecoder {

  private static final int TYPE_SPLICE_NULL = 0x00;
  private static final int TYPE_SPLICE_SCHEDULE = 0x04;
  private static final int TYPE_SPLICE_INSERT = 0x05;
  private static final int TYPE_TIME_SIGNAL = 0x06;
  private static final int TYPE_PRIVATE_COMMAND = 0xff;

  private final ByteReader dataBuffer;
  private final BitReader bitBuffer;

  private TimestampTracker sectionReader;

  public Scte35Decoder() {
    dataBuffer = new ByteReader();
    bitBuffer = new BitReader();
  }

  @Override
  public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    // The tracker is reused while the offset matches and replaced when it changes or is missing.
    if (sectionReader == null || inputBuffer.subsampleOffsetUs != sectionReader.getTimestampOffset()) {
      sectionReader = new TimestampTracker(inputBuffer.timeUs);
      sectionReader.unwrap(inputBuffer.timeUs - inputBuffer.subsampleOffsetUs);
    }
    // Reads from index 0 of the backing array up to limit, so the buffer must be array-backed with
    // the section at its start.
    byte[] data = buffer.array();
    int size = buffer.limit();
    dataBuffer.setData(data, size);
    bitBuffer.setData(data, size);
    // The 39 bits are table_id 8, section_syntax_indicator 1, private_indicator 1, reserved 2,
    // section_length 12, protocol_version 8, encrypted_packet 1 and encryption_algorithm 6.
    bitBuffer.skipBits(39); // Header fields before pts_adjustment.
    // This builds the 33-bit value. The 32-bit read is masked because readBits returns a signed
    // int, so 0x80000000 would otherwise sign-extend.
    long ptsAdjustment = ((long) bitBuffer.readBits(1) << 32) | (bitBuffer.readBits(32) & 0xFFFFFFFFL);
    bitBuffer.skipBits(20); // Fields between pts_adjustment and the command length.
    // Only the private command parser uses this length.
    int spliceCommandLength = bitBuffer.readBits(12);
    int spliceCommandType = bitBuffer.readBits(8);
    SpliceCommand command = null;
    // The header so far is 39+33+20+12+8 = 112 bits, which is 14 bytes.
    dataBuffer.skipBytes(14); // Skip to the start of the splice command.
    switch (spliceCommandType) {
      case TYPE_SPLICE_NULL:
        command = new SpliceNullCommand();
        break;
      case TYPE_SPLICE_INSERT:
        command = SpliceInsertCommand.parse(dataBuffer, ptsAdjustment, sectionReader);
        break;
      case TYPE_TIME_SIGNAL:
        command = TimeSignalCommand.parse(dataBuffer, ptsAdjustment, sectionReader);
        break;
      case TYPE_SPLICE_SCHEDULE:
        command = SpliceScheduleCommand.parse(dataBuffer);
        break;
      case TYPE_PRIVATE_COMMAND:
        command = PrivateCommand.parse(dataBuffer, spliceCommandLength, ptsAdjustment);
        break;
      // Unrecognised command types leave the command null, which yields an empty Metadata.
      default:
        break;
    }
    return command == null ? new Metadata() : new Metadata(command);
  }
}
