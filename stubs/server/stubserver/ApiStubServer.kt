// Stand-in for the app's API servers, which can't be had: the content and own-search server
// (RestClientV8), the login server (AuthRestClient), the user-data server (UserRestClient), the
// purchase server (PurchaseRestClient), and the public custom-search API (SearchRestClient). One
// JDK HttpServer on 127.0.0.1 (free port) answers the paths those clients use, from the data
// files in stubs/server/data (see StubContent); per-user data is kept in memory. Test code only.
//
// Usage: val server = ApiStubServer(); val url = server.start(); ...; server.stop()
// Signed requests (all but images and the custom search) must carry x-exp and X-Sig as
// NetworkUtils.setupClient computes them with CommonsBase.WS_DATA_KEY; others get 403.
// Purchases are never accepted (unpaid); no user has a subscription unless grantSubscription
// gives one.
package stubserver

import com.obvizo.base.CommonsBase
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Answers HTTP requests for the app's API clients from one JDK HttpServer bound to the loopback
 * address at a free port, with four worker threads. Each exchange goes through handle, which
 * decodes the path segments, query and body, appends the request line to received, and replies 403
 * when a request other than images or customsearch/v1 fails the x-exp and X-Sig HMAC-SHA1 check.
 * Otherwise it calls route while holding the server's lock, so the in-memory tokens, per-user
 * states, removed users and subscriptions are only changed under that lock, as are
 * grantSubscription and revokeSubscription. route picks a handler by method and path segments, and
 * handle writes the handler's Reply with its Last-Modified header. start must run before any
 * request, since it sets baseUrl, which image links and the menu embed; an exception thrown while
 * handling becomes a 500 reply.
 */
