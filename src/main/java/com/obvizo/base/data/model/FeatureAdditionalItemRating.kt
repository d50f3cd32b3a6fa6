/*
 * Rating prompt settings; equality holds only when both the minimum launch count and the period
 * match.
 */
package com.obvizo.base.data.model

class FeatureAdditionalItemRating(val minLaunch: Int, val period: Int) {
    override fun equals(other: Any?): Boolean {
        if (other != null && other is FeatureAdditionalItemRating) {
            return other.minLaunch == minLaunch && other.period == period
        }

        return false
    }
}
