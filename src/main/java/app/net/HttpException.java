package app.net;

import L3.E_2;

/**
 * Runtime exception carrying the HTTP response it was built from.
 */
public final class HttpException extends RuntimeException {
    private final E_2 response;

    public HttpException(E_2 response) {
        // The message is built here, so a null response throws before the field is set.
        super("HTTP " + response.o() + ": " + response.M());
        this.response = response;
    }
}
