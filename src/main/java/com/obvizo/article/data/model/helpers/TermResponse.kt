/*
 * Validates a raw term and converts it to a Term that carries its parents' ids and a position
 * supplied by the caller.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Term

class TermResponse(val id: Long?,
                   val slug: String?,
                   val depth: Int?,
                   val name: String?,
                   val url: String?,
                   val parents: List<TermResponse>?,
                   val parent: TermResponse?) {

    /**
     * Get the term extracted from the response
     */
    fun getTerm(position: Int): Term? {
        // Rejects a missing or non-positive id or depth, and a missing or empty slug, name or url.
        if (id == null || id <= 0L || slug == null || slug.isEmpty() || name == null || name.isEmpty() || depth == null || depth <= 0 || url == null || url.isEmpty()) {
            return null
        }
        // Parents without an id are skipped, and an empty id list is passed to Term as null.
        val parents: List<Long> = mutableListOf<Long>().apply {
            this@TermResponse.parents?.forEach { it?.id?.let { this.add(it) } }
        }
        return Term(id, slug, name, url, if (parents.isEmpty()) null else parents, position)
    }
}
