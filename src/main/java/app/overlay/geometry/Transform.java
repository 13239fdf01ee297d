/*
 * Mutable placement of an overlay, made of angle, scale and x and y offset, with speed and damping
 * tunings. Each constructor calls reset, so every instance starts at angle 0, scale 1 and zero
 * offset.
 */
package app.overlay.geometry;

public class Transform {

    public float angle;
    public float scale;
    public float offsetX;
    public float offsetY;

    public boolean locked = false;

    public Transform(boolean isLocked) {

        this.locked = isLocked;
        // reset can be overridden and runs here during construction. PanelTransform's fields have
        // no initializers, so the values its reset sets survive.
        reset();
    }

    public Transform() {

        reset();
    }

    public void notifyChanged() { }

    public float getSpeed() {

        return 0.06f;
    }

    /** getDamping, under the name MotionView reads an entity's starting scale by. */
    public final float getInitialScale() {
        return getDamping();
    }

    public float getDamping() {

        if (locked) {

            return 1.0f;
        } else {

            return 0.4f;
        }
    }

    public final void translate(float i, float i2) {
        this.offsetX += i;
        this.offsetY += i2;
    }

    public void reset() {
        this.angle = 0.0f;
        this.scale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }
}
