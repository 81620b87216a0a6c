package util;

import model.Response;

import request.RequestSpec;

/** The {@link RequestSpec} a {@link app.ui.ResponseBuilder} hands out; it carries the built response. */
public class UriHelper implements RequestSpec {
    public Response response;
}
