package com.obvizo.base.data.interfaces

/**
 * Notify when user gets logged
 */
interface UserLogged {
    /**
     * Called after a user completes login.
     */
    fun userLogged()
}
