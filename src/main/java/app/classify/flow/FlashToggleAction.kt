package app.classify.flow

import android.view.View
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * Shows the torch state on the take page: the flash button only for a lens with a flash unit,
 * its icon on or off with the torch.
 */
class FlashToggleAction(val fragment: PictureTakeFragment) : (Boolean, Boolean) -> Unit {

    override fun invoke(torchOn: Boolean, hasFlash: Boolean) {
        val button = fragment.binding.aiSwitchFlash
        button.setImageResource(if (torchOn) R.drawable.ai_icon_flash_on else R.drawable.ai_icon_flash_off)
        button.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE
    }
}
