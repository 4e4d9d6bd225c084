/*
 * Sends a protobuf message over HTTP with Volley and decodes the protobuf reply. Callers set
 * things up through Builder, and createRequest turns that setup into a ProtoCallRequest whose body
 * is the serialized request message. When bytes arrive, ProtoCallRequest either parses them
 * straight into the response template's type or first unwraps a NetProtobuf.Response envelope and
 * checks its code. Both results then go through logResponse or logError, which log details in
 * debug builds before passing the result on to the callback or errorListener inherited from
 * BaseProtoRequest.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the response template, the request message and the raw-parse flag, and copies them into
 * each ProtoCallRequest it builds.
 */
public class ProtoRequest<T extends Message> extends BaseProtoRequest<ProtoRequest<T>, T> {

  private final T responseMessage;
  private final Message requestMessage;
  private boolean forceRefresh;
  
  public ProtoRequest(Builder<T> builder) {
    super(builder);
  requestMessage = builder.requestMessage;
  responseMessage = builder.responseMessage;
  // This flag is passed on as rawResponse, so true skips the NetProtobuf.Response envelope and
  // parses the reply bytes directly.
  forceRefresh = builder.forceRefresh;
  requestMode = 0;
  }

  /**
   * Logs the request and the error in debug builds, then forwards the error; if errorListener is
   * null the error is only logged.
   */
  private void logError(String logContent, VolleyError volleyError) {
    if (AdLogger2.isDebug()) {
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
      // requestMessage can be null, for example when no body was set, so an empty string is logged
      // instead of JSON.
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage == null ? "" : JsonFormat.printToString(
          requestMessage)));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + logContent);
      AdLogger2.log(StringDecoder.decode(""),
              StringDecoder.decode("") + (volleyError == null ? "" : volleyError.getMessage()));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    if (errorListener != null) {
      errorListener.onErrorResponse(volleyError);
    }
  }

  /**
   * Receives every decoded success, logs it in debug builds and passes it on to the callback.
   */
  private void logResponse(String logContent, Message response) {
    if (AdLogger2.isDebug()) {
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage == null ? "" : JsonFormat.printToString(
          requestMessage)));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + logContent);
      // Responses whose simple class name matches either of two fixed names are not printed as
      // JSON; only a fixed line is logged for them.
      if (response != null &&
              !response.getClass().getSimpleName().equals(StringDecoder.decode("")) && !response.getClass().getSimpleName()
              .equals(StringDecoder.decode(""))) {
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") +  JsonFormat.printToString(response));
      }else {
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
      }
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    if (callback != null) {
      ((Response.Listener) callback).onResponse(response);
    }
  }

  /**
   * setResponseMessage is private, so this factory is the only way to get a Builder, and it binds
   * the builder to the queue QueueProvider returns for the context.
   */
  public static <T extends Message> Builder<T> create(Context context, T responseMessage) {
    return new Builder<T>(context, QueueProvider.getQueue(context)).setResponseMessage(responseMessage);
  }

  @Override
    public Request<?> createRequest(String contentType, JSONObject jsonObject) {
    // contentType is captured in both lambdas so that the success and error logs can show it.
    Response.Listener<Message> jsonCallback = message -> logResponse(contentType, message);
    Response.ErrorListener errorListener = volleyErrot -> logError(contentType, volleyErrot);
    ProtoCallRequest<Message> request =
        new ProtoCallRequest<>(method, url, contentType, requestMessage, responseMessage, forceRefresh, jsonCallback, errorListener);
    if (retryPolicy != null) {
      request.setRetryPolicy(retryPolicy);
    } else {
      // With no custom policy: a 10000 ms first timeout and one retry. Volley adds timeout times
      // multiplier, so the retry waits 10000 + 10000 × 1.0 = 20000 ms.
      request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
    }
    if (AdLogger2.isDebug()) {
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
      // When paramsArray is set it is logged in place of the request message.
      if (paramsArray != null) {
        AdLogger2.log(StringDecoder.decode(""),
            StringDecoder.decode("") + paramsArray.toString());
      } else {
        AdLogger2.log(StringDecoder.decode(""),
            StringDecoder.decode("") + (requestMessage == null ? "" : JsonFormat.printToString(requestMessage)));
      }
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + contentType);
      AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    return request;
  }

  public static class Builder<T extends Message> extends BaseProtoRequest.BaseBuilder<ProtoRequest<T>, T> {

    private Message requestMessage;
    private T responseMessage;
    /**
     * Defaults to false, so replies are expected inside the envelope unless enableForceRefresh is
     * called.
     */
    private boolean forceRefresh = false;

    private Builder(Context context, RequestQueue queue) {
      super(context, queue);
    }

    private Builder<T> setResponseMessage(T response) {
      this.responseMessage = response;
      return this;
    }

    public Builder<T> enableForceRefresh() {
      this.forceRefresh = true;
      return this;
    }

    public <M extends Message> Builder<T> setRequestMessage(M request) {
      this.requestMessage = request;
      return this;
    }

    @Override
    public BaseProtoRequest build3() {
      return buildInstance();
    }

    /**
     * params falls back to an empty JSONObject, but url has no default, and building without one
     * throws IllegalArgumentException.
     */
    public ProtoRequest<T> buildInstance() {
      if (params == null) params = new JSONObject();
      if (url == null) throw new IllegalArgumentException(StringDecoder.decode(""));
      return new ProtoRequest<>(this);
    }
  }

  /**
   * Keeps the reply as raw bytes through Volley's parse step. Protobuf decoding happens in
   * deliverResponse, on Volley's delivery thread.
   */
  public static class ProtoCallRequest<T extends Message> extends Request<byte[]> {

    public static final int METHOD_GET = 0;
    private final String contentType;
    private final Response.Listener<T> listener;
    private final T template;
    private final MessageLite payload;
    private final Object lock = new Object();
    private final boolean rawResponse;

    public ProtoCallRequest(int method, String url, String contentType, MessageLite payload,
                            T template, boolean rawResponse, Response.Listener<T> listener,
                            @Nullable Response.ErrorListener errorListener) {
      super(method, url, errorListener);
      this.contentType = contentType;
      this.payload = payload;
      this.listener = listener;
      this.template = template;
      this.rawResponse = rawResponse;
    }

    @Override
    public void deliverResponse(byte[] response) {
      handleResponse(response);
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
      try {
        // Caching follows the reply's HTTP headers. Any exception becomes a ParseError, which
        // Volley sends to the error listener.
        return Response.success(response.data,
            HttpHeaderParser.parseCacheHeaders(response));
      } catch (Exception e) {
        return Response.error(new ParseError(e));
      }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
      // A non-empty contentType gives a map holding just that one header in place of the base
      // headers. Otherwise Volley's default headers are used.
      if (!TextUtils.isEmpty(contentType)) {
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), contentType);
        return headers;
      } else {
        return super.getHeaders();
      }
    }

    @Override
    public String getBodyContentType() {
      return StringDecoder.decode("");
    }

    @Override
    public byte[] getBody() {
      // A null payload gives a request with no body.
      return payload != null ? payload.toByteArray() : null;
    }

    // Builds the response message from the template's type and hands it to the listener.
    private void deliverParsed(ByteString parsed) throws InvalidProtocolBufferException {
      if (listener != null) {
        Response.Listener<T> callback;
        synchronized (lock) {
          callback = listener;
        }
        // newBuilderForType gives a fresh builder of the template's own message type. Malformed
        // bytes make mergeFrom throw, and handleResponse catches that.
        callback.onResponse((T) template.newBuilderForType().mergeFrom(parsed).build());
      }
    }

    public void handleResponse(byte[] raw) {
      try {
        if (rawResponse) {
          deliverParsed(ByteString.copyFrom(raw));
        } else {
          NetProtobuf.Response response = NetProtobuf.Response.parseFrom(raw);
          if (AdLogger2.isDebug()) {
            // Integer division by 1000. For example, 7999 data bytes gives 7, so the whole
            // envelope is dumped as JSON, while 8000 gives 8, so only the size figure is logged.
            int size = response.getData().size() / 1000;
            if (size <= 7) {
              AdLogger2.logDetail(StringDecoder.decode(""),
                      StringDecoder.decode("") + JsonFormat.printToString(response) +
                              StringDecoder.decode("") + getUrl());
            } else {
              AdLogger2.logDetail(StringDecoder.decode(""),
                      StringDecoder.decode("") + size + StringDecoder.decode(""));
            }
          }
          // Code 0 means success and its data field is decoded. Any other code becomes a
          // YGServerError with the server's code and message, which reaches logError through
          // deliverError.
          if (response.getCode() == 0) {
            deliverParsed(response.getData());
          } else {
            YGServerError error = new YGServerError();
            error.setErrorCode(response.getCode());
            error.setMessage(response.getMsg());
            deliverError(error);
          }
        }
      } catch (Throwable e) {
        if (AdLogger2.isDebug()) {
          e.printStackTrace();
        }
        ParseError error = new ParseError(e);
        error.setStackTrace(e.getStackTrace());
        deliverError(error);
      }
    }
  }
}
