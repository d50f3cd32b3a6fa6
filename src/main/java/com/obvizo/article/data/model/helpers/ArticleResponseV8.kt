/*
 * Turns one article response into the app's display models: a full Article for the article screen,
 * an ArticleBase card, an HpItem for home-page lists and a TagHelper. getArticle and
 * getArticleBase both pass through isValid, which can also clear excerpt, so the excerpt may
 * change on the first call. Body content comes from contents.contentPublic or contentFull when
 * present, and parseContent and addItems walk that HTML recursively into ArticleBodyItem lists.
 * Otherwise the legacy content HTML is split at a separator shortcode and handed to
 * ArticleContentOldWayParser. Section labels, images and authors vary for series, in-depth,
 * investigation and idea types, and idea cards get a special design only in certain blocks or
 * categories.
 */
package com.obvizo.article.data.model.helpers

import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.Log

import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.ArticleBodyItem
import com.obvizo.article.data.model.Author
import com.obvizo.article.data.model.FeaturedCardFormat
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.model.OtherHpItemData
import com.obvizo.article.data.model.Video
import com.obvizo.article.data.model.enums.ArticleBodyItemType
import com.obvizo.article.data.model.enums.ArticleLayoutType
import com.obvizo.article.data.model.enums.ArticleStyleType
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.article.data.model.enums.VideoProvider
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.Image
import com.obvizo.base.utils.UtilsBase

