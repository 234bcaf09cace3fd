/*
 * Click listener that picks a fragment tag from optionType when clicked. A value of 0 picks
 * PictureRangingFragment's tag, and any other value picks PictureTakeFragment's.
 */
package app.classify.flow;

import android.view.View;

import com.telvotor.identify.main.module.classify.PictureRangingFragment;
import com.telvotor.identify.main.module.classify.PictureTakeFragment;

public final class ClassifyOptionClickListener implements View.OnClickListener {
    public final int optionType;

    public ClassifyOptionClickListener(int optionType) {
        this.optionType = optionType;
    }

    @Override
    public final void onClick(View v) {
        switch (optionType) {

            case 0:
                String tag = PictureRangingFragment.TAG;
                break;

            // Covers every value other than 0, negatives included.
            default:
                String tag1 = PictureTakeFragment.TAG;
        }
    }

}
