package com.obvizo.base.ui.interfaces

/**
 * A fragment that sends its screen stat when its host tells it that it became visible.
 */
interface StatsSender {
    fun sendStat()
}
