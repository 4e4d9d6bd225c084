/*
 * Declares a deprecated MediaSource.Factory subtype whose shared NO_OP instance can stand in
 * wherever a factory object is required but never builds media.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.MediaSource;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

@Deprecated
public interface LoadPolicyStub extends MediaSource.Factory {

  /**
   * Both setters ignore their argument and return the same instance, so chained configuration
   * calls still work, while createMediaSource and getSupportedTypes throw
   * UnsupportedOperationException.
   */
  public static LoadPolicyStub NO_OP=new LoadPolicyStub(){

  @Override
  public MediaSource createMediaSource(MediaItem item){throw new UnsupportedOperationException();}

  @Override
  public int[] getSupportedTypes(){throw new UnsupportedOperationException();}

  @Override
  public LoadPolicyStub setLoadErrorHandlingPolicy(@Nullable LoadErrorHandlingPolicy policy){ return this;}

  @Override
  public LoadPolicyStub setDrmSessionManagerProvider(@Nullable DrmSessionManagerProvider listener){ return this;}};

}
