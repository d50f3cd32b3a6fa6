// Stand-in for the content behind the app's API servers: reads the articles, authors, terms,
// pages (ui blocks, featured lists, rankings), menu and users of stubs/server/data and builds the
// JSON the app's response models (ArticleResponseV8, ArticleBaseResponseV8, TermResponse,
// UiSingleBlockResponse, SearchResponse, the custom search items) read. Test code only.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.File
import java.time.OffsetDateTime
import java.util.Base64

class StubArticle(
    val id: Long,
    val title: String,
    val excerpt: String?,
    val type: String,
    val content_type: String,
    val style: String,
    val open: Boolean,
    val form: String,
    val created_at: String,
    val updated_at: String,
    val topics: List<Long>,
    val geozones: List<Long>,
    val tags: List<Long>,
    val authors: List<Int>,
    val image: String?,
    val legend: String?,
    val reads: Int,
    val body: List<String>,
    val quote: Map<String, String>?,
    val inline_image: String?,
    val video: Map<String, String>?,
    val read_also: Long?,
    val format: Map<String, String>?,
    val related: List<Long>?,
    val summary: List<Long>?,
    val embeds: List<String>?
) {
    val createdMillis: Long get() = OffsetDateTime.parse(created_at).toInstant().toEpochMilli()
    val updatedMillis: Long get() = OffsetDateTime.parse(updated_at).toInstant().toEpochMilli()
    val slug: String get() = title.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
}

class StubAuthor(
    val id: Int,
    val display_name: String,
    val slug: String,
    val bio: String?,
    val description: String?,
    val twitter: String?,
    val image: String?
)

class StubTerm(val id: Long, val slug: String, val name: String, val depth: Int, val parent: Long?) {
    /** Set after loading: the taxonomy key (tar-section, ...) the term belongs to. */
    var taxonomy: String = ""
}

class StubUser(
    val id: String,
    val mail: String,
    val password: String,
    val firstname: String?,
    val lastname: String?,
    val civility: String?
)

class StubContent(val dataDir: File) {

    private val gson = Gson()

    val articles: List<StubArticle> = read("articles.json", object : TypeToken<List<StubArticle>>() {})
    private val authors: Map<Int, StubAuthor> =
        read("authors.json", object : TypeToken<List<StubAuthor>>() {}).associateBy { it.id }
    val users: List<StubUser> = read("users.json", object : TypeToken<List<StubUser>>() {})

    private val termsFile = File(dataDir, "terms.json")
    private val termsJson = JsonParser.parseString(termsFile.readText()).asJsonObject
    private val site: String = termsJson["site"].asString
    private val termPaths: Map<String, String> =
        gson.fromJson(termsJson["paths"], object : TypeToken<Map<String, String>>() {}.type)

    /** taxonomy key (tar-section, tar-country, tar-tag, tar-personality) -> its terms, in file order */
    val taxonomies: Map<String, List<StubTerm>> = termsJson["taxonomies"].asJsonObject.entrySet().associate { (key, list) ->
        key to gson.fromJson<List<StubTerm>>(list, object : TypeToken<List<StubTerm>>() {}.type).onEach { it.taxonomy = key }
    }
    private val termsById: Map<Long, StubTerm> = taxonomies.values.flatten().associateBy { it.id }
    val termsLastModified: Long = termsFile.lastModified()

    private val pages = JsonParser.parseString(File(dataDir, "pages.json").readText()).asJsonObject
    private val rankings: Map<String, String> =
        gson.fromJson(pages["rankings"], object : TypeToken<Map<String, String>>() {}.type)

    private val menuFile = File(dataDir, "menu.json")
    val menu: String get() = menuFile.readText()
    val menuLastModified: Long get() = menuFile.lastModified()

    private val byId = articles.associateBy { it.id }

    fun article(id: Long): StubArticle? = byId[id]

    private fun <T> read(name: String, token: TypeToken<T>): T = gson.fromJson(File(dataDir, name).readText(), token.type)

    // ----------------------------------------------------------------- lists

