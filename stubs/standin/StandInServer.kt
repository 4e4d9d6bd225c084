/*
 * Stand-in for the app's backend, which can't be had: a small loopback HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the app API's requests (unnamed.ReportSender's paths) from
 * the data set in data.json beside this file, computing each answer from that data and the request
 * (which list, which page, which item), and serves a solid placeholder image for each image URL it
 * hands out. The app reads each payload from under a key that the code hides; the hiding calls hand
 * back "" (13 sites read "XFBNUA=="), so answers carry the payload, as JSON text, under both.
 * It grants no VIP and takes no payment. Start it with StandInServer.start() (tests) or main (README).
 */
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiEndpoints

object StandInServer {
    private var server: HttpServer? = null
    private val data by lazy { JSONObject(StandInServer::class.java.getResource("/standin/data.json")!!.readText()) }

    /** Lists whose items are wallpapers, filtered by the request's category, words and type. */
    private val wallpaperLists = setOf(
        "home/requestWallPaper", "home/loadMiscList", "home/loadWallpaperListByType", "home/loadWallpaperListTyped",
        "home/loadRecommendPage", "home/loadTopicWallpapers", "home/searchWallpapers", "home/loadWallpapers",
        "wallpaper/list", "recommend/list", "multiclass/recommend", "multiclass/collect",
        "guest/list", "timing/wallpapers", "video/list",
        "", // lists the app asks at a path that the code hides (all such paths come out as the server's root)
    )

    /** Reports the server only takes. */
    private val reports = setOf(
        "wallpaper/setCount", "wallpaper/event", "wallpaper/action", "user/gender", "user/age",
        "home/followTag", "home/submitFeedback", "push/info",
        "pay/click", "pay/success", "pay/order", "pay/detain", "pay/log",
    )

