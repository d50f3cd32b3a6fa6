/*
 * Turns a list of raw terms into valid Term objects, each numbered with a position.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Term

class TermsResponse(val data: List<TermResponse?>?) {

    /**
     * Get the terms extracted from the response
     */
    val terms: List<Term>
        get() {
            val listTerms = mutableListOf<Term>()
            // Positions start at 1 and advance for each non-null entry, even one that getTerm
            // rejects, so for data [A, null, B] with A invalid, B gets position 2.
            var position = 1
            data?.forEach { term ->
                var termConverted: Term? = null
                if (term != null) {
                    termConverted = term.getTerm(position)
                    position++
                }
                if (termConverted != null)
                    listTerms.add(termConverted)
            }
            return listTerms
        }

}
