/*
 * One search entry with an id, title, url and optional image.
 */
package com.obvizo.article.data.model

import com.obvizo.base.data.model.Image

class SearchSpecialItem(val id: Long, val title: String, val url: String, val image: Image?)
