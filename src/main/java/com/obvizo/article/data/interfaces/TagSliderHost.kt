/*
 * Contract for passing a possibly null tag list to a slider host.
 */
package com.obvizo.article.data.interfaces

import com.obvizo.article.data.model.helpers.TagHelper

interface TagSliderHost {
	fun setSliderTags(tags: List<TagHelper>?)
}
