/*
 * Declares two login calls that take a name, a mobile phone and an HttpAfterExpand callback. Each
 * returns xUtils RequestParams.
 */
package aldafen.com.cangshu.http.httpContor.base;

import org.xutils.http.RequestParams;

/**
 *
 * 登录http
*
 */
public interface LoginHttp {



    RequestParams login(String name, String mobilePhone, HttpAfterExpand httpAfterExpand);

    RequestParams loginCath(String name, String mobilePhone, HttpAfterExpand httpAfterExpand);

}
