package com.obvizo.base.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Base of the fragments that keep their parameters in fields: populateArguments fills them in
 * onCreate, from the saved state after a recreation or else from the arguments newInstance wrote,
 * and saveState writes them back under the same keys.
 */
abstract class BaseFragment : Fragment() {

    /**
     * True between onStart and onStop.
     */
    var isStarted = false
        private set

    /**
     * Stores the fields in the state bundle.
     */
    abstract fun saveState(outState: Bundle?)

    /**
     * Reads the fields from the saved state or, on a first creation, from the arguments.
     */
    abstract fun populateArguments(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the arguments. Both are null for a fragment created
        // without arguments, so populateArguments must accept null.
        populateArguments(savedInstanceState ?: arguments)
    }

    override fun onStart() {
        isStarted = true
        super.onStart()
    }

    override fun onStop() {
        isStarted = false
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super, so the subclass keys go into the same bundle as the fragment's own
        // state.
        saveState(outState)
    }
}
