/*
 * Empty open subclass of DialogFragment that other dialog fragments extend.
 */
package app.base

import androidx.fragment.app.DialogFragment

open class BaseDialogFragment : DialogFragment()
