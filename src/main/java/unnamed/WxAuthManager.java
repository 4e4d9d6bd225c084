/*
 * Bridges login and payment requests to the WeChat OpenSDK and routes the outcomes back to waiting
 * listeners. Login listeners are kept in two lists chosen by vendor id, which are shared with a
 * ResponseRouter that also holds the task queue; results and SDK responses reach them through
 * responseRouter.getQueue(source). Payment uses a single pending PayCallback that is set before a
 * pay request is sent and cleared once it has reported. Failures become either a Document with
 * version -1 or a numeric code passed to PayCallback.onResult.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.pack.activity.WXEntryActivity;
import com.talratra.guang.pack.bean.AppWXPayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * --> 平台跳转管理
 */
public class WxAuthManager extends BaseController implements AdLoader2 {
    /**
     * Maps only 1 to 1; any other value, such as 0 or 5, becomes 2.
     */
    public static int toLoginSource(int source) {
        int loginSource = (source == 1) ? 1 : 2;
        return loginSource;
    }

    /**
     * These lists are the same instances the ResponseRouter holds, so a listener added in login
     * becomes reachable through the router.
     */
    private final List<AdListener> mainTasks, tempTasks;
    private RequestQueue2 taskQueue;
    private final ResponseRouter responseRouter;
    /**
     * Only one payment can be pending, and a later wxPay call replaces the stored callback.
     */
    private PayCallback payCallback; // 支付都走这里

    public WxAuthManager() {
        mainTasks = new ArrayList<>();
        tempTasks = new ArrayList<>();
        taskQueue = new RequestQueue2();
        responseRouter = new ResponseRouter(mainTasks, tempTasks, taskQueue);
    }

    /**
     * Builds a successful Document (version 0, enabled) from the cached user and delivers it on
     * the same routing path as a fresh login.
     */
    private void sendUserInfo(int from, UserInfo userInfo) {
        Document response = new Document();
        response.setVersion(0);
        Document.Endpoint client = new Document.Endpoint();
        client.setPort(userInfo.getSex());
        client.setKind(userInfo.getHeadImgUrl());
        client.setName(userInfo.getWeixinName());
        response.setItem(client);
        response.setAuthor(userInfo.getAccessToken());
        response.setLabel(userInfo.getWeixinUnionId());
        response.setSubject(userInfo.getWeixinOpenId());
        response.setEnabled(true);

        AdLogger2.log(null, StringDecoder.decode(""));
        deliverResult(from, response);
    }

    @Override
    public void login(Context context, int vendorId, AdListener listener) {
        // The listener is registered before any result is produced, so deliverResult can reach it
        // on every branch below.
        if (vendorId == 1) {
            tempTasks.add(listener);
        } else {
            mainTasks.add(listener);
        }

        UserService userService = ServiceLocator.get(UserService.class);
        boolean isLogin = userService.isLoggedIn();
        // An existing session with a user object ends the call here without contacting the SDK.
        if (isLogin) {
            UserInfo userInfo = userService.getCurrentUser();
            if (userInfo != null) {
                sendUserInfo(vendorId, userInfo);
                return;
            }
        }

        boolean installed = AppPackageUtils.isPackageInstalled(context, StringDecoder.decode(""));
        // A missing app yields a version -1 Document rather than an exception.
        if (!installed) {
            Document response = new Document();
            response.setVersion(-1);
            String description = StringDecoder.decode("");
            response.setDescription(description);
            AdLogger2.log(null, response.getDescription());
            deliverResult(vendorId, response);
            return;
        }
        String wxAppId = AppCore.getConfig().getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        SendAuth.Req req = new SendAuth.Req();
        String scope = StringDecoder.decode("");
        String state = StringDecoder.decode("");
        req.scope = scope;
        req.state = state;
        api.sendReq(req);

        // The vendor id is stored statically on WXEntryActivity after the auth request has been
        // sent.
        WXEntryActivity.tempFrom = vendorId;

    }

    @Override
    public void submitTask(AdListener task) {
        taskQueue.add(task);
    }

    @Override
    public void onWxResponse(int source, BaseResp response) {
        // A pay response is consumed here only while a callback is pending; otherwise it falls
        // through to the router like any other response.
        if (response.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payCallback != null) {
            int retCode;
            String retMessage = StringDecoder.decode("");

            // SDK codes map to callback codes: -2 gives 1, -1 gives 2, 0 gives success, and
            // anything else gives 3 with the SDK's errStr if it is non-empty.
            switch (response.errCode) {
                case -2:
                    retCode = 1;
                    retMessage = StringDecoder.decode("");
                    break;
                case -1:
                    retCode = 2;
                    retMessage = StringDecoder.decode("");
                    break;
                case 0:
                    retCode = 0;
                    break;
                default:
                    retMessage = (response.errStr == null || "".equals(response.errStr)) ? StringDecoder.decode("") : response.errStr;
                    retCode = 3;
                    break;
            }

            if (retCode == 0) {
                payCallback.onSuccess();
            } else {
                payCallback.onResult(retCode, retMessage);
            }
            // Clearing the callback ensures each payment reports at most once.
            payCallback = null;

            return;
        }
        responseRouter.getQueue(source).onResp(response);
    }

    @Override
    public void deliverResult(int source, Document result) {
        // A null result is replaced with a version -1 failure Document, so listeners never receive
        // null.
        if (result == null) {
            result = new Document();
            result.setVersion(-1);
            String description = StringDecoder.decode("");
            result.setDescription(description);
        }
        responseRouter.getQueue(source).deliver(result);
    }

    @Override
    public void wxPay(Context context, String json, PayCallback callback) {
        // 安装检测
        AppWXPayBean appWXPayBean = JSON.parseObject(json, AppWXPayBean.class);

        // The JSON is parsed before this check, so malformed input fails before any install check
        // or callback.
        boolean installed = AppPackageUtils.isPackageInstalled(context, StringDecoder.decode(""));
        if (!installed) {
            String msg = StringDecoder.decode("");
            callback.onResult(2, msg);
            return;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appWXPayBean.appid, false);
        boolean compatible = msgApi.getWXAppSupportAPI() >= 570425345;
        if (compatible) {
            // The callback is stored before sendReq so that onWxResponse can find it when the SDK
            // answers.
            payCallback = callback;
            PayReq request = new PayReq();
            request.appId = appWXPayBean.appid;
            request.partnerId = appWXPayBean.partnerId;
            request.prepayId = appWXPayBean.prepayId;
            request.packageValue = appWXPayBean.replacePackage;
            request.nonceStr = appWXPayBean.nonceStr;
            request.timeStamp = appWXPayBean.timestamp;
            request.sign = appWXPayBean.sign;
            boolean isSuccess = msgApi.sendReq(request);
            // If the SDK refuses to send, code 3 is reported immediately and the pending slot is
            // freed.
            if (!isSuccess) {
                String msg = StringDecoder.decode("");
                payCallback.onResult(3, msg);
                payCallback = null;
            }
        } else {
            // When the check fails, code 2 is reported and payCallback is left unchanged.
            String msg = StringDecoder.decode("");
            callback.onResult(2, msg);
        }
    }
}
