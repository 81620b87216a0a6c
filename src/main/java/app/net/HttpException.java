package app.net;

import okhttp3.Response;

/**
 * Runtime exception carrying the HTTP response it was built from.
 */
public final class HttpException extends RuntimeException {
    private final Response response;

    public HttpException(Response response) {
        // The message is built here, so a null response throws before the field is set.
        super("HTTP " + response.code() + ": " + response.message());
        this.response = response;
    }
}
