/*
 * Turns an article's HTML string into an ordered list of ArticleBodyItem blocks, one pass over the
 * top-level children of the parsed body. parseContent picks a block type for each child from its
 * tag, class, id and data-embed attributes. Recursive Element extension helpers search each
 * child's subtree for images, iframes, links and list items. Image entries get a srcset-based
 * thumbnail and optional full-size URL. Output order follows document order, and each child yields
 * zero, one or several items.
 */
package com.obvizo.article.data.model.helpers

import android.net.Uri
import com.obvizo.article.data.model.ArticleBodyItem
import com.obvizo.article.data.model.enums.ArticleBodyItemType
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.base.data.model.Image
import com.obvizo.base.utils.UtilsBase
import java.util.TreeMap
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/**
 * Holds no state; every helper is a private extension on jsoup's Element, so results depend only
 * on the parsed tree passed in.
 */
object ArticleContentOldWayParser {

    /**
     * Returns the items in the order their elements appear in the body. An empty or unparsable
     * input gives an empty list, and an exception part-way through returns whatever was already
     * collected.
     */
    fun parseContent(content: String): List<ArticleBodyItem> {
        val articleBodyItems = arrayListOf<ArticleBodyItem>()

        try {
            val document: Document = Jsoup.parse(content)

            // A header's level is its index in this list plus one, so an h2 element becomes a
            // HEADER with level 2.
            val listHeaderTags = arrayListOf("h1", "h2", "h3", "h4", "h5", "h6", "h7")

            // Only direct children of body are classified; deeper structure is handled inside each
            // branch or flattened by the recursive helpers.
            for (rootBodySon_element in document.getChildBodyElements()) {
                // Recreated for every child, so attachment images found for one element never leak
                // into the next.
                val attachments = arrayListOf<ArticleBodyItem>()

                // A figure counts as an attachment only when its id starts with attachment_ and
                // its aria-describedby starts with caption-attachment-. Any other figure falls
                // through to the generic branches below.
                if (rootBodySon_element.tagName() == "figure") {
                    if (rootBodySon_element.hasAttr("id")) {
                        val id = rootBodySon_element.attr("id")
                        if (id.startsWith("attachment_")) {
                            if (rootBodySon_element.hasAttr("aria-describedby")) {
                                val ariaDescribedby =
                                    rootBodySon_element.attr("aria-describedby")
                                if (ariaDescribedby.startsWith("caption-attachment-")) {
                                    attachments.addAll(rootBodySon_element.getPossiblyAllImages())
                                }
                            }
                        }
                    }
                }

                // Attachment images take precedence. A matching figure that contained no img
                // element leaves the list empty and is then classified like any other element.
                if (attachments.isNotEmpty()) {
                    articleBodyItems.addAll(attachments)
                } else if (rootBodySon_element.tagName() == "blockquote"
                    && (rootBodySon_element.attr("class") == "instagram-media")
                ) {
                    // toString gives the outer HTML, so the blockquote tag and its class stay
                    // intact. The Instagram loader script is appended so the embed can render
                    // inside the WebView block.
                    val html = rootBodySon_element.toString() + "<p>" +
                            "<script async src=\"https://www.instagram.com/embed.js\" charset=\"utf-8\"></script>" + "</p>"
                    articleBodyItems.add(
                        ArticleBodyItem(
                            type = ArticleBodyItemType.WEBVIEW,
                            data = html
                        )
                    )
                } else if (rootBodySon_element.tagName() == "blockquote"
                    && (rootBodySon_element.attr("class") == "twitter-tweet")
                ) {
                    // Same shape as the Instagram case, but with the Twitter widgets script
                    // appended to the outer HTML of the tweet blockquote.
                    val html = rootBodySon_element.toString() + "<p>" +
                            "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>" + "</p>"
                    articleBodyItems.add(
                        ArticleBodyItem(
                            type = ArticleBodyItemType.WEBVIEW,
                            data = html
                        )
                    )
                } else if (rootBodySon_element.tagName() == "div"
                    && (rootBodySon_element.attr("id") == "external-resources")
                ) {
                    // Uses the outer HTML, keeping the div and its id, while most other WEBVIEW
                    // fallbacks below use only the inner HTML.
                    articleBodyItems.add(
                        ArticleBodyItem(
                            type = ArticleBodyItemType.WEBVIEW,
                            data = rootBodySon_element.toString()
                        )
                    )
                } else if (rootBodySon_element.tagName() == "div"
                    && (rootBodySon_element.attr("class") == "sifija-embed")
                ) {
                    // Embed divs are dispatched on data-embed. Any value not matched below, or a
                    // matching one missing its required URL, ends in the WEBVIEW fallback.
                    if (rootBodySon_element.attr("data-embed") == "image") {
                        // Images in image description block
                        val imagesInImageDescriptionBlock =
                            rootBodySon_element.getPossiblyAllImages()
                        val text = rootBodySon_element.text().trim()
                        // Only a single image with an empty legend takes the block's trimmed text
                        // as its legend. With two or more images, no text is copied onto them.
                        if ((imagesInImageDescriptionBlock.size == 1)
                            && (imagesInImageDescriptionBlock[0].image?.legend?.isEmpty() == true)
                        ) {
                            imagesInImageDescriptionBlock[0].image?.legend = text
                        }

                        articleBodyItems.addAll(imagesInImageDescriptionBlock)
                    } else if ((rootBodySon_element.attr("data-embed") == "youtube")
                        && (rootBodySon_element.hasAttr("data-link-url"))
                    ) {
                        // YouTube video
                        val uri = try {
                            Uri.parse(
                                rootBodySon_element.attr("data-link-url")
                            )
                        } catch (e: Exception) {
                            UtilsBase.handleException(e)
                            null
                        }

                        // A watch-style link such as one with ?v=abc123 yields abc123. A missing
                        // or empty v parameter, or a failed parse, moves on to the embed-URL
                        // checks.
                        if ((uri != null)
                            && ((uri.getQueryParameter("v")?.length ?: 0) > 0)
                        ) {
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.YOUTUBE,
                                    data = uri.getQueryParameter("v")
                                )
                            )
                        } else if ((rootBodySon_element.attr("data-link-url")
                                .startsWith("https://www.youtube.com/embed/"))
                            && (rootBodySon_element.attr("data-link-url")
                                .endsWith("?feature=oembed"))
                        ) {
                            // For an embed URL ending in ?feature=oembed, both the embed prefix
                            // and that suffix are stripped, leaving only the video id.
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.YOUTUBE,
                                    data = rootBodySon_element.attr("data-link-url")
                                        .removePrefix("https://www.youtube.com/embed/")
                                        .removeSuffix("?feature=oembed")
                                )
                            )
                        } else if ((rootBodySon_element.attr("data-link-url")
                                .startsWith("https://www.youtube.com/embed/"))
                            && (!(rootBodySon_element.attr("data-link-url")
                                .contains("?")
                                    || rootBodySon_element.attr("data-link-url")
                                .contains("&")))
                        ) {
                            // An embed URL with no ? and no & is taken as a bare id after the
                            // prefix. Any other query string sends the block to the WEBVIEW
                            // fallback instead.
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.YOUTUBE,
                                    data = rootBodySon_element.attr("data-link-url")
                                        .removePrefix("https://www.youtube.com/embed/")
                                )
                            )
                        } else {
                            // Uses the inner HTML of the embed div, so the div's own data
                            // attributes are not kept.
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.WEBVIEW,
                                    data = rootBodySon_element.html()
                                )
                            )
                        }
                    } else if ((rootBodySon_element.attr("data-embed") == "dailymotion")
                        && (rootBodySon_element.hasAttr("data-link-url"))
                        && (rootBodySon_element.attr("data-link-url")
                            .startsWith("https://www.dailymotion.com/video/"))
                    ) {
                        // DailyMotion video
                        articleBodyItems.add(
                            ArticleBodyItem(
                                type = ArticleBodyItemType.DAILYMOTION,
                                data = rootBodySon_element.attr("data-link-url")
                                    .removePrefix("https://www.dailymotion.com/video/")
                            )
                        )
                    } else if (rootBodySon_element.attr("data-embed") == "twitter") {
                        // Twitter tweet
                        articleBodyItems.add(
                            ArticleBodyItem(
                                type = ArticleBodyItemType.WEBVIEW,
                                data = rootBodySon_element.html()
                            )
                        )
                    } else if (rootBodySon_element.attr("data-embed") == "instagram") {
                        // Instagram embed
                        articleBodyItems.add(
                            ArticleBodyItem(
                                type = ArticleBodyItemType.WEBVIEW,
                                data = rootBodySon_element.html().replace(
                                    "src=\"//platform.instagram.com/en_US/embeds.js\"",
                                    "src=\"https://platform.instagram.com/en_US/embeds.js\""
                                )
                            )
                        )
                    } else if (
                        ((rootBodySon_element.attr("data-embed") == "scribd")
                                || (rootBodySon_element.attr("data-embed") == "placeholder"))
                        && ((rootBodySon_element.attr("data-link-url").length ?: 0) > 0)
                    ) {
                        // A scribd or placeholder embed with a non-empty data-link-url becomes a
                        // PLACEHOLDER carrying the element's text and that URL. Without the URL it
                        // falls to the WEBVIEW branch.
                        articleBodyItems.add(
                            ArticleBodyItem(
                                type = ArticleBodyItemType.PLACEHOLDER,
                                text = rootBodySon_element.text(),
                                url = rootBodySon_element.attr("data-link-url")
                            )
                        )
                    } else {
                        // Catch-all for embed divs with unrecognised or incomplete data-embed
                        // values.
                        articleBodyItems.add(
                            ArticleBodyItem(
                                type = ArticleBodyItemType.WEBVIEW,
                                data = rootBodySon_element.html()
                            )
                        )
                    }
                } else {
                    // Elements with visible text are classified by tag. Elements whose text is
                    // blank are treated as possible image or iframe containers in the else branch.
                    if (rootBodySon_element.text().trim().isNotEmpty()) {
                        // Some text
                        if (rootBodySon_element.tagName() == "p") {
                            // Paragraph
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.PARAGRAPH,
                                    text = rootBodySon_element.html()
                                )
                            )
                        } else if (rootBodySon_element.tagName() in listHeaderTags) {
                            // Header
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.HEADER,
                                    text = rootBodySon_element.text(),
                                    level = listHeaderTags.indexOf(rootBodySon_element.tagName()) + 1
                                )
                            )
                        } else if (rootBodySon_element.tagName() == "div") {
                            // Div
                            if (rootBodySon_element.attr("class") == "sc-lire-aussi") {
                                // Read also
                                val seeAlso = rootBodySon_element.getLireAussi()
                                // getLireAussi returns null when the div holds no anchor with an
                                // href; such a div then adds nothing.
                                if (seeAlso != null) {
                                    articleBodyItems.add(seeAlso)
                                }
                            } else if (rootBodySon_element.attr("class") == "sc-read-more") {
                                // Read More
                                val readMore = rootBodySon_element.getReadMore()
                                if (readMore != null) {
                                    articleBodyItems.add(readMore)
                                }
                            } else if ((rootBodySon_element.attr("class") == "paragraphe")
                                || (rootBodySon_element.attr("class") == "ABgcGb vmod")
                            ) {
                                // Paragraph
                                articleBodyItems.add(
                                    ArticleBodyItem(
                                        type = ArticleBodyItemType.PARAGRAPH,
                                        text = rootBodySon_element.html()
                                    )
                                )
                            } else {
                                // Any other div with text is passed through as inner HTML for
                                // WebView rendering.
                                articleBodyItems.add(
                                    ArticleBodyItem(
                                        type = ArticleBodyItemType.WEBVIEW,
                                        data = rootBodySon_element.html()
                                    )
                                )
                            }
                        } else if (rootBodySon_element.tagName() == "blockquote") {
                            // Quotation
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.QUOTE,
                                    text = rootBodySon_element.text().trim()
                                )
                            )
                        } else if (rootBodySon_element.tagName() == "ul") {
                            // List
                            val list = rootBodySon_element.getList()
                            // getList returns null when no direct li child has text, and the ul is
                            // then dropped.
                            if (list != null) {
                                articleBodyItems.add(list)
                            }
                        } else {
                            // Tags not matched above, such as ol or table, are kept as inner HTML
                            // in a WEBVIEW block.
                            articleBodyItems.add(
                                ArticleBodyItem(
                                    type = ArticleBodyItemType.WEBVIEW,
                                    data = rootBodySon_element.html()
                                )
                            )
                        }
                    } else {
                        // No text, maybe image?
                        val images = rootBodySon_element.getPossiblyAllImages()
                        // Every image in the subtree is added, in document order, when at least
                        // one is found.
                        if (images.size > 0) {
                            articleBodyItems.addAll(images)
                        } else if (rootBodySon_element.tagName() != "hr") {
                            // Probably iframe
                            val iframeYouTube = rootBodySon_element.getYoutubeIframeVideoId()

                            // An hr is skipped entirely. For other text-less elements, a YouTube
                            // embed iframe anywhere inside is tried first.
                            if ((iframeYouTube?.length ?: 0) > 0) {
                                articleBodyItems.add(
                                    ArticleBodyItem(
                                        type = ArticleBodyItemType.YOUTUBE,
                                        data = iframeYouTube
                                    )
                                )
                            } else if (rootBodySon_element.isIframeInside()) {
                                // Any other iframe in the subtree keeps the whole inner HTML. An
                                // element with no image and no iframe adds nothing.
                                articleBodyItems.add(
                                    ArticleBodyItem(
                                        type = ArticleBodyItemType.WEBVIEW,
                                        data = rootBodySon_element.html()
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Items collected before the exception are still returned below, so a failure
            // mid-document truncates the result rather than emptying it.
            UtilsBase.handleException(e)
        }

        return articleBodyItems
    }

    /**
     * Depth-first search over element children; it stops at the first iframe found, including the
     * element itself.
     */
    private fun Element.isIframeInside(): Boolean {
        if (tagName() == "iframe") {
            return true
        }

        for (child in 0 until childrenSize()) {
            if (child(child).isIframeInside()) {
                return true
            }
        }

        return false
    }

    /**
     * Returns the id from the first YouTube embed iframe in depth-first order, or null. For an src
     * of the embed prefix plus abc?feature=oembed it returns abc. Any other query string stays
     * attached.
     */
    private fun Element.getYoutubeIframeVideoId(): String? {
        var urlMatchYouTubeIframe: String? = null

        if ((tagName() == "iframe") && (hasAttr("src"))) {
            if (attr("src")
                    .startsWith("https://www.youtube.com/embed/")
            ) {
                urlMatchYouTubeIframe = attr("src")
                    .removePrefix("https://www.youtube.com/embed/")
                    .removeSuffix("?feature=oembed")
            }
        }

        // Children are searched only when this element gave no id. A non-YouTube iframe therefore
        // does not stop the search.
        if (urlMatchYouTubeIframe.isNullOrEmpty()) {
            for (child in 0 until childrenSize()) {
                urlMatchYouTubeIframe = child(child).getYoutubeIframeVideoId()

                if (!urlMatchYouTubeIframe.isNullOrEmpty()) {
                    break
                }
            }
        }

        return urlMatchYouTubeIframe
    }

    /**
     * Depth-first search for the first anchor with an href. Its trimmed text and href become a
     * LIRE_AUSSI item, and null is returned when none exists.
     */
    private fun Element.getLireAussi(): ArticleBodyItem? {
        return if ((tagName() != "a") || !hasAttr("href")) {
            var readMore: ArticleBodyItem? = null

            for (child in 0 until childrenSize()) {
                readMore = child(child).getLireAussi()

                if (readMore != null) {
                    break
                }
            }

            readMore
        } else {
            ArticleBodyItem(
                type = ArticleBodyItemType.LIRE_AUSSI,
                text = text().trim(),
                url = attr("href")
            )
        }
    }

    /**
     * Finds the first anchor with an href like getLireAussi and also produces a LIRE_AUSSI item,
     * but prefers a title element's text as the label.
     */
    private fun Element.getReadMore(): ArticleBodyItem? {
        return if ((tagName() != "a") || !hasAttr("href")) {
            var readMore: ArticleBodyItem? = null

            for (child in 0 until childrenSize()) {
                readMore = child(child).getReadMore()

                if (readMore != null) {
                    break
                }
            }

            readMore
        } else {
            val link = attr("href")

            // Searches the anchor's descendants for class sc-title. When it is absent or blank,
            // the anchor's full trimmed text is used.
            val title = getElementsByClass("sc-title")

            var text = if (title.isNotEmpty()) {
                title[0].text().trim()
            } else ""

            if (text.isEmpty()) {
                text = this.text().trim()
            }

            ArticleBodyItem(
                type = ArticleBodyItemType.LIRE_AUSSI,
                text = text,
                url = link
            )
        }
    }

    /**
     * Only direct li children with non-blank text are kept, each as trimmed inner HTML, so nested
     * markup such as links survives. A ul with no such child yields null.
     */
    private fun Element.getList(): ArticleBodyItem? {
        return if (tagName() == "ul" && childrenSize() > 0) {
            val list = arrayListOf<String>()
            for (li in 0 until childrenSize()) {
                if (child(li).tagName() == "li") {
                    if (child(li).text().trim().isNotEmpty()) {
                        // Collapses a br followed by a space just before a closing anchor, so the
                        // link text ends cleanly.
                        list.add(child(li).html().trim().replace("<br> </a>", "</a>"))
                    }
                }
            }

            if (list.size > 0) {
                ArticleBodyItem(
                    type = ArticleBodyItemType.LIST,
                    listItems = list
                )
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Picks a URL from the first img in depth-first order. The result is the widest srcset
     * candidate not wider than maxImageWidth, otherwise src. An img with empty src yields null.
     */
    private fun Element.getImageUrl(maxImageWidth: Int): String? {
        var bestImage: String? = null

        try {
            if (tagName() == "img") {
                if ((this.attr("src").length ?: 0) > 0) {
                    val srcAsImageURL = this.attr("src")
                    val images = this.attr("srcset")

                    if ((images.length ?: 0) > 0) {
                        // A TreeMap keeps candidates sorted by ascending width, which the loop
                        // below relies on to stop at the first width over the limit.
                        val imagesMap = TreeMap<Int, String>()

                        try {
                            for (imagesAttr in images.split(",")) {
                                val imageAttr = imagesAttr.trim().split(" ")
                                // Only entries of the form url followed by a width ending in w are
                                // used. Density descriptors like 2x or malformed entries are
                                // ignored, and two entries with the same width keep the later one.
                                if (imageAttr.size == 2 && imageAttr[1].endsWith("w")) {
                                    imagesMap[imageAttr[1].removeSuffix("w").toInt()] =
                                        imageAttr[0]
                                }
                            }
                        } catch (e: Exception) {
                            UtilsBase.handleException(e)

                            // A width that is not a number aborts srcset handling and returns
                            // plain src.
                            return srcAsImageURL
                        }

                        // Falls back to src when every srcset entry is wider than the limit
                        bestImage = srcAsImageURL

                        // Example: a.jpg 400w, b.jpg 800w, c.jpg 1600w with a limit of 500 selects
                        // a.jpg. Then 800 exceeds 500 and the loop stops.
                        for (imageMap in imagesMap) {
                            if (bestImage == null) {
                                bestImage = imageMap.value
                            }

                            if (imageMap.key <= maxImageWidth) {
                                bestImage = imageMap.value
                            } else {
                                break
                            }
                        }
                    } else {
                        bestImage = srcAsImageURL
                    }
                }
            } else {
                // For a non-img element, the first child subtree that yields a URL wins.
                for (child in 0 until childrenSize()) {
                    bestImage = child(child).getImageUrl(maxImageWidth)
                    if (bestImage != null) {
                        break
                    }
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }

        return bestImage
    }

    /**
     * Builds one IMAGE item per img with a src in the subtree, in document order. Each item
     * carries the src, a thumbnail URL, the size and a description, plus an optional page link
     * from a parent anchor.
     */
    private fun Element.getPossiblyAllImages(): ArrayList<ArticleBodyItem> {
        val imagesFound = arrayListOf<ArticleBodyItem>()

        if ((tagName() == "img") && hasAttr("src")) {
            // Get the width and height
            var imgSrc = attr("src")
            var imgWidth: Int? = null
            var imgHeight: Int? = null

            // Width and height are read only when both attributes exist. A non-numeric value
            // clears the height, while a width already parsed is kept.
            if (hasAttr("width") && hasAttr("height")) {
                try {
                    imgWidth = attr("width").toInt()
                    imgHeight = attr("height").toInt()
                } catch (e: Exception) {
                    UtilsBase.handleException(e)

                    imgHeight = null
                }
            }

            // For images declared wider than 2000, the main URL is replaced by the widest srcset
            // entry up to 2000 pixels. The call returns src when no such entry exists.
            if (imgWidth != null && imgWidth > 2000) {
                imgSrc = getImageUrl(2000)
            }

            // The thumbnail is the widest srcset entry up to 500 pixels, falling back to the main
            // URL.
            var imgSrcThumbnail = getImageUrl(500)

            if (imgSrcThumbnail == null) {
                imgSrcThumbnail = imgSrc
            }

            // A parent anchor's href is kept as the item url only when it is non-empty and does
            // not end in .jpeg, .jpg or .png.
            var imgSrcFullscreen =
                if (parent()?.tagName() == "a"
                    && (parent()?.attr("href")?.length ?: 0) > 0
                    && !parent()?.attr("href")?.endsWith(".jpeg")!!
                    && !parent()?.attr("href")?.endsWith(".jpg")!!
                    && !parent()?.attr("href")?.endsWith(".png")!!
                ) parent()?.attr("href") else null

            // All three URLs pass through ArticleUtils.possiblyFixUrl before being stored.
            imgSrc = ArticleUtils.possiblyFixUrl(imgSrc)
            imgSrcThumbnail = ArticleUtils.possiblyFixUrl(imgSrcThumbnail)
            imgSrcFullscreen = ArticleUtils.possiblyFixUrl(imgSrcFullscreen)

            // An img normally has no text, so the alt attribute usually supplies the description.
            var description = text().trim()

            if (description.isEmpty() && hasAttr("alt")) {
                description = attr("alt")
            }

            val image = Image(
                null,
                imgSrc,
                imgSrcThumbnail!!,
                null,
                description,
                imgWidth,
                imgHeight
            )

            imagesFound.add(
                ArticleBodyItem(
                    type = ArticleBodyItemType.IMAGE,
                    image = image,
                    url = imgSrcFullscreen
                )
            )
        } else {
            // Find other images if any
            for (child in 0 until childrenSize()) {
                // Results from each child are concatenated, so images keep their document order.
                imagesFound.addAll(child(child).getPossiblyAllImages())
            }
        }

        return imagesFound
    }

    /**
     * Descends from the document to the first body element and returns its direct children. An
     * element with no body in its subtree returns an empty list.
     */
    private fun Element.getChildBodyElements(): ArrayList<Element> {
        // Return the root elements

        val rootBodySon_elements = arrayListOf<Element>()

        if (tagName() == "body") {
            for (child in 0 until childrenSize()) {
                rootBodySon_elements.add(child(child))
            }
        } else {
            for (child in 0 until childrenSize()) {
                val childBodyElements = child(child).getChildBodyElements()

                if (childBodyElements.size > 0) {
                    rootBodySon_elements.addAll(childBodyElements)

                    // Stops at the first subtree that produced children. A body with no children
                    // returns empty, so the search continues with the later siblings.
                    break
                }
            }
        }

        return rootBodySon_elements
    }
}
