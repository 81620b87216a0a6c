package app.net;

/** Whether shutting down is enabled, and the shutdown itself. */
interface ShutdownPolicy {

    boolean isEnabled();

    void shutdown();
}
