/*
 * Magazine card data; two instances are equal when image URL, title and subtitle all match, nulls
 * included.
 */
package com.obvizo.base.data.model

class MagazineData(
    val imageUrl: String?,
    val title: String?,
    val subtitle: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other != null && other is MagazineData) {
            return imageUrl == other.imageUrl && other.title == title && subtitle == other.subtitle
        }

        return false
    }
}
