/*
 * Exposes the article database helper and its size as a long.
 */
package com.obvizo.article.data.interfaces

import com.obvizo.article.data.database.ArticleDatabaseHelper

interface DatabaseApplication {

	val databaseSize: Long
	val database: ArticleDatabaseHelper?
}
