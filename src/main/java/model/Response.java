package model;

/** The result a {@link app.ui.ResponseBuilder} builds. */
public class Response {
}