class ApiStubServer(
    dataDir: File = File("stubs/server/data"),
    private val signingKey: String = CommonsBase.WS_DATA_KEY
) {
    val content = StubContent(dataDir)

    private var server: HttpServer? = null
    private var baseUrl = ""

    private class UserState {
        val bookmarks = LinkedHashMap<Long, Long>()                 // article id -> added at (ms)
        val history = LinkedHashMap<Long, Map<String, Any?>>()      // article id -> last entry
        var categories: Any = emptyList<Any>()                      // as last saved
        var playerId: String? = null
    }

    private class Subscription(val start: Long, val end: Long, val sku: String)

    private val states = HashMap<String, UserState>()
    private val tokens = HashMap<String, String>()                  // token -> user id
    private val removedUsers = HashSet<String>()
    private val subscriptions = HashMap<String, Subscription>()     // mail -> subscription

    /** "METHOD path?query" of every request received, in order (for tests). */
    val received: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** Starts on 127.0.0.1 at a free port; returns the base URL (ending in "/") for the clients. */
    @Synchronized
    fun start(): URL {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.executor = Executors.newFixedThreadPool(4)
        s.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, """{"error":"${e.javaClass.simpleName}"}""")
            } finally {
                exchange.close()
            }
        }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return URL(baseUrl)
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        (server?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        server = null
    }

    /** Gives the user of this mail an active subscription until endMillis (for tests). */
    @Synchronized
    fun grantSubscription(mail: String, endMillis: Long, sku: String = "monthly") {
        subscriptions[mail.lowercase()] = Subscription(System.currentTimeMillis(), endMillis, sku)
    }

    @Synchronized
    fun revokeSubscription(mail: String) {
        subscriptions.remove(mail.lowercase())
    }

    // ----------------------------------------------------------------- dispatch

    private class Request(val method: String, val path: List<String>, val query: Map<String, String>, val body: String, val ex: HttpExchange) {
        fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    }

    private class Reply(val code: Int, val body: ByteArray?, val type: String = "application/json; charset=utf-8", val lastModified: Long? = null)

    private fun json(code: Int, value: Any?, lastModified: Long? = null) =
        Reply(code, content.toJson(value).toByteArray(Charsets.UTF_8), lastModified = lastModified)

    private fun handle(ex: HttpExchange) {
        val rawPath = ex.requestURI.rawPath
        val path = rawPath.trim('/').split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
        val query = parseForm(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val req = Request(ex.requestMethod.uppercase(), path, query, body, ex)
        received += req.method + " " + ex.requestURI

        val unsigned = path.firstOrNull() == "images" || path.take(2) == listOf("customsearch", "v1")
        val reply = if (!unsigned && !signatureValid(rawPath, req)) {
            json(403, mapOf("error" to "bad signature"))
        } else synchronized(this) {
            route(req)
        }
        reply.lastModified?.let { ex.responseHeaders.set("Last-Modified", httpDate(it)) }
        ex.responseHeaders.set("Content-Type", reply.type)
        if (req.method == "HEAD" || reply.body == null) {
            ex.sendResponseHeaders(reply.code, -1)
        } else {
            ex.sendResponseHeaders(reply.code, reply.body.size.toLong())
            ex.responseBody.write(reply.body)
        }
    }

    private fun send(ex: HttpExchange, code: Int, text: String) {
        try {
            val bytes = text.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } catch (ignored: Exception) {
        }
    }

    private fun route(r: Request): Reply {
        val p = r.path
        val read = r.method == "GET" || r.method == "HEAD"
        return when {
            read && p.size == 2 && p[0] == "images" && p[1].endsWith(".png") -> png(p[1].removeSuffix(".png"))
            // content
            read && p.size == 2 && p[0] == "contents" -> singleArticle(p[1])
            read && p.size == 3 && p[0] == "contents" && p[2] == "collections" -> collections(p[1])
            read && p == listOf("contents") -> articles(r.query)
            read && p.size == 2 && p[0] == "ui-blocks" -> uiBlocks(p[1])
            read && p.size == 2 && p[0] == "featured" -> featured(p[1])
            read && p.size == 3 && p[0] == "categories" && p[2] == "ui-blocks" -> categoryBlocks(p[1], r.query)
            read && p.size == 2 && p[0] == "terms" -> terms(p[1], r.query)
            // {images} in the menu stands for this server's image folder (remote bottom-bar icons)
            read && p == listOf("menu") -> Reply(200, content.menu.replace("{images}", baseUrl + "images/").toByteArray(Charsets.UTF_8), lastModified = content.menuLastModified)
            // search
            r.method == "GET" && p == listOf("search") -> search(r.query)
            r.method == "GET" && p == listOf("customsearch", "v1") -> customSearch(r.query)
            // auth
            r.method == "POST" && p == listOf("login") -> login(parseForm(r.body))
            // user
            p.size >= 2 && p[0] == "users" -> user(r)
            // purchase
            r.method == "POST" && p == listOf("purchases") -> purchase(r.body, false)
            r.method == "POST" && p == listOf("purchases", "register") -> purchase(r.body, true)
            else -> json(404, mapOf("error" to "not found"))
        }
    }

    // ----------------------------------------------------------------- content

    private fun lastModified(list: List<StubArticle>): Long =
        (list.ifEmpty { content.articles }).maxOf { it.updatedMillis }

    private fun list(items: List<Any?>) = mapOf("data" to items)

    private fun singleArticle(id: String): Reply {
        val a = id.toLongOrNull()?.let { content.article(it) } ?: return json(404, list(emptyList()))
        return json(200, list(listOf(content.articleJson(a, baseUrl))), a.updatedMillis)
    }

    private fun collections(id: String): Reply {
        val a = id.toLongOrNull()?.let { content.article(it) } ?: return json(404, list(emptyList()))
        return json(200, list(listOf(content.collectionsJson(a, baseUrl))), a.updatedMillis)
    }

    private fun page(all: List<StubArticle>, q: Map<String, String>): List<StubArticle> {
        val limit = q["limit"]?.toIntOrNull() ?: 20
        val offset = q["offset"]?.toIntOrNull() ?: 0
        return all.drop(offset).take(limit)
    }

    private fun articles(q: Map<String, String>): Reply {
        val all = content.filter(q)
        return json(200, list(page(all, q).map { content.articleJson(it, baseUrl) }), lastModified(all))
    }

    private fun block(spec: Map<String, Any?>, items: List<StubArticle>): Map<String, Any?> =
        spec + mapOf("block_data_source" to items.map { content.articleJson(it, baseUrl) })

    private fun uiBlocks(slug: String): Reply {
        val blocks = content.uiBlocks(slug) ?: return json(404, list(emptyList()))
        return json(200, list(blocks.map { (spec, items) -> block(spec, items) }), lastModified(blocks.flatMap { it.second }))
    }

    private fun featured(slug: String): Reply {
        val items = content.featured(slug) ?: return json(404, list(emptyList()))
        return json(200, list(items.map { content.articleJson(it, baseUrl) }), lastModified(items))
    }

    /** One paginated "list" block with a category's articles; page starts at 1. */
    private fun categoryBlocks(id: String, q: Map<String, String>): Reply {
        val all = id.toLongOrNull()?.let { content.ofCategory(it) } ?: emptyList()
        val limit = q["limit"]?.toIntOrNull() ?: 20
        val pageNumber = q["page"]?.toIntOrNull() ?: 1
        val items = all.drop((pageNumber - 1).coerceAtLeast(0) * limit).take(limit)
        val spec = mapOf<String, Any?>("block_type" to "list", "has_pagination" to true)
        return json(200, list(if (items.isEmpty()) emptyList() else listOf(block(spec, items))), lastModified(all))
    }

    private fun terms(term: String, q: Map<String, String>): Reply {
        val all = content.taxonomies[term] ?: return json(404, list(emptyList()))
        val limit = q["limit"]?.toIntOrNull() ?: 200
        val offset = q["offset"]?.toIntOrNull() ?: 0
        return json(200, list(all.drop(offset).take(limit).map { content.termJson(it) }), content.termsLastModified)
    }

    // ----------------------------------------------------------------- search

    /** Own search: q, limit, page (from 1), sort "score" or "newest". */
    private fun search(q: Map<String, String>): Reply {
        val query = q["q"].orEmpty()
        val limit = q["limit"]?.toIntOrNull() ?: 20
        val pageNumber = q["page"]?.toIntOrNull() ?: 1
        val found = if (query.isBlank()) emptyList() else content.search(query, q["sort"])
        val items = found.drop((pageNumber - 1).coerceAtLeast(0) * limit).take(limit)
        return json(200, mapOf(
            "total" to found.size,
            "contents" to items.map { content.baseJson(it, baseUrl) },
            "taxonomies" to if (query.isBlank()) emptyList() else content.searchTaxonomies(query, baseUrl)
        ))
    }

    /** Custom search JSON form: q, start (1-based index of the first result), 10 results a page. */
    private fun customSearch(q: Map<String, String>): Reply {
        // Any non-empty key and cx are accepted here, whereas the public Custom Search JSON API
        // answers a key it does not recognise with an error instead of results.
        if (q["key"].isNullOrEmpty() || q["cx"].isNullOrEmpty()) {
            return json(400, mapOf("error" to mapOf("code" to 400, "message" to "Missing key or cx")))
        }
        val query = q["q"].orEmpty()
        val start = (q["start"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val found = if (query.isBlank()) emptyList() else content.search(query, null)
        val items = found.drop(start - 1).take(10).map {
            mapOf(
                "title" to it.title,
                "link" to content.articleUrl(it),
                "pagemap" to mapOf("cse_image" to listOfNotNull(it.image?.let { name -> mapOf("src" to baseUrl + "images/" + name + ".png") }))
            )
        }
        // Only items is sent, and it is an empty array when nothing matches; the public API also
        // returns fields such as queries and searchInformation, and leaves items out when there
        // are no results.
        return json(200, mapOf("items" to items))
    }

    // ----------------------------------------------------------------- auth

    private fun login(form: Map<String, String>): Reply {
        val user = content.users.firstOrNull { it.mail.equals(form["mail"], true) && it.id !in removedUsers }
        if (user == null || user.password != form["password"]) {
            return json(401, mapOf("data" to null, "error" to "invalid credentials"))
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        val sub = subscriptions[user.mail.lowercase()]
        val now = System.currentTimeMillis()
        val access = sub != null && sub.end > now
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val tar = mapOf(
            "access" to access,
            "data" to sub?.let {
                mapOf(
                    "subscription_start" to fmt.format(Date(it.start)), "subscription_end" to fmt.format(Date(it.end)),
                    "subscription_sku" to it.sku, "subscription_status" to if (access) "active" else "expired",
                    "subscription_bundle_type" to "app", "subscription_organization_label" to ""
                )
            }
        )
        return json(200, mapOf("data" to mapOf(
            "user_id" to user.id, "user_email" to user.mail, "user_firstname" to user.firstname,
            "user_lastname" to user.lastname, "user_civility" to user.civility, "user_auth_token" to token,
            "products_access" to mapOf("tar" to tar)
        )))
    }

    // ----------------------------------------------------------------- user

    private fun user(r: Request): Reply {
        val p = r.path
        val userId = p[1]
        if (tokens[r.header("X-User-Token")] != userId || userId in removedUsers) {
            return json(401, mapOf("error" to "not allowed"))
        }
        val state = states.getOrPut(userId) { UserState() }
        return when {
            p.size == 2 && r.method == "DELETE" -> {
                if (r.query["confirm"] != "true") return json(400, false)
                removedUsers += userId
                states.remove(userId)
                tokens.values.removeAll { it == userId }
                json(200, true)
            }
            p.size == 4 && p[2] == "bookmarks" && (r.method == "POST" || r.method == "DELETE") -> {
                val articleId = p[3].toLongOrNull() ?: return json(400, false)
                if (r.method == "POST") {
                    if (content.article(articleId) == null) return json(404, false)
                    state.bookmarks.getOrPut(articleId) { System.currentTimeMillis() }
                } else {
                    state.bookmarks.remove(articleId)
                }
                json(200, true)
            }
            p.size == 3 && p[2] == "bookmarks" && r.method == "GET" -> {
                val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
                json(200, state.bookmarks.entries.reversed().map { mapOf("post_id" to it.key.toString(), "inserted_date" to fmt.format(Date(it.value))) })
            }
            p.size == 3 && p[2] == "history" && r.method == "POST" -> {
                val entry = try { content.parse(r.body).asJsonObject } catch (e: Exception) { null }
                val id = entry?.get("id")?.asLong ?: return json(400, mapOf("error" to "bad entry"))
                val progress = entry.getAsJsonObject("progress")
                state.history.remove(id)
                state.history[id] = mapOf(
                    "id" to id, "lastReadDate" to entry["lastReadDate"]?.asString,
                    "progress" to mapOf("full" to (progress?.get("full")?.asInt ?: 0), "public" to (progress?.get("public")?.asInt ?: 0))
                )
                json(200, mapOf("id" to id))
            }
            p.size == 3 && p[2] == "history" && r.method == "GET" -> json(200, state.history.values.reversed())
            p.size == 3 && p[2] == "categories" && r.method == "GET" -> json(200, state.categories)
            p.size == 3 && p[2] == "categories" && r.method == "PUT" -> {
                val groups = try { content.parse(r.body) } catch (e: Exception) { null }
                if (groups == null || !groups.isJsonArray) return json(400, mapOf("error" to "bad categories"))
                state.categories = groups
                json(200, mapOf("saved" to groups.asJsonArray.size()))
            }
            p.size == 3 && p[2] == "player-id" && r.method == "POST" -> {
                state.playerId = parseForm(r.body)["playerId"] ?: return json(400, mapOf("error" to "no player id"))
                json(200, mapOf("playerId" to state.playerId))
            }
            else -> json(404, mapOf("error" to "not found"))
        }
    }

    // ----------------------------------------------------------------- purchase

    /**
     * No store receipt is ever valid here: a purchase is refused with 406; a registration is refused
     * with 422 when its mail belongs to an account, else with 406.
     */
    private fun purchase(body: String, register: Boolean): Reply {
        val request = try { content.parse(body).asJsonObject } catch (e: Exception) { null }
            ?: return json(400, mapOf("status" to 400, "desc" to "bad request"))
        if (register) {
            val mail = request.getAsJsonObject("user")?.get("email")?.takeIf { !it.isJsonNull }?.asString
            if (mail != null && content.users.any { it.mail.equals(mail, true) && it.id !in removedUsers }) {
                return json(422, mapOf("status" to 422, "desc" to "mail already used"))
            }
        }
        return json(406, mapOf("status" to 406, "desc" to "receipt not valid"))
    }

    // ----------------------------------------------------------------- helpers

    /** X-Sig must be the hex HMAC-SHA1 of path + x-exp keyed by the Base64-decoded key, and x-exp not past. */
    private fun signatureValid(rawPath: String, r: Request): Boolean {
        val exp = r.header("x-exp")?.toLongOrNull() ?: return false
        val sig = r.header("X-Sig") ?: return false
        if (exp < System.currentTimeMillis() / 1000) return false
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(Base64.getDecoder().decode(signingKey), "HmacSHA1"))
        val expected = mac.doFinal((rawPath + exp).toByteArray()).joinToString("") { "%02x".format(it) }
        return expected == sig
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }

    private fun httpDate(millis: Long): String =
        DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC))

    /** A small one-colour PNG made from the name; authors' and terms' images are square. */
    private fun png(name: String): Reply {
        val square = name.startsWith("author-") || name.startsWith("term-") || name.startsWith("format-")
        val w = if (square) StubContent.IMAGE_HEIGHT else StubContent.IMAGE_WIDTH
        val h = StubContent.IMAGE_HEIGHT
        val rgb = (name.hashCode() and 0x7f7f7f) + 0x404040          // a mid-light colour
        val row = ByteArray(1 + 3 * w) { i -> if (i == 0) 0 else (rgb shr (8 * (2 - (i - 1) % 3))).toByte() }
        val raw = ByteArrayOutputStream().apply { repeat(h) { write(row) } }.toByteArray()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        val zipped = ByteArrayOutputStream()
        DeflaterOutputStream(zipped).use { it.write(raw) }
        chunk(out, "IDAT", zipped.toByteArray())
        chunk(out, "IEND", ByteArray(0))
        return Reply(200, out.toByteArray(), "image/png", lastModified(emptyList()))
    }

    private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
        val crc = CRC32()
        crc.update(type.toByteArray())
        crc.update(data)
        out.write(ByteBuffer.allocate(4).putInt(data.size).array())
        out.write(type.toByteArray())
        out.write(data)
        out.write(ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
    }
}
