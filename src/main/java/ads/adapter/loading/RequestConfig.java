/*
 * Request settings: timeoutMillis starts at 2500 and retryCount at 0, both mutable; maxSize 1 and
 * density 1.0f are fixed.
 */
package ads.adapter.loading;

public final class RequestConfig {
    public int timeoutMillis;
    public final int maxSize;
    public final float density;
    public int retryCount;

    public RequestConfig() {
        super();
        timeoutMillis = 2500;
        maxSize = 1;
        density = 1.0f;
    }
}