    /** Starts the server on this machine's loopback [port] (0: any free one), points the app at it, gives its base URL. */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0): String {
        stop()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val base = "http://127.0.0.1:${http.address.port}/"
        http.createContext("/") { exchange ->
            try { handle(exchange, base) } finally { exchange.close() }
        }
        http.start()
        server = http
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, base)
        return base
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY)
    }

    private fun handle(exchange: HttpExchange, base: String) {
        val path = exchange.requestURI.path.trim('/')
        if (path.startsWith("media/") && path.endsWith(".png")) {
            return send(exchange, 200, "image/png", placeholderPng(path))
        }
        val text = exchange.requestBody.readBytes().decodeToString()
        val request = runCatching { JSONObject(text.ifBlank { "{}" }) }.getOrDefault(JSONObject())
        val payload = answer(path.removePrefix("api/"), request)?.toString()?.replace("{base}", base)
        if (payload == null) {
            send(exchange, 404, "application/json", "{}".toByteArray())
        } else {
            val envelope = JSONObject().put("", payload).put("XFBNUA==", payload)
            send(exchange, 200, "application/json", envelope.toString().toByteArray())
        }
    }

    /** The payload for [path] asked with [request], or null for a path the app API doesn't have. */
    private fun answer(path: String, request: JSONObject): Any? = when (path) {
        "home/loadCategories" -> JSONArray(items("categories").filter {
            it.optInt("wallpaperType") == request.optInt("type") || it.optInt("tab", -1) == request.optInt("type")
        })
        "home/loadSearchPage" -> {
            val category = items("categories").firstOrNull { it.optString("code") == request.optString("code") }
            val all = items("wallpapers") + items("avatars")
            page(request, matching(all.filter { category == null || it.optInt("categoryId") == category.optInt("id") }, request))
        }
        "home/requestWallpaperList" -> page(request, items("touches"))
        "home/loadGravityList", "gravity/list" -> page(request, items("gravities"))
        "home/loadMagic" -> items("magics").first() // the template that the make pages start from
        "home/loadMagicSearch" -> page(request, byCode(items("magics"), request))
        "home/loadLanding" -> items("landings").first()
        "home/loadLandingSearch" -> page(request, byCode(items("landings"), request))
        "home/loadUserInfo", "user/info" -> data.getJSONObject("user")
        "theme/tabs" -> data.getJSONArray("themeTabs")
        "theme/list" -> page(request, byCode(items("themes"), request))
        "theme/detail" -> items("themes").firstOrNull { it.optString("id") == request.optString("id") }
        // the videos whose id the request names (its keys are hidden: any value counts); naming none, every video
        "video/detail" -> items("wallpapers").filter { it.optInt("type") == 1 }.let { videos ->
            JSONArray(videos.filter { v -> request.keys().asSequence().any { request.optString(it) == v.optString("id") } }.ifEmpty { videos })
        }
        "pet/list" -> page(request, items("pets"))
        "widget/page" -> page(request, byCode(items("widgets"), request))
        "widget/list" -> JSONObject().put("widgetCategoryList", data.getJSONArray("widgetCategories"))
            .put("widgetInfoList", JSONArray(items("widgetCategories").map { category ->
                val code = category.optString("categoryCode")
                JSONObject().put("categoryCode", code)
                    .put("widgetList", JSONArray(items("widgets").filter { it.optString("category") == code }.map(::widgetInfo)))
            }))
        "widget/detail" -> JSONObject().put("widgetInfoList", JSONArray(items("widgets").filter { widget ->
            request.keys().asSequence().any { request.optString(it) == widget.optString("code") }
        }.map(::widgetInfo)))
        "recommend/tabs" -> data.getJSONArray("recommendTabs")
        "wallpaper/tagGroups" -> JSONArray(tagGroups())
        "home/loadSubjectWallpapers" -> page(request, tagGroups())
        "home/requestWallpaperListByTag" -> tagGroups().firstOrNull { it.optInt("id") == request.optInt("tagId") }?.let { group ->
            val list = group.getJSONArray("list").let { a -> List(a.length()) { a.getJSONObject(it) } }
            JSONObject().put("id", group.optInt("id")).put("tagName", group.optString("name")).put("concernCount", "0")
                .put("bgImgUrl", list.first().optString("previewImage")).put("wallpaperList", page(request, list))
        }
        "home/loadDayRecommendList" -> JSONObject().put("list", page(request, items("wallpapers").chunked(4).mapIndexed { i, day ->
            JSONObject().put("dayStr", java.time.LocalDate.now().minusDays(i.toLong()).toString())
                .put("tagDes", day.first().optString("tags")).put("wallpaperList", JSONArray(day))
        }, 2))
        "home/loadPopularRecommend" -> JSONObject().put("wallpaperList", JSONArray(items("wallpapers").sortedByDescending { it.optInt("likeNum") }))
        "search/guess" -> data.getJSONObject("searchGuess")
        "pay/products", "pay/productGroup" -> data.getJSONArray("products")
        in reports -> JSONObject()
        in wallpaperLists -> page(request, matching(items("wallpapers").filter {
            (path != "multiclass/collect" || it.optBoolean("collectStatus")) &&
                (path != "video/list" || it.optInt("type") == 1) &&
                (!path.contains("Type") || !request.has("type") || it.optInt("type") == request.optInt("type")) &&
                (request.optInt("categoryId") <= 0 || it.optInt("categoryId") == request.optInt("categoryId"))
        }, request))
        else -> null
    }

    /** A catalogue widget as the widget pages read it (WidgetInfoBean's fields). */
    private fun widgetInfo(widget: JSONObject): JSONObject = JSONObject().put("widgetCode", widget.optString("code"))
        .put("widgetCategory", widget.optString("category")).put("widgetName", widget.optString("name"))
        .put("widgetThumbUrl", widget.optString("coverUrl")).put("widgetBackgroundUrl", widget.optString("previewUrl"))
        .put("wide", widget.optInt("colNum")).put("height", widget.optInt("rowNum"))

    /** The static wallpapers grouped by tag, as tag groups (TagGroupBean: id, name, list). */
    private fun tagGroups(): List<JSONObject> = items("wallpapers").filter { it.optInt("type") == 0 }.groupBy { it.optString("tags") }
        .entries.mapIndexed { i, (tag, list) -> JSONObject().put("id", i + 1).put("name", tag).put("list", JSONArray(list)) }

    private fun items(name: String): List<JSONObject> = data.getJSONArray(name).let { a -> List(a.length()) { a.getJSONObject(it) } }

    private fun byCode(list: List<JSONObject>, request: JSONObject): List<JSONObject> =
        request.optString("code").let { code -> if (code.isEmpty()) list else list.filter { it.optString("code") == code } }

    /** Items whose name, tags or designer hold the request's search word or tag name, when it gives one. */
    private fun matching(list: List<JSONObject>, request: JSONObject): List<JSONObject> {
        val word = request.optString("word").ifEmpty { request.optString("tagName") }
        if (word.isEmpty()) return list
        return list.filter { item -> listOf("wallpaperName", "tags", "designer").any { item.optString(it).contains(word, true) } }
    }

    /** The request's page (from 1) of [list], pageSize items a page (10 when it gives none). */
    private fun page(request: JSONObject, list: List<JSONObject>, defaultSize: Int = 10): JSONArray {
        val size = request.optInt("pageSize", defaultSize).coerceAtLeast(1)
        val from = (request.optInt("page", 1).coerceAtLeast(1) - 1) * size
        return JSONArray(list.drop(from).take(size))
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** A 16x16 PNG of one colour, taken from the image's name so that items tell apart. */
    private fun placeholderPng(name: String): ByteArray {
        val rgb = name.hashCode() and 0x7f7f7f or 0x404040
        val raw = ByteArrayOutputStream()
        repeat(16) {
            raw.write(0)
            repeat(16) { raw.write(rgb shr 16 and 0xff); raw.write(rgb shr 8 and 0xff); raw.write(rgb and 0xff) }
        }
        val pixels = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(raw.toByteArray()) } }
        val png = ByteArrayOutputStream()
        val out = DataOutputStream(png)
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, bytes: ByteArray) {
            out.writeInt(bytes.size)
            val typed = type.toByteArray() + bytes
            out.write(typed)
            out.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteArrayOutputStream().also { b ->
            DataOutputStream(b).run { writeInt(16); writeInt(16); write(byteArrayOf(8, 2, 0, 0, 0)) }
        }.toByteArray())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }

    /** Runs the server on port args[0] (8080 by default) until the process ends. */
    @JvmStatic
    fun main(args: Array<String>) {
        println("stand-in server at " + start(args.firstOrNull()?.toInt() ?: 8080))
        Thread.currentThread().join()
    }
}
