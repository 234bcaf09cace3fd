package app.pay

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of layout pay_sdk_sub_info that SubInfoActivity and its loaders write. */
class SubInfoBinding(
    val root: ConstraintLayout,
    val avatar: ImageView,
    val back: ImageView,
    val cancelSub: TextView,
    val tvSubDate: TextView,
    val tvId: TextView,
    val tvPrice: TextView,
    val tvExpireTime: TextView,
    val tvPayType: TextView,
    val vipBadge: ImageView
)
