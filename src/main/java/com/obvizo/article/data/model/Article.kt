/*
 * Models a full article and maps it to and from database rows. getContentValues stores the whole
 * object as Gson JSON in json_data next to separate columns, and newInstance rebuilds the article
 * from that JSON, then restores favourite state, proof-read time and scroll position from their
 * own columns. Display helpers derive author lines, section halves, series straplines, image and
 * legend lists and ad keywords. Body content depends on access: items yields allItems when open or
 * premium, else freeItems.
 */
package com.obvizo.article.data.model

import android.content.ContentValues
import android.database.Cursor

import com.obvizo.article.data.model.enums.ArticleBodyItemType
import com.obvizo.article.data.model.enums.ArticleLayoutType
import com.obvizo.article.data.model.enums.ArticleStyleType
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.Image
import com.obvizo.base.utils.UtilsBase

import java.util.Locale

class Article(val id: Long,
              val slug: String,
              val title: String,
              val subtitle: String?,
              val url: String?,
              val createdTimestamp: Long,
              val updatedTimestamp: Long,
              val readingTime: Int,
              val isRestrictionSign: Boolean,
              val isOpen: Boolean,
              val freeItems: List<ArticleBodyItem>,
              val allItems: List<ArticleBodyItem>,
              val contentBottom: String?,
              val articleStyleType: ArticleStyleType,
              val articleLayoutType: ArticleLayoutType,
              var section: String?,
              val image: Image?,
              val listImage: Image?,
              val authors: List<Author>,
              val collective: Author?,
              val video: Video?,
              val stats: ArticleStats?,
              val relatedArticles: ArrayList<ArticleBase>,
              val summaryId: Long? = null,
              val summaryType: String? = null,
              val type: String? = null,
              val featuredCardFormat: FeaturedCardFormat? = null) {

	/**
	 * Not constructor state; newInstance refills these three from their row columns after parsing
	 * the JSON.
	 */
	var scrollReadingPosition = 0
	var isFavourite = false
	var proofReadTimestamp: Long = 0
	
	/**
	 * Timestamps and scroll position come from the caller, not from this object's own fields.
	 */
	@Suppress("unused")
	fun getContentValues(favouriteTimestamp: Long,
	                     serverFavouriteTimestamp: Long,
	                     lastAccessTimestamp: Long,
	                     updatedTimestamp: Long,
	                     proofReadTimestamp: Long,
	                     serverProofReadTimestamp: Long,
	                     scrollReadPosition: Int): ContentValues {
		val values = ContentValues()
		val gson = CommonsBase.GSON
		values.put("json_data", gson.toJson(this))
		values.put("_id", this.id)
		values.put("title", this.title)
		values.put("subtitle", this.subtitle)
		values.put("created_timestamp", this.createdTimestamp)
		values.put("favourite_timestamp", favouriteTimestamp)
		values.put("server_favourite_timestamp", serverFavouriteTimestamp)
		values.put("last_access_timestamp", lastAccessTimestamp)
		values.put("update_timestamp", updatedTimestamp)
		values.put("proof_read_timestamp", proofReadTimestamp)
		values.put("server_proof_read_timestamp", serverProofReadTimestamp)
		values.put("scroll_read_position", scrollReadPosition)
		return values
	}

	/**
	 * Joins authors with <br/>, puts "et " before the last of several, and bolds each name; for A
	 * with description x and B it gives "<b>A</b>, x<br/>et <b>B</b>".
	 */
	val newAuthorsString: String get() {
		var authorsString = ""

		var i = 0
		for (author in authors) {
			if (i != 0) {
				authorsString += "<br/>"
			}
			if (i == authors.size - 1 && i != 0) {
				authorsString += "et "
			}
			authorsString += "<b>" + author.name + "</b>"
			if (!author.description.isNullOrEmpty() && author.description!!.isNotEmpty()) {
				authorsString += ", " + author.description
			}
			i++
		}
		return authorsString
	}

	/**
	 * For "Monde • Europe" this returns "Monde " and getSectionSecondPart returns "• Europe", dot
	 * included; with no dot the whole section comes back here.
	 */
	fun getSectionFirstPart(): String? {
		var first = section ?: ""

		val index = section?.indexOf(SECTION_DOT) ?: -1
		if (index > 0) {
			first = section?.substring(0, index) ?: ""
		}
		return first
	}

	fun getSectionSecondPart(): String? {
		val index = section?.indexOf(SECTION_DOT) ?: -1
		var second = ""
		if (index >= 0) {
			second = section?.substring(index) ?: ""
		}
		return second
	}

	/**
	 * Empty string unless there is exactly one author with a non-empty name.
	 */
	val singleAuthor: String? get() {
		var author = ""
		if (authors.size == 1 && authors[0].name != null && authors[0].name!!.isNotEmpty()) {
			author = authors[0].name.toString()
		}
		return author
	}

	val singleDescription: String? get() {
		var description = ""
		if (authors.size == 1 && authors[0].description != null && authors[0].description!!.isNotEmpty()) {
			description = authors[0].description.toString()
		}
		return description
	}

	/**
	 * Out-of-range index yields null rather than throwing.
	 */
	fun getAuthorImage(index: Int): String? {
		return if (authors.size > index) authors[index].image else null
	}

	/**
	 * Collects non-empty author images in order, stopping once limit are gathered.
	 */
	fun getAuthorImages(limit: Int): List<String> {
		val authorImages = ArrayList<String>()
		for (author in authors) {
			if (author.image != null && author.image!!.isNotEmpty()) {
				authorImages.add(author.image!!)
				if (authorImages.size == limit) {
					break
				}
			}
		}
		return authorImages
	}

	/**
	 * Matches type exactly against the three companion strings.
	 */
	val isSerieLayout: Boolean get() = isSerie || isInDepth || isInvestigation

	val isSerie: Boolean get() = type == SERIE_TYPE

	val isInDepth: Boolean get() = type == IN_DEPTH_TYPE

	val isInvestigation: Boolean get() = type == INVESTIGATION

	/**
	 * The entry's timestamp is the later of created and updated, and the subtitle is kept only on
	 * request.
	 */
	fun getArticleBase(lastActionTimestamp: Long, includeSubtitle : Boolean = false, blockType : String? = null): ArticleBase {
		val articleBase = ArticleBase(this.id, this.title, this.url, if (includeSubtitle) this.subtitle else null, this.listImage,
				getSectionNameForArticleBase(blockType), null, Math.max(createdTimestamp,updatedTimestamp), isRestrictionSign,
				isOpen, isSerie, articleStyleType, video != null)
		articleBase.lastActionTimestamp = lastActionTimestamp
		articleBase.scrollReadPosition = this.scrollReadingPosition
		return articleBase
	}

	/**
	 * Video articles get no section; the landscape card slider block uses the featured card title
	 * in upper case; others use section.
	 */
	private fun getSectionNameForArticleBase(blockName : String?): String? {
		return if (video != null) null else if (blockName == "landscape_card_slider") featuredCardFormat?.title?.uppercase(
				Locale.ROOT) else section

	}

	@Suppress("BooleanMethodIsAlwaysInverted")
	fun canShowFullContent(): Boolean = isOpen || UtilsBase.isPremium()

	val items: List<ArticleBodyItem> get() = if (canShowFullContent()) allItems else freeItems

	/**
	 * Header image first, preferring newFormatUrl, then each IMAGE item without a url;
	 * getAllLegends walks the same filter, so for the same items the two lists align by index.
	 */
	fun getAllImages(): List<String?> {
		val images: MutableList<String?> = ArrayList()
		if (image != null) {
			images.add(if (image.newFormatUrl != null) image.newFormatUrl else image.urlHd)
		}
		for (item in items) {
			if (item.type === ArticleBodyItemType.IMAGE && item.url == null) {
				images.add(item.image?.urlHd)
			}
		}
		return images
	}

	fun getAllLegends(): List<String?> {
		val legends: MutableList<String?> = ArrayList()
		if (image != null) {
			legends.add(image.legend)
		}
		for (item in items) {
			if (item.type === ArticleBodyItemType.IMAGE && item.url == null) {
				legends.add(item.image?.legend)
			}
		}
		return legends
	}

	/**
	 * Titles over 25 characters are cut to 25 plus an ellipsis; if mainArticleId is at index 2 of
	 * 5 related articles, " • EP.03/05" is appended.
	 */
	fun getStraplineForSerieArticle(mainArticleId: Long): String?  {
		var strapLine = title
		if(strapLine.length > 25){
			strapLine = strapLine.substring(0,25) + "\u2026"
		}
		val posSerie = relatedArticles.indexOfFirst { it.id == mainArticleId }
		if(posSerie >= 0){
			val episodeNumber = String.format("%02d/%02d", posSerie+1, relatedArticles.size)
			strapLine +=" • EP.$episodeNumber"
		}
		return strapLine
	}

	/**
	 * Only non-empty values are added, so absent stats or section simply omit keys.
	 */
	fun getAdsKeywords(): Map<String, String> {
		val map: MutableMap<String, String> = HashMap()
		val contentStatus = stats?.content_status
		if (contentStatus != null && contentStatus.isNotEmpty()) {
			map["content_status"] = contentStatus
		}
		val contentTopics = stats?.content_topics
		if (contentTopics != null && contentTopics.isNotEmpty()) {
			map["content_topics"] = contentTopics
		}
		val strapline : String? = section
		if (strapline != null && strapline.isNotEmpty()) {
			map["content_strapline"] = strapline
		}
		return map
	}

	companion object {
		private const val SECTION_DOT = "•"
		const val SERIE_TYPE = "series"
		var IN_DEPTH_TYPE = "in-depth"
		var INVESTIGATION = "investigation"
		/**
		 * Returns null when the row has no json_data.
		 */
		fun newInstance(cursor: Cursor): Article? {
			val cursorInfo = UtilsBase.getHashtable(cursor)
			if (cursorInfo["json_data"] == null) return null
			val gson = CommonsBase.GSON
			val article = gson.fromJson(cursorInfo["json_data"], Article::class.java)
			// Any positive favourite timestamp marks the article as favourite.
			if (cursorInfo["favourite_timestamp"] != null) {
				if (cursorInfo["favourite_timestamp"]?.toLong()!! > 0) {
					article.isFavourite = true
				}
			}
			if (cursorInfo["proof_read_timestamp"] != null) {
				article.proofReadTimestamp = cursorInfo["proof_read_timestamp"]?.toLong()!!
			}
			if (cursorInfo["scroll_read_position"] != null) {
				article.scrollReadingPosition = cursorInfo["scroll_read_position"]?.toInt()!!
			}
			return article
		}
	}

}
