/*
 * Each Request adds a fresh RequestFragment under this fragment and hands it the permission list
 * and callback. The RequestFragment keeps the callback, starts the system prompt, and when the
 * answer comes back removes itself before it reports. Each call to request() adds a new child
 * fragment.
 */
package app.request

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Asks for runtime permissions on behalf of a fragment, at any point of its life: a headless
 * child fragment registers the request, launches it and reports (allGranted, granted, denied).
 */
class PermissionRequester(private val fragment: Fragment) {

    fun permissions(permissions: List<String>) = Request(fragment, permissions)

    class Request(private val fragment: Fragment, private val permissions: List<String>) {
        fun request(callback: (Boolean, List<String>, List<String>) -> Unit) {
            val requestFragment = RequestFragment()
            // commitNow attaches and creates the child before launch() runs; launching a
            // fragment's result launcher before it reaches the created state throws.
            fragment.childFragmentManager.beginTransaction().add(requestFragment, TAG).commitNow()
            requestFragment.launch(permissions, callback)
        }
    }

    class RequestFragment : Fragment() {
        private var callback: ((Boolean, List<String>, List<String>) -> Unit)? = null

        /**
         * registerForActivityResult has to be called before the fragment is created, which is why
         * it sits in a field initializer.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = result.filterValues { it }.keys.toList()
            val denied = result.filterValues { !it }.keys.toList()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // allGranted is true exactly when nothing was denied, so an empty result map reports
            // true with both lists empty.
            callback?.invoke(denied.isEmpty(), granted, denied)
        }

        fun launch(permissions: List<String>, callback: (Boolean, List<String>, List<String>) -> Unit) {
            this.callback = callback
            launcher.launch(permissions.toTypedArray())
        }
    }

    companion object {
        /**
         * Every request fragment is added under this same tag.
         */
        const val TAG = "PermissionRequester"
    }
}