    /**
     * Articles matching every filter of params (topic, geozone, tag: a term id; type: the article
     * type or its content type, e.g. "idea", "post"; ranking: a ranking of pages.json), newest
     * first or in ranking order. Other keys are not filters.
     */
    fun filter(params: Map<String, String>): List<StubArticle> {
        var list = articles.sortedWith(compareByDescending<StubArticle> { it.createdMillis }.thenByDescending { it.id })
        params["topic"]?.let { v -> list = list.filter { v.toLongOrNull() in it.topics } }
        params["geozone"]?.let { v -> list = list.filter { a -> v.toLongOrNull()?.let { inZone(a, it) } == true } }
        params["tag"]?.let { v -> list = list.filter { v.toLongOrNull() in it.tags } }
        params["type"]?.let { v -> list = list.filter { it.type == v || it.content_type == v } }
        params["ranking"]?.let { v ->
            list = when (rankings[v]) {
                "reads" -> list.sortedByDescending { it.reads }
                else -> emptyList()
            }
        }
        return list
    }

    /** A geozone matches its own articles and those of the zones below it. */
    private fun inZone(a: StubArticle, zone: Long): Boolean =
        a.geozones.any { it == zone || termsById[it]?.parent == zone }

    /** Articles of a category id: a topic, geozone or tag term. */
    fun ofCategory(id: Long): List<StubArticle> = when (termsById[id]?.taxonomy) {
        "tar-section" -> filter(mapOf("topic" to id.toString()))
        "tar-country" -> filter(mapOf("geozone" to id.toString()))
        null -> emptyList()
        else -> filter(mapOf("tag" to id.toString()))
    }

    /** The blocks of a ui-block page (pages.json ui_blocks), each with its articles. */
    fun uiBlocks(slug: String): List<Pair<Map<String, Any?>, List<StubArticle>>>? {
        val blocks = pages["ui_blocks"].asJsonObject[slug]?.asJsonArray ?: return null
        return blocks.map { b ->
            val o = b.asJsonObject
            val filter: Map<String, String> = gson.fromJson(o["filter"], object : TypeToken<Map<String, String>>() {}.type)
            val spec = mapOf(
                "block_type" to o["block_type"].asString,
                "block_title" to o["block_title"]?.asString,
                "has_pagination" to (o["has_pagination"]?.asBoolean ?: true),
                "block_params" to o["params"]?.let { gson.fromJson<Map<String, Any?>>(it, object : TypeToken<Map<String, Any?>>() {}.type) }
            )
            spec to filter(filter).take(o["limit"]?.asInt ?: 10)
        }
    }

    /** Featured list of a slug (pages.json featured: a filter), or null when unknown. */
    fun featured(slug: String): List<StubArticle>? {
        val f = pages["featured"].asJsonObject[slug] ?: return null
        return filter(gson.fromJson(f, object : TypeToken<Map<String, String>>() {}.type))
    }

    // ----------------------------------------------------------------- search

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    /** Relevance of an article for a query: words found in title (x3), term names (x2), text. */
    fun score(a: StubArticle, query: String): Int {
        val title = words(a.title)
        val names = words((a.topics + a.geozones + a.tags).mapNotNull { termsById[it]?.name }.joinToString(" "))
        val text = words((listOfNotNull(a.excerpt) + a.body).joinToString(" "))
        return words(query).sumOf { w -> 3 * title.count { it == w } + 2 * names.count { it == w } + text.count { it == w } }
    }

    /** Matching articles, best first (sort "score") or newest first (sort "newest"). */
    fun search(query: String, sort: String?): List<StubArticle> {
        val scored = articles.map { it to score(it, query) }.filter { it.second > 0 }
        val newest = compareByDescending<Pair<StubArticle, Int>> { it.first.createdMillis }
        return scored.sortedWith(if (sort == "newest") newest else compareByDescending<Pair<StubArticle, Int>> { it.second }.then(newest))
            .map { it.first }
    }

    /** Countries and personalities whose name holds one of the query words. */
    fun searchTaxonomies(query: String, base: String): List<Map<String, Any?>> {
        val q = words(query).toSet()
        val kinds = mapOf("tar-country" to "geozone", "tar-personality" to "personality")
        return kinds.flatMap { (key, type) ->
            taxonomies[key].orEmpty().filter { t -> words(t.name).any { it in q } }.map { t ->
                mapOf("id" to t.id, "type" to type, "name" to t.name, "url" to termUrl(t), "image" to image(base, "term-${t.slug}", t.name))
            }
        }
    }

    // ----------------------------------------------------------------- JSON forms

    fun termUrl(t: StubTerm) = site + termPaths[t.taxonomy] + "/" + t.slug + "/"

    fun articleUrl(a: StubArticle) = site + a.id + "/" + (termsById[a.topics.firstOrNull()]?.slug ?: "news") + "/" + a.slug + "/"

