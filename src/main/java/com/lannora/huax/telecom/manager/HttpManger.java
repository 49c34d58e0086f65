/*
 * Wraps xUtils HTTP requests so that callers get a single string callback. GET builds its
 * parameters from a URL and POST takes ready-made parameters, and both go through sendHttpRequest,
 * which returns the Cancelable handle. The inner callback stores the body in onSuccess and passes
 * it on only in onFinished, after the error and cancel paths have had their chance to set the
 * error flag. handleError maps failures to short user-facing messages.
 */
package com.lannora.huax.telecom.manager;

import com.lannora.huax.telecom.utils.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpManger {
    private static String TAG = "HttpManger------";



    public interface xCallBack {
        void onSuccess(String result);

        void onFailure(String msg);
    }

    public static Callback.Cancelable getHttpRequest(String Url, xCallBack callBack) {
        RequestParams params = new RequestParams(Url);
        return sendHttpRequest(org.xutils.http.HttpMethod.GET, params, callBack);
    }

    public static Callback.Cancelable postHttpRequest(RequestParams params, xCallBack callBack) {
        return sendHttpRequest(org.xutils.http.HttpMethod.POST, params, callBack);

    }

    /**
     * Despite the parameter name, any HttpMethod passed in is used as given.
     */
    public static Callback.Cancelable sendHttpRequest(HttpMethod get, RequestParams params, final xCallBack callBack) {
        return x.http().request(get, params, new Callback.CommonCallback<String>() {
            // These fields belong to one request, because each call creates a new anonymous
            // callback.
            String result = null;
            boolean error = false;

            @Override
            public void onSuccess(String result) {
                LogUtils.v("result------", result + "");
                // The body is only stored here; delivery waits for onFinished so that a later
                // error or cancel can suppress it.
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                error = true;
                LogUtils.v("ex------", ex.getMessage() + "");
                if (callBack != null) {
                    callBack.onFailure(HttpManger.handleError(ex));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                error = true;
                // Cancellation reaches the caller as a failure with an empty message.
                if (callBack != null)
                    callBack.onFailure("");
            }

            @Override
            public void onFinished() {
                // A request that finishes with no error and a null body calls neither onSuccess
                // nor onFailure.
                if (!error && result != null) {
                    callBack.onSuccess(result);
                }
            }
        });
    }

    /**
     * Checks the exception types in order; any other type, or a null exception, falls through to
     * the generic "网络错误" text.
     */
    public static String handleError(Throwable ex) {
        if (ex instanceof HttpException) {
            return "网络状态不佳";
        } else if (ex instanceof ConnectException) {
            return "请检查网络连接";
        } else if (ex instanceof SocketTimeoutException) {
            return "网络请求超时";
        } else {
            return "网络错误";
        }
    }
}
