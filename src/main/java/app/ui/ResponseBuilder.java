package app.ui;

import core.QuickVisitDao_Impl;

import model.Response;

import request.RequestSpec;

import util.UriHelper;

public abstract class ResponseBuilder extends QuickVisitDao_Impl {

    /** Creates a fresh {@link UriHelper}, lets the subclass configure it and returns its response. */
    public final Response build() {
        // A new UriHelper on every call, so settings from an earlier build never carry over.
        UriHelper spec = new UriHelper();
        configure(spec);
        return spec.response;
    }

    public abstract void configure(RequestSpec spec);
}