    /** TermResponse form. */
    fun termJson(t: StubTerm): Map<String, Any?> {
        val parent = t.parent?.let { termsById[it] }
        return mapOf(
            "id" to t.id, "slug" to t.slug, "depth" to t.depth, "name" to t.name, "url" to termUrl(t),
            "parents" to listOfNotNull(parent).map { mapOf("id" to it.id, "slug" to it.slug, "depth" to it.depth, "name" to it.name, "url" to termUrl(it)) },
            "parent" to parent?.let { mapOf("id" to it.id, "slug" to it.slug, "depth" to it.depth, "name" to it.name, "url" to termUrl(it)) }
        )
    }

    /** ImageResponseV8 form: an image this server serves itself. */
    private fun image(base: String, name: String?, legend: String?): Map<String, Any?>? =
        name?.let { mapOf("source" to imageUrl(base, it), "legend" to legend) }

    private fun imageUrl(base: String, name: String) = base + "images/" + name + ".png"

    private fun strapline(a: StubArticle) = termsById[a.topics.firstOrNull()]?.name

    /** ArticleBaseResponseV8 form. */
    fun baseJson(a: StubArticle, base: String): Map<String, Any?> = mapOf(
        "id" to a.id, "title" to a.title, "url" to articleUrl(a), "strapline" to strapline(a),
        "restriction_pictogram" to !a.open, "image" to image(base, a.image, a.legend),
        "created_at" to a.created_at, "type" to a.type, "style" to a.style
    )

    /** ArticleResponseV8 form ("content" object) with the body in the article's form. */
    fun articleJson(a: StubArticle, base: String): Map<String, Any?> {
        val terms = { ids: List<Long> -> ids.mapNotNull { termsById[it] }.map { termJson(it) } }
        val authorList = a.authors.mapNotNull { authors[it] }
        val json = linkedMapOf<String, Any?>(
            "object_type" to "content",
            "id" to a.id, "slug" to a.slug, "url" to articleUrl(a),
            "created_at" to a.created_at, "updated_at" to a.updated_at,
            "restriction_pictogram" to !a.open, "content_status_open" to a.open,
            "style" to a.style, "layout" to if (a.content_type == "idea") "idea" else "default", "type" to a.type,
            "format" to a.format?.let { mapOf("slug" to it["slug"], "name" to it["name"], "icn_url" to imageUrl(base, it["icon"] ?: it["slug"]!!)) },
            "topics" to terms(a.topics), "geozones" to terms(a.geozones), "tags" to terms(a.tags),
            "strapline" to strapline(a), "title" to a.title, "excerpt" to a.excerpt,
            "authors" to authorList.map {
                mapOf(
                    "id" to it.id, "display_name" to it.display_name, "image" to image(base, it.image, it.display_name),
                    "bio" to it.bio, "status" to "active", "description" to it.description, "slug" to it.slug, "twitter" to it.twitter
                )
            },
            "image" to image(base, a.image, a.legend),
            "videos" to listOfNotNull(a.video),
            "related" to a.related.orEmpty().mapNotNull { article(it) }.map { baseJson(it, base) },
            "summary" to a.summary.orEmpty().mapNotNull { article(it) }.map { baseJson(it, base) },
            "data_layer" to mapOf(
                "event_parameter_content" to mapOf(
                    "authors" to authorList.map { it.display_name },
                    "content_format" to (a.format?.get("slug") ?: "article"),
                    "content_geozones" to a.geozones.mapNotNull { termsById[it]?.slug }.joinToString(","),
                    "content_series" to if (a.related != null || a.summary != null) "series" else "",
                    "content_status" to if (a.open) "free" else "premium",
                    "content_tags" to a.tags.mapNotNull { termsById[it]?.slug }.joinToString(","),
                    "content_title" to a.title,
                    "content_id" to a.id,
                    "content_topics" to a.topics.mapNotNull { termsById[it]?.slug }.joinToString(","),
                    "content_type" to a.content_type,
                    "publish_date" to a.created_at
                )
            )
        )
        if (a.form == "content") {
            json["content"] = oldWayBody(a, base)
        } else {
            val items = newWayItems(a, base)
            // an open article has no closed part; a premium one shows its first two paragraphs
            json["contents"] = mapOf(
                "contentPublic" to (if (a.open) items else items.take(2)).joinToString(""),
                "contentFull" to items.joinToString("")
            )
        }
        return json
    }

