/*
 * Represents an author; equals compares ids only, so differing names still match.
 */
package com.obvizo.article.data.model

class Author(val id: Int, val name: String, val image: String?, val bio: String?, val status: String?, val description: String?, val twitter: String?) {
    override fun equals(obj: Any?) = (obj != null && obj is Author && obj.id == id)
}
