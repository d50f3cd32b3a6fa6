/*
 * Turns one homepage block into display data, adding its Article list and an ordered HpItem list
 * to the caller's lists through getItems. getArticles filters block_data_source by block_type.
 * getHpItems then builds items from the raw entries and from those articles, with one branch per
 * group of block types. Headers are inserted at index 0 after the content items exist, while tags,
 * apps, magazine, rating and CTA items are appended at the end. The companion lists decide which
 * branches run for a type, and hasSeparator combines the block's separator param with a feature
 * flag only when wasFirstSupported is true.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.CTAData
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.model.OtherHpItemData
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.FeatureAdditionalItemRating
import com.obvizo.base.data.model.MagazineData
import com.obvizo.base.utils.UtilsBase

/**
 * Every field is nullable, so each branch checks for null or empty before building an item. A null
 * block_type matches no list or constant, so such a block yields no articles, tags or items.
 */
class UiSingleBlockResponse(
    val block_type: String?,
    val name: String?,//name of the tag
    val slug: String?,//the slug of the tag
    val block_title: String?,
    val block_link: UrlHelper?,
    val block_image: String?,
    val has_pagination: Boolean?,
    val block_data_source: List<ArticleResponseV8?>?,
    val block_params: BlockParams?
) {
    /**
     * Each branch reads only some of these: hasSeparator reads separator, the magazine and CTA
     * cards read the cta fields, the rating item reads min_launch and period, and the order list
     * button reads the more_btn fields.
     */
    inner class BlockParams(
        val separator: String?,//bloc separator
        val cta_title: String?,
        val cta_subtitle: String?,
        val cta_url: String?,
        val min_launch: Int?,
        val period: Int?,//Rate me
        val cta_button_title: String?,
        val more_btn_title: String?,//order list only
        val more_btn_data_label: String?,//order list only
    )

    /**
     * Returns false for a null block_type or any type outside SUPPORTED_TYPES, which leaves
     * getArticles empty and turns off the forced-separator path in hasSeparator.
     */
    fun isSupportedType() = block_type?.let { SUPPORTED_TYPES.contains(it) } ?: false

    /**
     * Only a tag_slider block yields tags; every other type returns an empty list.
     */
    fun getTags(): List<TagHelper> {
        val tagsHelper = arrayListOf<TagHelper>()
        if (block_type == BLOCK_TYPE_TAG_SLIDER) {
            // position counts only the entries that produced a tag
            var position = 1
            // Each entry gets the block name and a 1-based position. For entries [a, null, b]
            // where a and b both give a tag, the positions are 1 and 2.
            block_data_source?.forEach { helper ->
                helper?.getTagHelper(name, position)?.let {
                    tagsHelper.add(it)
                    position++
                }
            }
        }

        // The total can only be set after every entry has been tried. In the example above both
        // tags get totalNumber 2, and an empty list is left untouched.
        tagsHelper.forEach { it.totalNumber = tagsHelper.size }


        return tagsHelper
    }

    /**
     * Appends to the caller's lists rather than replacing them, so repeated calls for successive
     * blocks build one combined page.
     */
    fun getItems(
        articles: ArrayList<Article>,
        hpItems: ArrayList<HpItem>,
        categoryId: Long?,
        wasFirstSupported: Boolean
    ) {
        // Articles are computed once and the same list feeds getHpItems, so both outputs stay
        // consistent.
        getArticles().also {
            articles.addAll(it)
            hpItems.addAll(getHpItems(it, categoryId, wasFirstSupported))
        }
    }

    /**
     * For portrait_card and featured_card only the first non-null article is kept; other supported
     * types keep all of them. A featured_card with three usable entries yields one article.
     */
    private fun getArticles(): List<Article> {
        val articles = arrayListOf<Article>()
        if (isSupportedType()) {
            block_data_source?.forEach { response ->
                response?.getArticle()?.let { article ->
                    if (!ONLY_ONE_ARTICLE_BLOCK_TYPES.contains(block_type) || articles.isEmpty()) {
                        articles.add(article)
                    }
                }
            }
        }
        return articles
    }

    /**
     * Items are produced in a fixed order: per-entry items, whole-list items, and single-card
     * items first, then the section header at index 0, then any tags, apps, magazine, rating or
     * CTA item.
     */
    private fun getHpItems(
        articles: List<Article>,
        categoryId: Long?,
        wasFirstSupported: Boolean
    ): List<HpItem> {
        val hpItems = arrayListOf<HpItem>()

        // list, idea_list, focus_list and order_list ask each raw entry for its own item.
        // order_list forces ORDER_SINGLE, and the others pass null so the entry chooses.
        if (SINGLE_ARTICLES_BLOCK_TYPES.contains(block_type)) {
            // position counts only the entries that produced an item
            var position = 1
            block_data_source?.forEach { response ->
                response?.getHpItem(
                    block_type,
                    categoryId,
                    position,
                    forcedHpItemType = if (block_type == BLOCK_TYPE_ORDER_LIST) HpItemType.ORDER_SINGLE else null
                )?.let {
                    hpItems.add(it)
                    position++
                }
            }


            // The order list header and button are added only when at least one entry produced an
            // item, so an empty order list stays empty.
            if (block_type == BLOCK_TYPE_ORDER_LIST && hpItems.isNotEmpty()) {
                //add header
                val separator = hasSeparator(wasFirstSupported)
                // The header needs either a title or a separator and goes to index 0, ahead of the
                // entries.
                if (!block_title.isNullOrEmpty() || separator) {
                    OtherHpItemData(
                        title = block_title,
                        hasSeparator = separator,

                        ).let {
                        hpItems.add(
                            0, HpItem(
                                hpItemType = HpItemType.ORDER_HEADER,
                                articleBase = null,
                                articles = null,
                                otherHpItemData = it
                            )
                        )
                    }
                }

                //add button
                block_params?.let {
                    // Both button fields must be non-empty; the data label is used as ctaUrl, and
                    // the title falls back to "" when block_title is null.
                    if (!it.more_btn_title.isNullOrEmpty() && !it.more_btn_data_label.isNullOrEmpty()) {

                        CTAData(
                            title = block_title ?: "",
                            ctaUrl = it.more_btn_data_label,
                            buttonText = it.more_btn_title
                        ).let {
                            OtherHpItemData(ctaData = it).let {
                                hpItems.add(
                                    HpItem(
                                        hpItemType = HpItemType.ORDER_BUTTON,
                                        articleBase = null,
                                        articles = null,
                                        otherHpItemData = it
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // For sliders, all articles go into one HpItem. Each ArticleBase is built with the current
        // time at the moment it is built.
        if (ALL_ARTICLES_BLOCK_TYPES.contains(block_type) && articles.isNotEmpty()) {
            arrayListOf<ArticleBase>().also { list ->
                articles.forEach { list.add(it.getArticleBase(System.currentTimeMillis(), blockType = block_type)) }
                if (block_type == BLOCK_TYPE_LANDSCAPE_SLIDER || block_type == BLOCK_TYPE_PORTRAIT_SLIDER) {
                    // Each ArticleBase gets a 1-based position and the list size. For three
                    // articles the positions are 1, 2 and 3 and every total is 3.
                    list.forEachIndexed { index, articleBase ->
                        articleBase.statPosition = index + 1
                        articleBase.statTotalNumber = list.size
                        articleBase.statBlockType = block_type
                        articleBase.statBlockTitle = block_title
                    }
                }
            }.also {
                hpItems.add(
                    HpItem(
                        hpItemType = MAPPING[block_type] ?: HpItemType.DEFAULT,
                        articleBase = null,
                        articles = it,
                        otherHpItemData = null
                    )
                )
            }
        }

        // getArticles kept at most one article for these types, so first() is that article. The
        // boolean passed to getArticleBase is true only for featured_card.
        if (ONLY_ONE_ARTICLE_BLOCK_TYPES.contains(block_type) && articles.isNotEmpty()) {
            hpItems.add(
                HpItem(
                    hpItemType = MAPPING[block_type] ?: HpItemType.DEFAULT,
                    articleBase = articles.first()
                        .getArticleBase(System.currentTimeMillis(), block_type == BLOCK_TYPE_FEATURED_CARD),
                    articles = null,
                    otherHpItemData = OtherHpItemData(
                        format = articles.first()
                            .featuredCardFormat?.slug,
                        hasSeparator = hasSeparator(wasFirstSupported)
                    )
                )
            )
        }

        // This check runs before the section header is inserted, so first() is the first entry
        // item. It is promoted to HEADLINE only if its type is DEFAULT.
        if (block_type == BLOCK_TYPE_FOCUS_LIST && hpItems.isNotEmpty() && hpItems.first().hpItemType == HpItemType.DEFAULT) {
            hpItems.first().hpItemType = HpItemType.HEADLINE
        }

        // in_the_news is in neither the per-entry list nor the slider list, so all of its items
        // come from here. The first article becomes the headline and the rest are grouped in
        // pairs.
        if (block_type == BLOCK_TYPE_IN_THE_NEWS && articles.isNotEmpty()) {
            hpItems.add(
                HpItem(
                    hpItemType = HpItemType.HEADLINE,
                    articleBase = articles[0].getArticleBase(System.currentTimeMillis()),
                    articles = null,
                    otherHpItemData = null
                )
            )
            // index starts at 1 because article 0 is already the headline.
            var index = 1
            while (index < articles.size) {
                arrayListOf<ArticleBase>().also { list ->
                    var count = 1
                    // count runs from 1 to GRID_MAX_NUMBER_OF_ARTICLES_IN_LINE, so each chunk
                    // holds at most two articles and the shared index moves forward across chunks.
                    while (count < GRID_MAX_NUMBER_OF_ARTICLES_IN_LINE + 1 && index < articles.size) {
                        list.add(articles[index].getArticleBase(System.currentTimeMillis()))
                        index++
                        count++
                    }
                }.also { list ->
                    if (list.isNotEmpty()) {
                        // A full chunk becomes one GRID_LINE. A short last chunk becomes separate
                        // DEFAULT_NO_IMAGE rows. With 4 articles this gives a headline, a grid of
                        // [1,2] and a row for [3]; with 5 articles it gives a headline and grids
                        // [1,2] and [3,4].
                        if (list.size == GRID_MAX_NUMBER_OF_ARTICLES_IN_LINE) {
                            hpItems.add(
                                HpItem(
                                    hpItemType = HpItemType.GRID_LINE,
                                    articleBase = null,
                                    articles = list,
                                    otherHpItemData = null
                                )
                            )
                        } else {
                            list.forEach {
                                hpItems.add(
                                    HpItem(
                                        hpItemType = HpItemType.DEFAULT_NO_IMAGE,
                                        articleBase = it,
                                        articles = null,
                                        otherHpItemData = null
                                    )
                                )
                            }
                        }
                    }
                }

            }
        }


        //data needed for all types
        val title = if (block_type == BLOCK_TYPE_PORTRAIT_CARD) null else block_title

        // The section header is added only above existing content. A portrait_card has no title,
        // so it gets a header only through a separator. hasSeparator is evaluated again for the
        // item's field.
        if (hpItems.isNotEmpty()) {
            //add title
            if ((!title.isNullOrEmpty() || hasSeparator(wasFirstSupported)) && BLOCK_TITLE_SEPARATED.contains(
                    block_type
                )
            ) {
                hpItems.add(
                    0, HpItem(
                        hpItemType = HpItemType.NEW_SECTION_HEADER,
                        articleBase = null,
                        articles = null,
                        otherHpItemData = OtherHpItemData(
                            hasSeparator = hasSeparator(wasFirstSupported),
                            title = title,
                            deeplink = block_link?.url,
                            originalBlockType = block_type
                        )
                    )
                )
            }
        }

        //add tags
        val tags = getTags()
        // Tags are appended last; getTags is empty for every type except tag_slider.
        if (tags.isNotEmpty()) {
            hpItems.add(
                HpItem(
                    hpItemType = HpItemType.TAGS_SLIDER,
                    articleBase = null,
                    articles = null,
                    otherHpItemData = OtherHpItemData(
                        tags = tags
                    )
                )
            )
        }

        // The apps item is added whenever the type matches, with no check on the title.
        if (block_type == BLOCK_TYPE_OUR_APPS) {
            hpItems.add(
                HpItem(
                    hpItemType = HpItemType.OUR_APPS,
                    articleBase = null,
                    articles = null,
                    otherHpItemData = OtherHpItemData(
                        hasSeparator = hasSeparator(wasFirstSupported),
                        title = block_title
                    )
                )
            )
        }

        // The magazine item is added even when block_params is null, in which case the cta title
        // and subtitle are null.
        if (block_type == BLOCK_TYPE_MAGAZINE_CARD) {
            hpItems.add(
                HpItem(
                    hpItemType = HpItemType.MAGAZINE,
                    articleBase = null,
                    articles = null,
                    otherHpItemData = OtherHpItemData(
                        magazineData = MagazineData(
                            block_image,
                            block_params?.cta_title,
                            block_params?.cta_subtitle
                        )
                    )
                )
            )
        }

        if (block_type == BLOCK_TYPE_RATING_APP) {
            block_params?.let {
                // Both values must be present and above zero. A zero or missing min_launch or
                // period drops the rating item without any error.
                if (it.min_launch != null && it.period != null && it.min_launch > 0 && it.period > 0) {
                    FeatureAdditionalItemRating(
                        minLaunch = it.min_launch,
                        period = it.period
                    ).let {
                        hpItems.add(
                            HpItem(
                                hpItemType = HpItemType.RATE_ME,
                                articleBase = null,
                                articles = null,
                                otherHpItemData = OtherHpItemData(
                                    ratingData = it
                                )
                            )
                        )
                    }
                }
            }
        }

        // The CTA card requires a non-empty cta_title; its other fields may be null.
        if (block_type == BLOCK_TYPE_CTA_CARD) {
            block_params?.let { params ->
                if (!params.cta_title.isNullOrEmpty()) {
                    CTAData(
                        title = params.cta_title,
                        subtitle = params.cta_subtitle,
                        imageUrl = block_image,
                        ctaUrl = params.cta_url,
                        buttonText = params.cta_button_title
                    ).let { cta ->
                        hpItems.add(
                            HpItem(
                                hpItemType = HpItemType.CTA_CARD,
                                articleBase = null,
                                articles = null,
                                otherHpItemData = OtherHpItemData(ctaData = cta)
                            )
                        )
                    }
                }
            }
        }


        // The result can be empty, for example for an unknown type or when no entry produced
        // anything.
        return hpItems
    }

    /**
     * The type strings are compared with block_type by equality, so they must match the incoming
     * values exactly.
     */
    companion object {
        const val BLOCK_TYPE_LANDSCAPE_SLIDER = "landscape_card_slider"
        const val BLOCK_TYPE_IDEA_LIST = "idea_list"
        const val BLOCK_TYPE_TAG_SLIDER = "tag_slider"
        const val BLOCK_TYPE_ORDER_LIST = "order_list"
        const val BLOCK_TYPE_OUR_APPS = "our_apps"

        private const val BLOCK_TYPE_LIST = "list"
        private const val BLOCK_TYPE_FOCUS_LIST = "focus_list"
        private const val BLOCK_TYPE_PORTRAIT_SLIDER = "portrait_card_slider"
        private const val BLOCK_TYPE_IN_THE_NEWS = "in_the_news"

        private const val BLOCK_TYPE_PORTRAIT_CARD = "portrait_card"
        private const val BLOCK_TYPE_FEATURED_CARD = "featured_card"

        private const val BLOCK_TYPE_MAGAZINE_CARD = "mag_card"
        private const val BLOCK_TYPE_RATING_APP = "app_rating"
        private const val BLOCK_TYPE_CTA_CARD = "cta_card"

        //number of article displayed per line
        private const val GRID_MAX_NUMBER_OF_ARTICLES_IN_LINE = 2

        /**
         * This is the only separator value that turns the separator off; any other non-empty value
         * turns it on.
         */
        private const val NO_SEPARATOR = "no"

        /**
         * tag_slider, our_apps, mag_card, app_rating and cta_card are absent, so getArticles
         * returns nothing for them and their items come only from their own branches.
         */
        private val SUPPORTED_TYPES = listOf(
            BLOCK_TYPE_LIST,
            BLOCK_TYPE_IDEA_LIST,
            BLOCK_TYPE_FOCUS_LIST,
            BLOCK_TYPE_LANDSCAPE_SLIDER,
            BLOCK_TYPE_PORTRAIT_SLIDER,
            BLOCK_TYPE_ORDER_LIST,
            BLOCK_TYPE_IN_THE_NEWS,
            BLOCK_TYPE_PORTRAIT_CARD,
            BLOCK_TYPE_FEATURED_CARD
        )

        /**
         * Types that receive a NEW_SECTION_HEADER; order_list builds its own ORDER_HEADER instead.
         */
        private val BLOCK_TITLE_SEPARATED = listOf(
            BLOCK_TYPE_LIST,
            BLOCK_TYPE_IDEA_LIST,
            BLOCK_TYPE_FOCUS_LIST,
            BLOCK_TYPE_LANDSCAPE_SLIDER,
            BLOCK_TYPE_PORTRAIT_SLIDER,
            BLOCK_TYPE_IN_THE_NEWS,
            BLOCK_TYPE_PORTRAIT_CARD
        )

        /**
         * Types whose items come from per-entry getHpItem calls rather than from the filtered
         * articles.
         */
        private val SINGLE_ARTICLES_BLOCK_TYPES = listOf(
            BLOCK_TYPE_LIST,
            BLOCK_TYPE_IDEA_LIST,
            BLOCK_TYPE_FOCUS_LIST,
            BLOCK_TYPE_ORDER_LIST
        )

        /**
         * Types limited to the first article in getArticles and rendered as a single card.
         */
        private val ONLY_ONE_ARTICLE_BLOCK_TYPES = listOf(
            BLOCK_TYPE_PORTRAIT_CARD,
            BLOCK_TYPE_FEATURED_CARD
        )

        /**
         * Types rendered as one HpItem that holds every article.
         */
        private val ALL_ARTICLES_BLOCK_TYPES = listOf(
            BLOCK_TYPE_LANDSCAPE_SLIDER,
            BLOCK_TYPE_PORTRAIT_SLIDER
        )

        private val MAPPING = mapOf(
            BLOCK_TYPE_LANDSCAPE_SLIDER to HpItemType.LANDSCAPE_SLIDER,
            BLOCK_TYPE_PORTRAIT_SLIDER to HpItemType.PORTRAIT_SLIDER,
            BLOCK_TYPE_PORTRAIT_CARD to HpItemType.PORTRAIT_CARD,
            BLOCK_TYPE_FEATURED_CARD to HpItemType.FEATURED_CARD,
        )


    }

    /**
     * Always false when wasFirstSupported is false. Otherwise it is true for a non-empty separator
     * other than "no", or when the configured feature is enabled and the type is supported. With
     * separator "no" and the feature off, the result is false.
     */
    private fun hasSeparator(wasFirstSupported: Boolean) =
        if (wasFirstSupported) {
            (block_params?.separator?.isNotEmpty() == true && block_params.separator != NO_SEPARATOR)
                    ||
                    (UtilsBase.isFeatureEnable(CommonsBase.configuration.getForcedBlockSeparatorEnableFrom()) && isSupportedType())
        } else {
            false
        }
}
