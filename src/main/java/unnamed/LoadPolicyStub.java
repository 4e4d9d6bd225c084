package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

@Deprecated
public interface LoadPolicyStub extends MediaProvider.Factory {

  public static LoadPolicyStub NO_OP=new LoadPolicyStub(){

  @Override
  public MediaProvider resolve(MediaEntry item){throw new UnsupportedOperationException();}

  @Override
  public int[] getSupportedTypes(){throw new UnsupportedOperationException();}

  @Override
  public LoadPolicyStub withPolicy(@Nullable LoadErrorHandlingPolicy policy){ return this;}

  @Override
  public LoadPolicyStub withListener(@Nullable LoadListener listener){ return this;}};

}
