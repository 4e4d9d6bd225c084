package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressFeedAd extends CsjBiddingAd{

  private TTNativeExpressAd expressAd;
  private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
  public NativeExpressFeedAd(
      Context context,
      AdConfig adConfig,
      PositionConfigBean.PositionConfigItem item,
      AdListener3 adModel,
      AdContainer adContainer,
      String bidParam
  ){  super(context,adConfig,item,adModel,adContainer,bidParam);

  }

  @Override
  public AdSourceType getAdSourceType(){return AdSourceType.FEED;}

  // Accepted width is the adContainer's inner width in dp, capped at 100.
  private AdSlot buildAdSlot6(){int acceptedWidth=100;
    if(adContainer!=null&&adContainer.getContainerView()!=null){
      ViewGroup containerView=adContainer.getContainerView();
      int width=containerView.getWidth()-containerView.getPaddingLeft()
          -containerView.getPaddingRight();
      if(width>0){acceptedWidth=Math.min(
            com.blankj.utilcode.util.SizeUtils.px2dp(width),100);}
    }

    AdSlot.Builder builder=new AdSlot.Builder()
        .setCodeId(codeId)
        .setSupportDeepLink(true)
        .setAdCount(1)
        .supportIconStyle()
        .setExpressViewAcceptedSize(acceptedWidth,0);

    if(!TextUtils.isEmpty(adm)){builder.withBid(adm);}
    applyAdSlotParams(builder);

    return builder.build();}

  @Override
  public String getBidPayload(){
    AdSlot adSlot=buildAdSlot6();
    return TTAdSdk.getAdManager().getBiddingToken(adSlot,true,5);
  }

  @Override
  public Object getRawResponse()throws Throwable{ return getMediaExtraJson();}

  private View expressView;
  private int expressWidth;
  private int expressHeight;
  @Override public void loadAd(){
      AdSlot adSlot=buildAdSlot6();
      TTAdNative ttAdNative=createAdNative2();
      ttAdNative.loadNativeExpressAd(adSlot,new TTAdNative.NativeExpressAdListener(){
              @Override public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads){
                  if((ads==null||ads.isEmpty())){
                  clearState();return;
                  }
                  AdLogger2.i(
                          TAG,
                          StringDecoder.decode(""));
                  expressAd=ads.get(0);
                  applyExtras(expressAd.getMediaExtraInfo());
                  expressAd.setDownloadListener(new AdDownloadListener(NativeExpressFeedAd.this));
                  interactionListener=new TTNativeExpressAd.ExpressAdInteractionListener(){
                          @Override public void onAdShow(View view,int type){
                          if(adListener!=null){adListener.onAdShow();}}

                          @Override public void onAdClicked(View view,int type){
                          if(adListener!=null){adListener.onAdClicked();}}

                          @Override public void onRenderFail(View view,String msg,int code){AdLogger2.e(TAG,StringDecoder.decode("")+msg);
                              onLoadFailed(code+StringDecoder.decode("")+msg);
                              clearState();}

                          @Override public void onRenderSuccess(View view,float width,float height){expressView=view;
                          expressWidth=DensityUtil.dp2px(width);
                          expressHeight=DensityUtil.dp2px(height);
                          AdLogger2.i(
                                  TAG,
                                  StringDecoder.decode("")
                                      +width
                                      +StringDecoder.decode("")
                                      +height
                          );
                          if(adListener!=null){adListener.onAdLoaded();}}
                  };
                  expressAd.setExpressInteractionListener(interactionListener);
                  expressAd.render();
              }

              @Override public void onError(int code,String message){onLoadFailed(code+StringDecoder.decode("")+message);
                  AdLogger2.e(TAG,StringDecoder.decode("")+code+StringDecoder.decode("")+message);
                  clearState();}});
  }

  @Override public void showAd(Activity activity){
          if(activity==null){AdLogger2.e(TAG,NativeExpressFeedAd.class.getSimpleName()+StringDecoder.decode(""));return;}
          if(expressAd!=null){
                  expressAd.setDownloadListener(new AdDownloadListener(NativeExpressFeedAd.this));
                  expressAd.setExpressInteractionListener(interactionListener);
                  expressAd.setDislikeCallback(activity,new TTAdDislike.DislikeInteractionCallback(){@Override public void onSelected(int position,String value,boolean enforce){if(expressAd!=null){ViewHelper2.removeFromParent(expressAd.getExpressAdView());}if(adListener!=null){adListener.onAdClosed();}}
                          @Override public void onShow(){}@Override public void onCancel(){}});
          }
          if(expressView!=null&&expressView.getParent()==null&&adContainer!=null&&adContainer.getContainerView()!=null){
                  ViewGroup containerView=adContainer.getContainerView();
                  if(expressWidth>0&&expressHeight>0){
                          ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(expressWidth,expressHeight);
                          containerView.addView(expressView,params);
                  }else{containerView.addView(expressView);}
          }}

  @Override public void destroy(){ super.destroy();
  if(expressAd!=null){expressAd.destroy();expressAd=null;}
  }

  // Reads the extra JSON out of the SDK's internal objects by reflection.
  public JSONObject getMediaExtraJson()throws Throwable{
      if(expressAd==null){
      return null;
      }

    ReflectUtils reflect=ReflectUtils.reflect(expressAd);
    reflect=ReflectUtils.reflect((Object)reflect.field(StringDecoder.decode("")).get());
    reflect=ReflectUtils.reflect((Object)reflect.field(StringDecoder.decode("")).get());
    Object o=reflect.method(StringDecoder.decode("")).get();
    return(JSONObject)o;

  }

}
