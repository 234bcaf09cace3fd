package app.base

import androidx.fragment.app.p_2

/**
 * Declared open so dialog fragments can subclass it; adds no members.
 */
open class BaseDialogFragment : p_2()
