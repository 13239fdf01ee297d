package app.editpage;

public interface EditPageInjectable {
    /**
     * Performs the activity's injection. ActivityInjectListener calls it at most once per
     * activity.
     */
    void inject();
}
