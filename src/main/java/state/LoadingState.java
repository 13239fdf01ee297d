package state;

/**
 * A screen's busy state: whether a loading dialog shows, and its message.
 */
public final class LoadingState {
    public final boolean loading;
    public final String message;

    public LoadingState(boolean loading, String message) {
        this.loading = loading;
        this.message = message;
    }
}
