/*
 * Declares a single checkHttp method that reports its check as a boolean.
 */
package aldafen.com.cangshu.http.httpContor.base;

public interface HttpProxy {

	public boolean checkHttp();
}
