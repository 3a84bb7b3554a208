/*
 * Extends HttpAfter's three result hooks with one extra hook, afterHttp, that takes no arguments.
 */
package aldafen.com.cangshu.http.httpContor.base;

/**
 *  httpAfter扩展
 */

public interface HttpAfterExpand extends HttpAfter{
    void afterHttp();
}
