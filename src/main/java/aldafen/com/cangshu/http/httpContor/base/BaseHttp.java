/*
 * Declares a single hook that takes a response string together with an HttpAfter callback.
 */
package aldafen.com.cangshu.http.httpContor.base;

/**
 * 基本的http请求
 */

public interface BaseHttp {

    void afterSuccess(String t, HttpAfter httpAfter);
}
