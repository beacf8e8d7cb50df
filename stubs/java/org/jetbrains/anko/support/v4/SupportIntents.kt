// Stand-in for Anko's support-v4 library (org.jetbrains.anko.support.v4), which Maven Central does not
// serve: only what this app calls. Starts an activity from a fragment with the pairs as intent extras.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
