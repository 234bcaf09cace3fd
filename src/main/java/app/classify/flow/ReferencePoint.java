/*
 * Three constants. ordinal() gives 0 for bottom, 1 for top and 2 for ground.
 */
package app.classify.flow;

public enum ReferencePoint {
    POINT_BOTTOM,
    POINT_TOP,
    POINT_GROUND;

    private ReferencePoint() {
    }
}
