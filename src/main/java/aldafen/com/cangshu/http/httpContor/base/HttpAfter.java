/*
 * Callback contract with separate hooks for success, error and failure, each receiving a Result.
 */
package aldafen.com.cangshu.http.httpContor.base;

import aldafen.com.cangshu.http.httpContor.Result;

/**
 * http请求完成后回调接口
 */

public interface HttpAfter {

    void afterSuccess(Result result);

    void afterError(Result result);

    void afterFail(Result result);

}
