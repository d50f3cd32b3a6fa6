/*
 * Declares an empty internal singleton object in this package, with no members.
 */
package com.obvizo.article.data.model.helpers

internal object ArticleResponseV8ExternalSyntheticBackport0 {
}
