package app.classify.flow

import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * After a lens switch: the new lens starts with the torch off, and the flash button follows
 * whether it has a flash unit.
 */
class CameraSwitchCallback(val fragment: PictureTakeFragment) : (Boolean, Boolean) -> Unit {

    override fun invoke(isFront: Boolean, hasFlash: Boolean) {
        fragment.cameraManager?.torchOn = false
        FlashToggleAction(fragment)(false, hasFlash)
    }
}
