/*
 * Host callback asking the implementer to switch to the bookmarks screen.
 */
package com.obvizo.base.data.interfaces

interface MyJAHost {
    fun moveToBookmarks()
}
