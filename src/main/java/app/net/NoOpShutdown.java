package app.net;

/** Policy that is always enabled and does nothing on shutdown. */
final class NoOpShutdown implements ShutdownPolicy {

    public static final NoOpShutdown INSTANCE = new NoOpShutdown();

    /**
     * Private, so INSTANCE stays the only instance and callers share it.
     */
    private NoOpShutdown() {}

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void shutdown() {}
}
