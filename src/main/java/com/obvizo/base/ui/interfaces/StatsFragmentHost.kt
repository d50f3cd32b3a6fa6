package com.obvizo.base.ui.interfaces

/**
 * An activity that tells its fragments whether an overlay covers them, in which case they send
 * no screen stat.
 */
interface StatsFragmentHost {
    fun isOverlayed(): Boolean
}
