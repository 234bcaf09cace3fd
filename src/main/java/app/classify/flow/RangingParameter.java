/*
 * Value pair of an angle and a focal length. The only constructor fixes the focal length at 0.0f,
 * and equals and hashCode use both fields.
 */
package app.classify.flow;

public final class RangingParameter {
    public final float degree;
    public final float focalLength;

    public RangingParameter(float degree) {
        this.focalLength = 0.0f;
        this.degree = degree;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RangingParameter)) {
            return false;
        }
        RangingParameter parameter = (RangingParameter) obj;
        // Float.compare treats NaN as equal to itself and 0.0f as unlike -0.0f, which matches
        // floatToIntBits in hashCode.
        if (Float.compare(this.focalLength, parameter.focalLength) != 0) {
            return false;
        }
        return Float.compare(this.degree, parameter.degree) == 0;
    }

    @Override
    public final int hashCode() {
        int focalLengthHash = Float.floatToIntBits(this.focalLength);
        int degreeHash = Float.floatToIntBits(this.degree);
        // With the focal length at 0.0f its bits are 0, so the hash is just the degree's bits.
        return degreeHash + (focalLengthHash * 31);
    }

    @Override
    public final String toString() {
        return "Parameter(focalLength=" + this.focalLength + ", degree=" + this.degree + ")";
    }
}
