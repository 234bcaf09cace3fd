/*
 * Function object that builds a new Handler each time it is invoked.
 */
package app.ui

import android.os.Handler

object MainHandlerProvider : () -> Handler {

    override fun invoke(): Handler {
        return Handler()
    }
}
