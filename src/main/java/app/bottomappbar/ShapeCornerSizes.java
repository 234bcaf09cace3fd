package app.bottomappbar;

import app.shape.ShapeTreatment;

/**
 * Holds the four corner sizes of a shape treatment.
 */
public final class ShapeCornerSizes extends ShapeTreatment implements Cloneable {
    public float bottomLeft;
    public float bottomRight;
    public float topLeft;
    public float topRight;

}