    /** The collections of an article: what to read next (same topic) and on the same subject (a shared tag). */
    fun collectionsJson(a: StubArticle, base: String): Map<String, Any?> {
        val others = filter(emptyMap()).filter { it.id != a.id }
        return mapOf(
            "object_type" to "content", "id" to a.id, "slug" to a.slug, "title" to a.title,
            "next_read" to others.filter { o -> o.topics.any { it in a.topics } }.take(3).map { baseJson(it, base) },
            "same_subject" to others.filter { o -> o.tags.any { it in a.tags } }.take(3).map { baseJson(it, base) }
        )
    }

    private fun b64(value: Any) = Base64.getEncoder().encodeToString(gson.toJson(value).toByteArray(Charsets.UTF_8))

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /** Body with shortcodes (contents.contentPublic / contentFull form), one HTML string per item. */
    private fun newWayItems(a: StubArticle, base: String): List<String> {
        val items = mutableListOf<String>()
        a.body.forEachIndexed { i, p ->
            items += "<p>${esc(p)}</p>"
            if (i == 1) {
                a.quote?.let {
                    items += "<h2>In their words</h2>"
                    items += "<jamg_shortcode shortcode=\"quote\" datas=\"${b64(mapOf("content" to it["content"], "author" to mapOf("name" to it["name"], "role" to it["role"])))}\"></jamg_shortcode>"
                }
                a.inline_image?.let {
                    val url = imageUrl(base, it)
                    val media = mapOf(
                        "sizes" to mapOf("medium" to mapOf("path" to url), "large" to mapOf("path" to url)),
                        "title" to a.legend, "excerpt" to "", "width" to IMAGE_WIDTH, "height" to IMAGE_HEIGHT, "path" to url
                    )
                    items += "<jamg_shortcode shortcode=\"image\" datas=\"${b64(mapOf("medias" to listOf(media)))}\"></jamg_shortcode>"
                }
            }
            if (i == 2) {
                a.read_also?.let { article(it) }?.let {
                    items += "<jamg_shortcode shortcode=\"lire-aussi\" datas=\"${b64(mapOf("realTitle" to it.title, "permalinkWeb" to articleUrl(it), "isRestricted" to !it.open, "postID" to it.id))}\"></jamg_shortcode>"
                }
            }
        }
        return items
    }

    /** Body as one HTML document (content form); a premium article marks its public part's end with the separator shortcode. */
    private fun oldWayBody(a: StubArticle, base: String): String {
        val html = StringBuilder()
        a.body.forEachIndexed { i, p ->
            html.append("<p>").append(esc(p)).append("</p>")
            if (i == 1) {
                if (!a.open) {
                    html.append("<JAMG_SHORTCODE shortcode=\"jamg_separator\" datas=\"").append(b64(mapOf("balises" to ""))).append("\"></JAMG_SHORTCODE>")
                }
                a.quote?.let { html.append("<h2>In their words</h2><blockquote>").append(esc(it["content"] ?: "")).append("</blockquote>") }
                a.inline_image?.let {
                    html.append("<figure id=\"attachment_").append(a.id).append("\" aria-describedby=\"caption-attachment-").append(a.id).append("\">")
                        .append("<img src=\"").append(imageUrl(base, it)).append("\" width=\"").append(IMAGE_WIDTH).append("\" height=\"").append(IMAGE_HEIGHT).append("\" alt=\"").append(esc(a.legend ?: "")).append("\">")
                        .append("<figcaption id=\"caption-attachment-").append(a.id).append("\">").append(esc(a.legend ?: "")).append("</figcaption></figure>")
                }
            }
            if (i == 2) {
                a.read_also?.let { article(it) }?.let {
                    html.append("<div class=\"sc-lire-aussi\"><a href=\"").append(articleUrl(it)).append("\">").append(esc(it.title)).append("</a></div>")
                }
            }
        }
        // embeds: raw HTML blocks of the content form; {images} stands for this server's image folder
        a.embeds?.forEach { html.append(it.replace("{images}", base + "images/")) }
        val terms = a.tags.mapNotNull { termsById[it]?.name }
        if (terms.isNotEmpty()) {
            html.append("<ul>").append(terms.joinToString("") { "<li>${esc(it)}</li>" }).append("</ul>")
        }
        return html.toString()
    }

    fun toJson(value: Any?): String = gson.toJson(value)

    fun parse(text: String): JsonElement = JsonParser.parseString(text)

    companion object {
        const val IMAGE_WIDTH = 64
        const val IMAGE_HEIGHT = 36
    }
}
