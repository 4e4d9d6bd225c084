/*
 * Holds the encryption parameters of one media sample and copies them onto a
 * MediaCodec.CryptoInfo, which the getter exposes. setEncryptionInfo writes each value to the
 * public fields and to the platform object. On API 24 and above it also sets the encrypt/skip
 * block pattern through the nested helper, which exists only on those versions. addClearBytes
 * later grows the first subsample's clear byte count and keeps both objects on the same array.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;
import android.media.MediaCodec;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import lombok.Getter;

public final class CryptoSampleInfo {
  public int numSubSamples;
  @Nullable public int[] numBytesOfClearData;
  @Nullable public int[] encryptedBytesPerSubSample;
  @Nullable public byte[] key;
  @Nullable public byte[] iv;
  public int mode;
  public int encryptBlocks;
  public int skipBlocks;
  /**
   * Created once per instance and overwritten by each setEncryptionInfo call, so it always
   * reflects the latest sample.
   */
  @Getter private final MediaCodec.CryptoInfo cryptoInfo =
      new MediaCodec.CryptoInfo();

  /**
   * Null below API 24, so the non-null check in setEncryptionInfo is reached only under the same
   * SDK test.
   */
  @Nullable private final PatternCryptoInfo patternHelper =
      Util.SDK_INT >= 24 ? new PatternCryptoInfo(this.cryptoInfo) : null;

  public void setEncryptionInfo(int numSubSamples, int[] numBytesOfClearData, int[] encryptedBytesPerSubSample, byte[] key, byte[] iv,
      int mode, int encryptBlocks, int skipBlocks) {
    this.numSubSamples = numSubSamples;
    this.numBytesOfClearData = numBytesOfClearData;
    this.encryptedBytesPerSubSample = encryptedBytesPerSubSample;
    this.key = key;
    this.iv = iv;
    this.mode = mode;
    this.encryptBlocks = encryptBlocks;
    this.skipBlocks = skipBlocks;
    MediaCodec.CryptoInfo cryptoInfo = this.cryptoInfo;
    cryptoInfo.numSubSamples = numSubSamples;
    // Array references are assigned, not copied, so this object and the CryptoInfo share the same
    // arrays, and later edits to one show in the other.
    cryptoInfo.numBytesOfClearData = numBytesOfClearData;
    cryptoInfo.numBytesOfEncryptedData = encryptedBytesPerSubSample;
    cryptoInfo.key = key;
    cryptoInfo.iv = iv;
    cryptoInfo.mode = mode;
    if (Util.SDK_INT >= 24) {
      PatternCryptoInfo.setPattern(Assertions.checkNotNull(this.patternHelper), encryptBlocks, skipBlocks);
    }
  }

  /**
   * A count of zero changes nothing. For example, with no clear-data array, addClearBytes(16)
   * creates [16] and attaches it to the CryptoInfo as well, and a further addClearBytes(4) makes
   * it [20].
   */
  public void addClearBytes(int byteCount) {
    if (byteCount == 0) {
      return;
    }
    if (this.numBytesOfClearData == null) {
      this.numBytesOfClearData = new int[1];
      this.cryptoInfo.numBytesOfClearData = this.numBytesOfClearData;
    }
    this.numBytesOfClearData[0] += byteCount;
  }

  @RequiresApi(24)
  public static final class PatternCryptoInfo {
    private final MediaCodec.CryptoInfo cryptoInfo;
    private final MediaCodec.CryptoInfo.Pattern pattern;

    public static void setPattern(PatternCryptoInfo patternCryptoInfo, int encryptBlocks, int skipBlocks) {
      patternCryptoInfo.applyPattern(encryptBlocks, skipBlocks);
    }

    /**
     * The single Pattern object is reset and handed back to the CryptoInfo each time, so no new
     * Pattern is made per sample.
     */
    private void applyPattern(int encryptBlocks, int skipBlocks) {
      this.pattern.set(encryptBlocks, skipBlocks);
      this.cryptoInfo.setPattern(this.pattern);
    }

    private PatternCryptoInfo(MediaCodec.CryptoInfo cryptoInfo) {
      this.cryptoInfo = cryptoInfo;
      this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
  }
}
