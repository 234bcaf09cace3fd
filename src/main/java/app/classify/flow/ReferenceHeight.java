/*
 * Accepts a height only in the inclusive range [80, 200], throwing IllegalArgumentException
 * otherwise, and keeps three quarters of it as a float. The no-argument form uses 165, which gives
 * 123.75.
 */
package app.classify.flow;

import kotlin.math.MathKt;

public final class ReferenceHeight {
    public final float scaledHeight;

    public ReferenceHeight(long height) {
        boolean isValidHeight = false;
        if (80 <= height) {
            long limitedHeight = height;
            if (limitedHeight <= 200) {
                isValidHeight = true;
            }
        }
        if (!isValidHeight) {
            throw new IllegalArgumentException("Height must be [80cm, 200cm]");
        } else {
            // Three quarters of the given height
            this.scaledHeight = (float) height * 0.75f;
        }
    }

    public ReferenceHeight() {
        this(165L);
    }

    /**
     * For example, 1.234 becomes 123.4, rounds to 123, and is returned as 1.23.
     */
    public static double roundToTwoDecimals(double value) {
        return (double) MathKt.roundToInt(100.0d * value) / 100.0d;
    }

}
