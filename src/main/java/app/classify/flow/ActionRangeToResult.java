/*
 * Navigation directions for the action from the range fragment to the range result fragment,
 * carrying a landing flag and three angles. getArguments copies the four fields into a fresh
 * Bundle. equals, hashCode and toString all use the same fields in the same order, so two
 * instances with equal values count as the same action.
 */
package app.classify.flow;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telvotor.identify.R;

public final class ActionRangeToResult implements NavDirections {
    public final float bottomDegree;
    public final float groundDegree;
    public final boolean landing;
    public final float topDegree;

    public ActionRangeToResult(boolean landing, float groundDegree, float bottomDegree, float topDegree) {
        this.landing = landing;
        this.groundDegree = groundDegree;
        this.bottomDegree = bottomDegree;
        this.topDegree = topDegree;
    }

    @Override
    public final int getActionId() {
        return R.id.action_rangeFragment_to_rangeResultFragment;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionRangeToResult)) {
            return false;
        }
        ActionRangeToResult action = (ActionRangeToResult) obj;
        if (this.landing != action.landing) {
            return false;
        }
        // Float.compare, unlike ==, makes NaN equal to NaN and 0.0f differ from -0.0f, which
        // matches how floatToIntBits treats them in hashCode.
        if (Float.compare(this.groundDegree, action.groundDegree) != 0) {
            return false;
        }
        if (Float.compare(this.bottomDegree, action.bottomDegree) != 0) {
            return false;
        }
        return Float.compare(this.topDegree, action.topDegree) == 0;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Each key is what the receiving side reads back, so renaming one here loses that value
        // there.
        bundle.putBoolean("landing", this.landing);
        bundle.putFloat("ground_degree", this.groundDegree);
        bundle.putFloat("bottom_degree", this.bottomDegree);
        bundle.putFloat("top_degree", this.topDegree);
        return bundle;
    }

    @Override
    public final int hashCode() {
        int landingHash;
        boolean isLanding = this.landing;
        if (isLanding) {
            landingHash = 1;
        } else {
            landingHash = 0;
        }
        // Each step computes (previous * 31) + the next field's bits. With landing true and all
        // angles 0.0f the steps give 31, then 961, then 29791, and 29791 is returned.
        int landingHashMul = landingHash * 31;
        int groundDegreeHash = Float.floatToIntBits(this.groundDegree);
        int groundDegreeHashMul = (groundDegreeHash + landingHashMul) * 31;
        int bottomDegreeHash = Float.floatToIntBits(this.bottomDegree);
        int bottomDegreeHashMul = (bottomDegreeHash + groundDegreeHashMul) * 31;
        int topDegreeHash = Float.floatToIntBits(this.topDegree);
        return topDegreeHash + bottomDegreeHashMul;
    }

    @Override
    public final String toString() {
        return "ActionRangeFragmentToRangeResultFragment(landing=" + this.landing + ", groundDegree=" + this.groundDegree + ", bottomDegree=" + this.bottomDegree + ", topDegree=" + this.topDegree + ")";
    }
}
