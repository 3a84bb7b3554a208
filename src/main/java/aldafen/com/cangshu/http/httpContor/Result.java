package aldafen.com.cangshu.http.httpContor;

/**
 * Outcome of a request, handed to the HttpAfter callbacks.
 */
public class Result {
}
