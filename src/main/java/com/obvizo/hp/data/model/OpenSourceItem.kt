/*
 * Holds three Int ids for an open-source item's title, info and URL.
 */
package com.obvizo.hp.data.model

class OpenSourceItem(
        val titleId: Int,
        val infoId: Int,
        val urlId: Int)
