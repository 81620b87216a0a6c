package request;

/** What a {@link app.ui.ResponseBuilder} subclass configures. */
public interface RequestSpec {
}
