/*
 * Records a selected category by slug with its order and a timestamp.
 */
package com.obvizo.base.data.model.helpers

data class MyCategorySelected(val slug: String, val order: Int, val timestamp: Long)
