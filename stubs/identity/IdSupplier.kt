// Stand-in for the OAID (OpenID) SDK's id supplier interface, which is not served here.
package identity

import android.content.Context

interface IdSupplier {
    fun getId(context: Context): String?
}
