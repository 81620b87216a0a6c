package core;

/** Base of {@link app.ui.ResponseBuilder}; it adds nothing. */
public abstract class QuickVisitDao_Impl {
}
