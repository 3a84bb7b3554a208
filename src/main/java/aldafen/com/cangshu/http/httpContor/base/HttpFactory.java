/*
 * Abstract factory that hands back an object of a requested type, with an overload that also takes
 * a newProxy flag. Both overloads may throw the nested NotInterFaceException. That exception is an
 * inner, non-static class, so constructing it needs an enclosing factory instance.
 */
package aldafen.com.cangshu.http.httpContor.base;

/**
 * http 产生的抽象工厂类<生产接口>
 */

public abstract class HttpFactory {
    public abstract <T> T getHttpByMethod(Class<T> c) throws NotInterFaceException;

    public abstract <T> T getHttpByMethod(Class<T> c, boolean newProxy) throws NotInterFaceException;

    public class NotInterFaceException extends Exception {
        public NotInterFaceException(String detailMessage) {
            super(detailMessage);
        }
    }
}
