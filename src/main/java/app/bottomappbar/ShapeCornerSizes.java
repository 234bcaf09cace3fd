/*
 * Edge treatment that only adds four public corner-size floats, one per corner, and declares
 * Cloneable.
 */
package app.bottomappbar;

import com.google.android.material.shape.EdgeTreatment;

public final class ShapeCornerSizes extends EdgeTreatment implements Cloneable {
    public float bottomLeft;
    public float bottomRight;
    public float topLeft;
    public float topRight;

}
