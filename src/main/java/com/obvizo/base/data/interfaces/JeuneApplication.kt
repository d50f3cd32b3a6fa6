package com.obvizo.base.data.interfaces

interface JeuneApplication {
    /**
     * Home page menu invocation
     */
    fun loadHPMenu()

    /**
     * Get the monthly subscription price
     */
    fun getMonthlySubscriptionPrice(): String
}
