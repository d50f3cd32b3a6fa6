/*
 * Holds app-wide values: the bookmarks category name and a secure-mode flag that starts on.
 */
package com.obvizo.jandroid

object Commons {
    val FAVOURITE_CATEGORY_NAME = "Bookmarks"
    var IS_SECURE_MODE = true
}
