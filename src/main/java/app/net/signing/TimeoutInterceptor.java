/*
 * Lets a single request override the chain's connect, read and write timeouts by setting the
 * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers, read as milliseconds. Only the headers
 * that are present replace the chain's values.
 */
package app.net.signing;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class TimeoutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // CONNECTION_TIMEOUT Interceptor
        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();

        String connectNew = request.header("CONNECT_TIMEOUT");
        String readNew = request.header("READ_TIMEOUT");
        String writeNew = request.header("WRITE_TIMEOUT");

        // A malformed header value keeps the chain's timeout.
        if (connectNew != null) {
            try {
                // For example, "5000" gives five seconds, while "5s" throws NumberFormatException
                // and the chain's value stays.
                connectTimeout = Integer.valueOf(connectNew);
            } catch (Throwable e) {
            }
        }
        if (readNew != null) {
            try {
                readTimeout = Integer.valueOf(readNew);
            } catch (Throwable e) {
            }
        }
        if (writeNew != null) {
            try {
                writeTimeout = Integer.valueOf(writeNew);
            } catch (Throwable e) {
            }
        }
        // The request itself is not changed, so the timeout headers are still sent onward with it.
        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .proceed(request);
    }
}
