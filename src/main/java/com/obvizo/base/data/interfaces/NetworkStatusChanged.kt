package com.obvizo.base.data.interfaces

/**
 * Interface used to be notified when network changes
 */
interface NetworkStatusChanged {

    /**
     * Called when connectivity drops.
     */
    fun onNetworkLost()

    /**
     * Called when connectivity comes back.
     */
    fun onNetworkAvailable()
}
