package app.actions;

public final class ClearListenerAction implements ie.a_2 {
    public final CropPointSource source;

    public ClearListenerAction(CropPointSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.activity.polygonView.setListener(null);
    }
}
