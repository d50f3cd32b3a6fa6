/*
 * Groups a list of open-source items under one title id.
 */
package com.obvizo.hp.data.model

class OpenSourceGroup(
        val titleId: Int,
        val items: List<OpenSourceItem>)
