/*
 * Base fragment that shares BaseDialogFragment's AppContext lookup and view-lifecycle coroutine
 * scope. Both are valid only while the fragment is attached and its view exists.
 */
package com.evlara.tv.app.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import app.crashlytics.ComponentOwner

/**
 * BaseFragment
 */
@Suppress("LeakingThis")
abstract class BaseFragment(
    contentLayout: Int = 0
) : Fragment(contentLayout), ComponentOwner {

    final override val di: AppContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        requireContext().applicationContext as AppContext
    }

    final override val viewScope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

}
