/*
 * Transform with a title and a Caption style. It always reports speed 0.2 and damping 1.0. Its
 * reset restores the base geometry, an empty title and a fresh Caption.
 */
package app.overlay.geometry;

public final class PanelTransform extends Transform  {

    public String title;
    public Caption meta;

    @Override
    public final void notifyChanged() {
    }

    @Override
    public final float getSpeed() {

        return 0.2f;
    }

    @Override
    public final float getDamping() {

        return 1.0f;
    }

    @Override
    public final void reset() {

        super.reset();

        this.title = "";
        this.meta = new Caption();
    }
}
