/*
 * Tests the article body parsing. This covers the old HTML parser, the split of content at the
 * separator shortcode into a free part and a full part, and the new-format shortcodes for quotes,
 * images and related links. article builds an Article the way a content server response would, by
 * writing a map to JSON with GSON and reading it back as ContentResponse. b64 encodes shortcode
 * payloads, and summary flattens parsed items into pairs of type and content string, so that a
 * whole body compares in one assertion.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.ArticleBodyItem
import com.obvizo.article.data.model.enums.ArticleBodyItemType.DAILYMOTION
import com.obvizo.article.data.model.enums.ArticleBodyItemType.HEADER
import com.obvizo.article.data.model.enums.ArticleBodyItemType.IMAGE
import com.obvizo.article.data.model.enums.ArticleBodyItemType.LIRE_AUSSI
import com.obvizo.article.data.model.enums.ArticleBodyItemType.LIST
import com.obvizo.article.data.model.enums.ArticleBodyItemType.NEW_LINE
import com.obvizo.article.data.model.enums.ArticleBodyItemType.PARAGRAPH
import com.obvizo.article.data.model.enums.ArticleBodyItemType.PLACEHOLDER
import com.obvizo.article.data.model.enums.ArticleBodyItemType.QUOTE
import com.obvizo.article.data.model.enums.ArticleBodyItemType.WEBVIEW
import com.obvizo.article.data.model.enums.ArticleBodyItemType.YOUTUBE
import com.obvizo.article.data.model.enums.VideoProvider
import com.obvizo.base.CommonsBase
import com.obvizo.jandroid.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Base64

@RunWith(AppRunner::class)
class ArticleBodyParsingTest {

    /**
     * Shortcode datas attributes carry Base64-encoded JSON, so payloads are written as plain JSON
     * and encoded here.
     */
    private fun b64(json: String) = Base64.getEncoder().encodeToString(json.toByteArray())

    /** One premium article of the content server's response, with the given fields. */
    private fun article(vararg fields: Pair<String, Any>): Article {
        // Defaults make the article restricted and not open, so its free and full parts differ for
        // a reader without premium. Entries in fields replace defaults with the same key, because
        // the right-hand map wins in +.
        val all = mapOf("object_type" to "content", "id" to 7, "slug" to "s", "title" to "T",
            "restriction_pictogram" to true, "content_status_open" to false) + fields
        // Wrapped in a "data" list as in the server's response; single() fails unless exactly one
        // article is parsed.
        val json = CommonsBase.GSON.toJson(mapOf("data" to listOf(all)))
        return CommonsBase.GSON.fromJson(json, ContentResponse::class.java).articles.single()
    }

    /** type plus the field that carries the block's content. */
    private fun summary(items: List<ArticleBodyItem>) = items.map {
        // Uses the first non-null of text, data, list items joined by "|", or the image as "urlHd
        // url legend", then adds " -> url" when the item has one. For example, the linked image
        // below gives its src, its 400w candidate, an empty legend and its link.
        it.type to (it.text ?: it.data ?: it.listItems?.joinToString("|") ?: it.image?.let { i -> "${i.urlHd} ${i.url} ${i.legend}" }) +
                (it.url?.let { u -> " -> $u" } ?: "")
    }

    @Test
    fun oldWayContentGivesOneBlockPerTopElementAndEmbedKind() {
        // One top-level element per case: text blocks, three image forms, a related link, embeds
        // of several providers, a bare iframe and a list closed by a rule.
        val html = """
            <p>One <b>bold</b></p><h3>Head</h3><blockquote> Said </blockquote>
            <figure id="attachment_1" aria-describedby="caption-attachment-1"><img src="http://127.0.0.1/f.png" alt="Fig"><figcaption>Cap</figcaption></figure>
            <div class="sifija-embed" data-embed="image"><img src="http://127.0.0.1/e.png"> Alone </div>
            <p><a href="http://127.0.0.1/page"><img src="http://127.0.0.1/l.png"
              srcset="http://127.0.0.1/l400.png 400w, http://127.0.0.1/l800.png 800w"></a></p>
            <div class="sc-lire-aussi"><span><a href="newsreader://article/3">Other</a></span></div>
            <div class="sifija-embed" data-embed="youtube" data-link-url="https://www.youtube.com/watch?v=Y1"></div>
            <div class="sifija-embed" data-embed="youtube" data-link-url="https://www.youtube.com/embed/Y2?feature=oembed"></div>
            <div class="sifija-embed" data-embed="youtube" data-link-url="https://www.youtube.com/embed/Y3?start=4"><i>raw</i></div>
            <div class="sifija-embed" data-embed="dailymotion" data-link-url="https://www.dailymotion.com/video/D1"></div>
            <div class="sifija-embed" data-embed="scribd" data-link-url="newsreader://search">Doc</div>
            <div><iframe src="https://www.youtube.com/embed/Y4"></iframe></div>
            <ul><li>a</li><li> </li><li>b</li></ul><hr>"""
        // The expected blocks show that the empty list item and the rule yield nothing, and that
        // the quote is trimmed. The youtube embed with a start parameter becomes WEBVIEW with its
        // raw inner markup, and an embed kind with no player becomes PLACEHOLDER keeping its text
        // and link.
        assertEquals(listOf(
            PARAGRAPH to "One <b>bold</b>",
            HEADER to "Head",
            QUOTE to "Said",
            IMAGE to "http://127.0.0.1/f.png http://127.0.0.1/f.png Fig",
            IMAGE to "http://127.0.0.1/e.png http://127.0.0.1/e.png Alone",
            IMAGE to "http://127.0.0.1/l.png http://127.0.0.1/l400.png  -> http://127.0.0.1/page",
            LIRE_AUSSI to "Other -> newsreader://article/3",
            YOUTUBE to "Y1", YOUTUBE to "Y2", WEBVIEW to "<i>raw</i>", DAILYMOTION to "D1",
            PLACEHOLDER to "Doc -> newsreader://search",
            YOUTUBE to "Y4",
            LIST to "a|b"
        ), summary(ArticleContentOldWayParser.parseContent(html)))
    }

    @Test
    fun theSeparatorEndsThePublicPartOfTheOldContentAndOnlyTheFullPartIsShownToPremium() {
        // The payload names the tags that close the free part where it is cut, here "</ul>".
        val separator = """<JAMG_SHORTCODE shortcode="jamg_separator" datas="${b64("""{"balises":"</ul>"}""")}"></JAMG_SHORTCODE>"""
        // the public part ends at the separator, closed by the tags it names
        val cut = article("content" to "<p>a</p><ul><li>b</li>$separator<li>c</li></ul><p>d</p>")
        // The free part stops at the separator, with its list closed after "b"; the full part
        // still holds "c" and the final paragraph.
        assertEquals(listOf(PARAGRAPH to "a", LIST to "b"), summary(cut.freeItems))
        assertEquals(listOf(PARAGRAPH to "a", LIST to "b|c", PARAGRAPH to "d"), summary(cut.allItems))
        // not premium: the article shows its public part
        assertEquals(cut.freeItems, cut.items)
        // try/finally puts the flag back, so a failed assertion cannot leave premium on for later
        // tests.
        CommonsBase.isPremiumFromSubscription = true
        try {
            assertEquals(cut.allItems, cut.items)
        } finally {
            CommonsBase.isPremiumFromSubscription = false
        }
        // without a separator, or with nothing before it, the public part is the whole content
        assertEquals(3, article("content" to "<p>a</p><p>b</p><p>c</p>").freeItems.size)
        // With the separator first, the free part is the whole content, 2 paragraphs, not an empty
        // list.
        assertEquals(2, article("content" to "$separator<p>b</p><p>c</p>").freeItems.size)
        // the new form's public and full parts win over the old content
        val both = article("content" to "<p>old</p>", "contents" to mapOf("contentPublic" to "<p>pub</p>", "contentFull" to "<p>pub</p><p>full</p>"))
        // The old "content" is ignored once contents is given; the free part is contentPublic
        // alone.
        assertEquals(listOf(PARAGRAPH to "pub"), summary(both.freeItems))
        assertEquals(2, both.allItems.size)
    }

    @Test
    fun newFormatBlocksImagesAndVideos() {
        // A media with medium and large sizes, a title and 640 by 320 pixels.
        val media = """{"sizes":{"medium":{"path":"http://127.0.0.1/m.png"},"large":{"path":"http://127.0.0.1/l.png"}},
            "title":"Legend","width":640,"height":320,"path":"http://127.0.0.1/o.png"}"""
        // Has only a large size; the expected blocks hold a single IMAGE, so this shortcode adds
        // none.
        val noMedium = """{"sizes":{"large":{"path":"http://127.0.0.1/l.png"}},"path":"http://127.0.0.1/o.png"}"""
        fun code(kind: String, json: String) = """<jamg_shortcode shortcode="$kind" datas="${b64(json)}"></jamg_shortcode>"""
        val full = "<h2>H</h2><p>P</p><hr>" + code("quote", """{"content":"Q","author":{"name":"N"}}""") +
                code("image", """{"medias":[$media]}""") + code("image", """{"medias":[$noMedium]}""") +
                code("lire-aussi", """{"realTitle":"R","permalinkWeb":"newsreader://article/9","isRestricted":true,"postID":9}""")
        val a = article("image" to mapOf("source" to "http://127.0.0.1/main.png", "legend" to "Main"),
            "videos" to listOf(mapOf("provider" to "vimeo", "id" to "42")), "contents" to mapOf("contentPublic" to "<p>P</p>", "contentFull" to full))
        val items = a.allItems
        // In this format the rule becomes a NEW_LINE block, unlike the old parser, which dropped
        // it.
        assertEquals(listOf(HEADER, PARAGRAPH, NEW_LINE, QUOTE, IMAGE, LIRE_AUSSI), items.map { it.type })
        // A quote keeps its content in text and its author's name in data.
        assertEquals(listOf("Q", "N"), listOf(items[3].text, items[3].data))
        val image = items[4].image!!
        // urlHd comes from the large size, url from the medium one, and legend from the title,
        // while the item's url is the original path.
        assertEquals(listOf("http://127.0.0.1/l.png", "http://127.0.0.1/m.png", "Legend", "http://127.0.0.1/o.png"), listOf(image.urlHd, image.url, image.legend, items[4].url))
        // 640 / 320 gives a ratio of 2.
        assertEquals(2f, image.ratio)
        // The related link keeps its restriction flag and its postID as a Long article id.
        assertEquals(listOf(true, 9L), listOf(items[5].isRestricted, items[5].articleId))
        // the main image is a new-format one; the slideshow starts on it
        assertEquals("http://127.0.0.1/main.png", a.image!!.newFormatUrl)
        // The provider string "vimeo" maps to VIMEO.
        assertEquals(VideoProvider.VIMEO, a.video!!.provider)
        // a video of a provider the app has no player for is no video
        assertNull(article("videos" to listOf(mapOf("provider" to "other", "id" to "42"))).video)
    }
}