import kotlin.math.roundToInt

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class ArticleResponseV8(
    val object_type: String?,
    val id: Long,
    val slug: String,
    val url: String?,
    val created_at: String?,
    val updated_at: String?,
    val restriction_pictogram: Boolean,
    val content_status_open: Boolean,
    val style: String?,
    val layout: String?,
    val type: String?,
    val format: FormatResponse?,
    val topics: List<TermResponse>?,
    val geozones: List<TermResponse>?,
    val tags: List<TermResponse>?,
    val strapline: String?,
    val title: String?,
    var excerpt: String?,
    val authors: List<AuthorResponseV8>?,
    val image: ImageResponseV8?,
    val videos: List<VideoResponse>?,
    val content: String?,
    val contents: ArticleContentResponse?,
    val related: List<ArticleBaseResponseV8>?,
    val same_subject: List<ArticleBaseResponseV8>?,
    val next_read: List<ArticleBaseResponseV8>?,
    val summary: List<ArticleBaseResponseV8>?,
    val data_layer: ArticleAnalyticsResponse?
) {

    companion object {
        /**
         * A header's level is its index plus one, so "h2" gives 2; any other tag is not treated as
         * a header.
         */
        private val HEADERS = arrayListOf("h1", "h2", "h3", "h4", "h5", "h6", "h7")
        /**
         * Filled with the number of related entries, so 3 related gives "SÉRIE • 3 ÉPISODES".
         */
        private const val SERIE_SECTION = "SÉRIE • %s ÉPISODES"
        private const val SERIE_SECTION_ZERO = "SÉRIE"
        private const val IN_DEPTH_SECTION = "DOSSIER"
        private const val INVESTIGATION_SECTION = "ENQUÊTE"
        private const val OBJECT_TYPE_ARTICLE = "content"
        /**
         * isValid rejects any response whose type is in this list.
         */
        private val DISALLOWED_TYPES = arrayListOf("classified-ad", "job_vacancy")
        /**
         * Idea-type articles use the label of their first tag, in tag order, whose id is a key
         * here, upper-cased, as their section.
         */
        private val IDEA_TAGS = mapOf(
            9821L to "Opinion",
            9822L to "Édito",
            9829L to "Chroniques")
    }

    /**
     * Read only by getFeaturedCardFormat.
     */
    inner class FormatResponse(
        val slug: String?,
        val name: String?,
        val icn_url: String?) {
    }

    inner class ArticleContentResponse(
        val contentPublic: String?,
        val contentFull: String?)

    /**
     * Returns null when isValid fails. Otherwise title!! cannot throw, because isValid requires a
     * non-empty title.
     */
    fun getArticle(): Article? {
        if (isValid()) {
            val article =
                Article(id,
                    slug,
                    title!!,
                    excerpt,
                    url,
                    UtilsBase.getTimestamp(created_at),
                    UtilsBase.getTimestamp(updated_at),
                    getReadingTime(),
                    restriction_pictogram,
                    content_status_open,
                    getContentPublic(),
                    getContentFull(),
                    null,
                    articleStyleType = ArticleStyleType.getType(style),
                    articleLayoutType = ArticleLayoutType.getLayoutType(layout, type),
                    section = getSection(),
                    image = image?.image,
                    listImage = image?.image,
                    authors = getAuthorsList(),
                    null,
                    video = getVideo(),
                    stats = data_layer?.event_parameter_content?.getArticleStats(),
                    relatedArticles = getRelatedArticles(),
                    summaryId = getSummaryId(),
                    summaryType = getSummaryType(),
                    type = type,
                    featuredCardFormat = getFeaturedCardFormat()
                )

            // Numbers the episodes of a series in related order with two digits, so the first gets
            // "EP. 01" and the tenth "EP. 10", overwriting each related ArticleBase's section.
            if (article.isSerie) {
                var pos = 1
                article.relatedArticles.forEach {
                    it.section = "EP. ${String.format("%02d", pos++)}"
                }
            }

            return article
        }

        return null
    }

    fun getFeaturedCardFormat(): FeaturedCardFormat? {
        // Returns null when the slug is null or empty. The single icn_url is used for both the day
        // and the night icon.
        if (format?.slug?.isNotEmpty() == true) {
            return FeaturedCardFormat(
                slug = format.slug,
                title = format.name,
                iconDay = format.icn_url,
                iconNight = format.icn_url
            )
        }

        return null
    }

    /**
     * Null when tags is null or empty, or when the first entry or its id is null.
     */
    fun getFirstTag() = tags?.getOrNull(0)?.id

    /**
     * Gives null rather than an empty list when there are no tags, and drops entries whose id is
     * null.
     */
    fun getTagIds(): List<Long>? = if (tags.isNullOrEmpty()) null else tags.mapNotNull { it?.id }

    /**
     * Prefers contents.contentPublic. Otherwise it parses the legacy content, or returns an empty
     * list when that is null or empty.
     */
    private fun getContentPublic(): List<ArticleBodyItem> {
        contents?.contentPublic?.takeIf { it.isNotEmpty() }?.also { listOfItems ->
            return parseContent(listOfItems)
        }
        return content?.takeIf { it.isNotEmpty() }?.let {article ->
            val document: Document = Jsoup.parse(article);

            var elementsToRemove = ""

            val elements = document.getElementsByAttributeValue("shortcode", "jamg_separator")

            // With a separator present, the public part is the raw HTML before it, plus the
            // balises string decoded from the separator's datas attribute.
            if (elements.size > 0) {
                try {
                    var datas: String = elements.get(0).attr("datas")
                    if (datas != null && datas.isNotEmpty()) {
                        // A Base64 or JSON failure is caught and reported, leaving
                        // elementsToRemove empty, so only the truncated HTML is parsed.
                        datas = String(Base64.decode(datas,0), Charsets.UTF_8)

                        val json = CommonsBase.GSON.fromJson(datas, ArticleJsonBase64Ending::class.java)
                        if (json != null) {
                            elementsToRemove = json.balises ?: ""
                        }
                    }
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }

                // The search is on the raw string and is case-sensitive. If it finds nothing (-1)
                // or finds the separator at index 0, the whole article is parsed instead. A
                // separator at index 500 keeps characters 0 to 499 plus balises.
                val start = article.indexOf("<JAMG_SHORTCODE shortcode=\"jamg_separator\"", 0)
                if (start > 0)
                    return ArticleContentOldWayParser.parseContent(article.substring(0, start)+elementsToRemove)

                return ArticleContentOldWayParser.parseContent(article)
            }

            return ArticleContentOldWayParser.parseContent(article)
        } ?: arrayListOf()
    }

    /**
     * Unlike the public version, the legacy path keeps everything after the separator: it only
     * removes the separator elements from the parsed DOM and re-serializes the whole document.
     */
    private fun getContentFull(): List<ArticleBodyItem> {
        contents?.contentFull?.takeIf { it.isNotEmpty() }?.also { listOfItems ->
            return parseContent(listOfItems)
        }
        return content?.takeIf { it.isNotEmpty() }?.let {article ->
            val document: Document = Jsoup.parse(article);

            val elements = document.getElementsByAttributeValue("shortcode", "jamg_separator")
            elements.remove()

            return ArticleContentOldWayParser.parseContent(document.html())
        } ?: arrayListOf()
    }

    /**
     * The subtitle is the excerpt only for HEADLINE items or when forced. blocType and categoryId
     * switch on the idea design for the image, section and author.
     */
    fun getArticleBase(forceAddSubtitle: Boolean = false, blocType: String? = null, categoryId: Long? = null): ArticleBase? {
        if (isValid()) {
            return ArticleBase(id = id,
                title = title!!,
                url = url,
                subtitle = excerpt.takeIf { HpItemType.getType(type) == HpItemType.HEADLINE || forceAddSubtitle},
                image = getImageForArticleBase(blocType, categoryId),
                section = getSectionForArticleBase(blocType, categoryId),
                author = getAuthorForArticleBase(blocType, categoryId),
                timestamp = UtilsBase.getTimestamp(created_at),
                isRestrictionSign = restriction_pictogram,
                isOpen = content_status_open,
                isSerie = type == "series",
                articleStyle = ArticleStyleType.getType(style),
                isVideo = getVideo() != null
            )
        }

        return null
    }

    /**
     * The idea design shows the first author's image instead of the article image, and null when
     * there are no authors.
     */
    private fun getImageForArticleBase(blocType: String? = null, categoryId: Long? = null): Image? {
        return if (shouldUseSpecialIdeaDesignForArticleBase(blocType, categoryId)) {
            authors?.firstOrNull()?.image?.image
        } else {
            image?.image
        }
    }

    /**
     * True only for idea-type items shown in an "idea_list" block or with categoryId 9821 or 9822,
     * the same ids as the first two IDEA_TAGS keys.
     */
    private fun shouldUseSpecialIdeaDesignForArticleBase(blocType: String? = null, categoryId: Long? = null): Boolean{
        return type == HpItemType.IDEA.type && // articlebase is of type idea
                (blocType == "idea_list" || // idea method is called from the idea list hpitem
                        categoryId == 9821L || // idea method is called from the opinion cat page
                        categoryId == 9822L) // idea method is called from the edito cat page
    }

    // will be used on Article Screen AND ArticleBase
    private fun getSection(): String? {
        // if article is a serie -> pick section serie
        var section: String? = strapline
        // Starts from strapline. Series, in-depth and investigation types replace it with a fixed
        // label.
        if (HpItemType.getType(type) == HpItemType.SERIE) {
            if ((related?.size ?: 0) > 0) {
                section = String.format(SERIE_SECTION, related!!.size)
            } else {
                section = SERIE_SECTION_ZERO
            }
        } else if (HpItemType.getType(type) == HpItemType.IN_DEPTH) {
            section = IN_DEPTH_SECTION
        }
        else if (HpItemType.getType(type) == HpItemType.INVESTIGATION) {
            section = INVESTIGATION_SECTION
        }
        else if (type == HpItemType.IDEA.type) {
            tags?.forEach { tag ->
                if (IDEA_TAGS.containsKey(tag?.id)) {
                    // For example, a first matching tag 9822 gives "ÉDITO".
                    section = IDEA_TAGS[tag!!.id]!!.uppercase()
                    return section
                }
            }
        }

        return section
    }

    // will be used on article base only
    private fun getSectionForArticleBase(blocType: String? = null, categoryId: Long? = null): String? {

        // Inside run, this@run is the getSection result. In-depth cards show no section,
        // idea-design cards show the idea tag label or fall back to that result, and every other
        // card shows it only when there is no video.
        getSection().run {
            if (HpItemType.getType(type) == HpItemType.IN_DEPTH) {
                return null
            } else {
                return if (shouldUseSpecialIdeaDesignForArticleBase(blocType, categoryId)) {
                    tags?.forEach { tag ->
                        if (IDEA_TAGS.containsKey(tag?.id)) {
                            return IDEA_TAGS[tag!!.id]!!.uppercase()
                        }
                    }
                    this@run
                } else {
                    if (getVideo() == null) { // don't show a section for videos
                        this@run
                    } else null
                }
            }
        }
    }

    /**
     * Only the idea design shows an author line: the first author's name in upper case.
     */
    private fun getAuthorForArticleBase(blocType: String? = null, categoryId: Long? = null): String? {
        return if (shouldUseSpecialIdeaDesignForArticleBase(blocType, categoryId)) {
            authors?.firstOrNull()?.author?.name?.uppercase()
        } else {
            null
        }
    }

    /**
     * Only the first video is looked at. It becomes a Video only when its provider maps to a
     * defined VideoProvider and its id is non-empty, even if later entries would qualify.
     */
    private fun getVideo(): Video? {
        return videos?.takeIf { it.isNotEmpty() }?.let {
            val videoProvider: VideoProvider? = VideoProvider.getType(videos!!.getOrNull(0)?.provider)
            if (videoProvider != null && videoProvider != VideoProvider.UNDEFINED && videos?.getOrNull(0)?.id != null && videos!!.getOrNull(0)!!.id!!.isNotEmpty())
                Video(videos!!.getOrNull(0)!!.id!!, videoProvider)
            else null
        }
    }

    /**
     * Returns null when getArticleBase does, meaning the response is invalid.
     */
    fun getHpItem(blocType: String? = null, categoryId: Long? = null, realPosition: Int = 1, forcedHpItemType: HpItemType? = null): HpItem? {
        getArticleBase(blocType = blocType, categoryId = categoryId)?.also { articleBase ->
            var otherData: OtherHpItemData? = null
            var hpItemType: HpItemType = HpItemType.getType(type)
            // Outside idea blocks and idea categories, an idea item is shown as DEFAULT.
            if (hpItemType == HpItemType.IDEA && !shouldUseSpecialIdeaDesignForArticleBase(blocType, categoryId)) {
                hpItemType = HpItemType.DEFAULT
            }

            // This category id or a forced ORDER_SINGLE gives a numbered item whose number is
            // realPosition, 1 by default.
            if (categoryId == 3111711L || forcedHpItemType == HpItemType.ORDER_SINGLE) {
                hpItemType = HpItemType.ORDER_SINGLE
                otherData = OtherHpItemData(number = realPosition)
            }
            return HpItem(hpItemType,
                articleBase,
                null,
                otherHpItemData = otherData
            )
        }

        return null
    }

    /**
     * Besides checking validity, this mutates excerpt, and it runs on every getArticle and
     * getArticleBase call.
     */
    private fun isValid(): Boolean {
        val validTitle: Boolean = title?.isNotEmpty() == true // valid title

        val validId: Boolean = id > 0

        val contentType: Boolean = OBJECT_TYPE_ARTICLE == object_type

        val notBlackListedType: Boolean = !DISALLOWED_TYPES.contains(type)

        // A one-word excerpt on a playlist or video item is cleared: "Trailer" becomes "", while
        // "Watch now" is kept.
        if (excerpt?.isNotEmpty() == true && (type == "playlist" || style == "video") && excerpt?.split("\\s+".toRegex())?.size == 1)
            excerpt = ""

        return validTitle && validId && contentType && notBlackListedType
    }

    /**
     * Drops null entries and authors equal to one already added, keeping the order in which each
     * author first appears.
     */
    private fun getAuthorsList(): List<Author> {
        val list = arrayListOf<Author>()
        authors?.forEach {
            it?.author?.let { author ->
                if (!list.contains(author))
                    list.add(author)
            }
        }

        return list
    }

    /**
     * Keeps the order of related and skips entries whose articleBase is null.
     */
    private fun getRelatedArticles(): ArrayList<ArticleBase> {
        val list = arrayListOf<ArticleBase>()
        related?.let {related ->
            related.forEach {
                it?.articleBase?.let { item ->
                    list.add(item)
                }
            }
        }

        return list
    }

    /**
     * Builds a new list on every read, skipping entries without an articleBase.
     */
    val nextReadArticles: ArrayList<ArticleBase> get() {
        val list = arrayListOf<ArticleBase>()
        next_read?.let {related ->
            related.forEach {
                it?.articleBase?.let { item ->
                    list.add(item)
                }
            }
        }

        return list
    }

    /**
     * Clears each item's section, so same-subject cards show no section label.
     */
    val sameSubjectArticles: ArrayList<ArticleBase> get() {
        val list = arrayListOf<ArticleBase>()
        same_subject?.let { samesubject ->
            samesubject.forEach {
                it?.articleBase?.let { item ->
                    item.section = null
                    list.add(item)
                }
            }
        }

        return list
    }

    /**
     * Uses contentFull when it is non-null, even if it is empty, and content only when contentFull
     * is null. Either case yields 0 for empty text.
     */
    private fun getReadingTime(): Int {
        val article = contents?.contentFull ?: content
        if (article != null && article.isNotEmpty()) {
            val spannedHtml: Spanned = Html.fromHtml(article)
            val articleText = spannedHtml.toString()
            // Counts whitespace-separated tokens of the plain text. For example, 1,000 words at a
            // readingSpeed of 230 gives 4.35, rounded to 4 minutes.
            val wordsCount = articleText.split("\\s+".toRegex()).size

            return if (wordsCount > 0 && CommonsBase.configuration.readingSpeed > 0) {
                val minutes = (wordsCount.toFloat() / CommonsBase.configuration.readingSpeed).roundToInt()
                minutes
            } else 0
        }

        return 0
    }

    /**
     * Prefers the second summary entry when its title is non-empty, then the first with a
     * non-empty title, and otherwise returns null.
     */
    private fun getSummaryResponseToUse(): ArticleBaseResponseV8? {
        if (!summary.isNullOrEmpty()) {
            if (summary!!.size > 1 && (summary?.getOrNull(1)?.title ?: "").isNotEmpty())
                return summary?.getOrNull(1)
            if ((summary?.getOrNull(0)?.title ?: "").isNotEmpty())
                return summary?.getOrNull(0)
        }
        return null
    }

    /**
     * getSummaryId and getSummaryType use the same chosen entry, so the id and type always match.
     */
    private fun getSummaryId(): Long? =
        getSummaryResponseToUse()?.id

    private fun getSummaryType(): String? =
        getSummaryResponseToUse()?.type

    /**
     * An exception stops the walk but keeps the items already added, because addItems fills the
     * same list.
     */
    private fun parseContent(article: String): List<ArticleBodyItem> {
        val listOfItems = arrayListOf<ArticleBodyItem>()

        try {
            val document: Document = Jsoup.parse(article)
            addItems(listOfItems, document.body())
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }

        return listOfItems
    }

    /**
     * Paragraphs, headers, hr and shortcodes return without visiting their children. Every other
     * element contributes nothing itself and only recurses into its children.
     */
    private fun addItems(l: ArrayList<ArticleBodyItem>, e: Element) {
        when {
            e.tagName() == "p" -> {
                // A paragraph keeps its inner HTML, markup included, while headers keep only their
                // text.
                l.add(ArticleBodyItem(ArticleBodyItemType.PARAGRAPH, text = e.html()))
                return
            }

            HEADERS.contains(e.tagName()) -> {
                // level is 1-based: h1 gives 1, h3 gives 3.
                l.add(ArticleBodyItem(ArticleBodyItemType.HEADER, text = e.text(), level = HEADERS.indexOf(e.tagName())+1))
                return
            } // HandleHeader

            e.tagName() == "hr" -> {
                l.add(ArticleBodyItem(ArticleBodyItemType.NEW_LINE))
                return
            } // HandleHr

            e.tagName() == "jamg_shortcode" -> {
                var shortcodeType: String = e.attr("shortcode")
                var datas: String = e.attr("datas")
                // This decode is not guarded here, so invalid Base64 throws up to parseContent and
                // ends the whole parse.
                datas = String(Base64.decode(datas,0), Charsets.UTF_8)

                when (shortcodeType) {
                    "quote" -> {
                        val json = CommonsBase.GSON.fromJson(datas, QuoteJson::class.java)

                        if (json != null && json.content?.isNotEmpty() == true) {
                            l.add(ArticleBodyItem(ArticleBodyItemType.QUOTE,
                                text = json.content,
                                data = json.author?.name))
                        }
                    }

                    "image" -> {
                        val json = CommonsBase.GSON.fromJson(datas, ImageJson::class.java)

                        // An image is added only when the first media has non-empty large and
                        // medium paths. The item's url is that media's own path.
                        if (json != null && json.medias?.isNotEmpty() == true &&
                            json.medias!![0]?.sizes?.large?.path?.isNotEmpty() == true && json.medias!![0]?.sizes?.medium?.path?.isNotEmpty() == true) {

                            l.add(ArticleBodyItem(ArticleBodyItemType.IMAGE,
                                text = null,
                                image = Image(null,
                                    json.medias!![0]?.sizes?.large?.path, // large path
                                    json.medias!![0]?.sizes?.medium?.path, // medium path
                                    null,
                                    json.medias!![0]?.title, // title value,
                                    json.medias!![0]?.width, // width value
                                    json.medias!![0]?.height), //height value
                                url = json.medias!![0]?.path)) // big path
                        }
                    }

                    "lire-aussi" -> {
                        val json = CommonsBase.GSON.fromJson(datas, LireAussiJson::class.java)

                        // Requires both a permalink and a real title. isRestricted is true only
                        // when the JSON says true, so null counts as unrestricted.
                        if (json != null && json.permalinkWeb?.isNotEmpty() == true && json.realTitle?.isNotEmpty() == true) {
                            // use real title and permalink pour -> internal webview
                            l.add(ArticleBodyItem(ArticleBodyItemType.LIRE_AUSSI,
                                text = json.realTitle,
                                url = json.permalinkWeb,
                                isRestricted = json.isRestricted == true,
                                articleId = json.postID))
                        }
                    }

                    else -> {
                        Log.d("", "")
                    }
                }
            } // handleShortcode

            !((e.tagName() == "body")||(e.tagName() == "blockquote")) -> {
                Log.d("", "") } // we ignore body and blockquote

            else -> { }
        }

        // Visits children in document order, so items come out in reading order. An element with
        // no children gives an empty range.
        for (i in 0..e.childrenSize()-1) {
            val child = e.child(i)

            addItems(l, child)
        }
    }

    /**
     * Null unless both title and url are non-empty. "tag_slider" is passed positionally as the
     * last argument.
     */
    fun getTagHelper(blockName: String? = null, position: Int? = null): TagHelper? {
        if (title?.isNotEmpty() == true && url?.isNotEmpty() == true)
            return TagHelper(title!!, url!!, null, id = id, blockName = blockName, position = position, "tag_slider")

        return null
    }

    /**
     * Sums the hash codes of the timestamps, id, public content, title, image and url. A null
     * field adds 0, and the Int sum wraps on overflow.
     */
    override fun hashCode(): Int {
        var result = updated_at?.hashCode() ?: 0
        result += (created_at?.hashCode() ?: 0)
        result += id.hashCode()
        result += (contents?.contentPublic?.hashCode() ?: 0)
        result += (contents?.contentPublic?.hashCode() ?: 0)
        result += (title?.hashCode() ?: 0)
        result += (image?.hashCode() ?: 0)
        result += (url?.hashCode() ?: 0)
        return result
    }
}
