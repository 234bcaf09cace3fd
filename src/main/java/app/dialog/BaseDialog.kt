package app.dialog

import android.app.Dialog
import android.content.Context
import com.telvotor.identify.R

/**
 * The app's dialogs: a Dialog with the app's dialog theme.
 */
open class BaseDialog(context: Context) : Dialog(context, R.style.CustomDialog)
