// Stand-in for the catalogue API that ContentService and SchemaService call (and the poster and
// video hosts its links point to); every reply is computed from the request and catalogue.json.
package com.gallenex.mormont.hdmobile.stubs.api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

/**
 * Serves the catalogue of catalogue.json on 127.0.0.1 at [port] (0 picks a free one). Pages hold
 * [pageSize] items; [latestBuild], when given, replaces the data file's latest buildVersion.
 * Posters are solid-colour PNGs drawn per request and streams are tiny HLS playlists, both served
 * here too.
 */
class CatalogueApiServer(
    port: Int = 0,
    private val latestBuild: Int? = null,
    private val pageSize: Int = 6,
) {
    private val gson = Gson()
    private val catalogue: Catalogue = javaClass.getResourceAsStream("/catalogue.json")!!.reader()
        .use { gson.fromJson(it, Catalogue::class.java) }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    /**
     * Ends in "/", as Retrofit's base URL must.
     */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (status, reply) = try {
            when {
                path.size > 2 && path[0] == "api" && path[1] == "v1" ->
                    api(path.drop(2), query)?.let { JSON to gson.toJson(it).toByteArray() }
                path[0] == "img" -> image(path)?.let { "image/png" to it }
                path[0] == "hls" -> hls(path)
                else -> null
            }?.let { 200 to it } ?: (404 to (JSON to gson.toJson(failure("Not found")).toByteArray()))
        } catch (e: IllegalArgumentException) {
            400 to (JSON to gson.toJson(failure("Bad request: ${e.message}")).toByteArray())
        }
        exchange.responseHeaders.add("Content-Type", reply.first)
        exchange.sendResponseHeaders(status, reply.second.size.toLong())
        exchange.responseBody.write(reply.second)
    }

    /**
     * Answers the /api/v1/... paths; null means 404.
     */
    private fun api(path: List<String>, query: Map<String, String>): Any? {
        val page = query["page"]?.toInt() ?: 1
        val item = if (path[0] == "contents" && path.size > 1) content(path[1]) else null
        return when (path.joinToString("/")) {
            "app/schema/screen/home/tabs" ->
                ok(mapOf("schema" to catalogue.tabs.map { mapOf("id" to it.id, "title" to it.title) }))
            "app/schema/screen/home" -> ok(mapOf("schema" to catalogue.tabs.map {
                mapOf("tabId" to it.id, "slider" to it.slider, "categories" to it.categories)
            }))
            "app/version" -> ok(catalogue.version.deepCopy().apply {
                if (latestBuild != null) addProperty("buildVersion", latestBuild)
            })
            "collections" -> ok(mapOf("collections" to pageOf(catalogue.collections, page).first.map {
                mapOf(
                    "id" to it.id, "title" to it.title, "contentsCount" to it.contents.size.toString(),
                    "poster" to "${baseUrl}img/${it.color}/360x200.png"
                )
            }))
            "contents" -> {
                val found = catalogue.contents.filter {
                    it.type == query["type"] && (query["genre"].isNullOrEmpty() || query["genre"] in it.genres)
                }
                val (items, more) = pageOf(ordered(found, query["filter"]), page)
                mapOf("data" to mapOf("contents" to items.map(::card)), "paging" to mapOf("hasNextPage" to more))
            }
            "contents/search" -> {
                val text = query["q"].orEmpty()
                val found = catalogue.contents.filter {
                    it.title.contains(text, ignoreCase = true) || it.original.contains(text, ignoreCase = true)
                }
                val (items, more) = pageOf(found, page)
                ok(mapOf(
                    "contents" to items.map { card(it) + ("id" to it.id.toString()) },
                    "paging" to mapOf("hasNextPage" to more)
                ))
            }
            else -> when {
                path[0] == "collections" && path.size == 2 -> catalogue.collections.find { it.id == path[1] }?.let {
                    val items = it.contents.mapNotNull { id -> content(id.toString()) }
                    ok(mapOf("contents" to pageOf(items, page).first.map(::card)))
                }
                item == null || path.size > 3 -> null
                path.size == 2 -> ok(detail(item))
                path[2] == "dubbers" -> ok(item.dubbers.orEmpty().map {
                    mapOf(
                        "id" to it.id, "name" to it.name, "language" to it.language,
                        "isDirectorsCut" to it.isDirectorsCut
                    )
                })
                path[2] == "seasons" -> seasons(item, query["dubberId"])?.let(::ok)
                path[2] == "trailer" ->
                    if (item.trailer) ok(mapOf("url" to "${baseUrl}hls/${item.id}/trailer/360p.m3u8")) else null
                path[2] == "streams" -> streams(item, query)?.let(::ok)
                else -> null
            }
        }
    }

    private fun content(id: String) = catalogue.contents.find { it.id.toString() == id }

    private fun ok(data: Any) = mapOf("data" to data, "message" to "OK", "success" to true)

    private fun failure(message: String) = mapOf("message" to message, "success" to false)

    /**
     * Page [page] (from 1) of [items], and whether a later page has any.
     */
    private fun <T> pageOf(items: List<T>, page: Int): Pair<List<T>, Boolean> {
        require(page >= 1) { "page $page" }
        return items.drop((page - 1) * pageSize).take(pageSize) to (items.size > page * pageSize)
    }

    /**
     * "popular" orders by views, "new" by release date, "rating" by the first rating; any other
     * filter keeps the data file's order.
     */
    private fun ordered(items: List<Item>, filter: String?) = when (filter) {
        "popular" -> items.sortedByDescending { it.views }
        "new" -> items.sortedByDescending { it.releaseDate?.run { year + month + date } }
        "rating" -> items.sortedByDescending { it.rating?.firstOrNull()?.value?.toDouble() ?: 0.0 }
        else -> items
    }

    private fun poster(item: Item, size: String) = "${baseUrl}img/${item.color}/$size.png"

    private fun genreNames(item: Item) = item.genres.map { catalogue.genres[it] ?: it }

    /**
     * One list entry, as contents, collection contents and search (with a text id) read it.
     */
    private fun card(item: Item) = mapOf(
        "id" to item.id, "title" to item.title, "poster" to poster(item, MEDIUM),
        "year" to item.releaseDate?.year.orEmpty(), "country" to item.country,
        "genre" to genreNames(item).joinToString(", ")
    )

    private fun detail(item: Item) = mapOf(
        "title" to mapOf("translated" to item.title, "original" to item.original),
        "poster" to mapOf("big" to poster(item, BIG), "medium" to poster(item, MEDIUM)),
        "description" to item.description,
        "hasDubbers" to !item.dubbers.isNullOrEmpty(),
        "defaultDubberId" to item.dubbers?.firstOrNull()?.id,
        "hasSeasons" to !item.seasons.isNullOrEmpty(),
        "hasStream" to !item.qualities.isNullOrEmpty(),
        "hasTrailer" to item.trailer,
        "details" to mapOf(
            "country" to item.country, "genre" to genreNames(item), "rating" to item.rating,
            "ageLimit" to item.ageLimit, "duration" to item.duration, "releaseDate" to item.releaseDate
        )
    )

    /**
     * The seasons [dubberId] voiced (all of them without a dubber); null for a dubber the item
     * does not have.
     */
    private fun seasons(item: Item, dubberId: String?): List<Season>? {
        val dubber = dubberId?.let { id -> item.dubbers.orEmpty().find { it.id == id } ?: return null }
        return item.seasons.orEmpty().filter { dubber?.seasons?.contains(it.id) ?: true }
    }

    /**
     * Streams of the chosen dubber, and for a serial of the chosen season and episode; null when
     * the item has no stream or the choice does not exist.
     */
    private fun streams(item: Item, query: Map<String, String>): Any? {
        val qualities = item.qualities.takeUnless { it.isNullOrEmpty() } ?: return null
        val seasons = seasons(item, query["dubberId"]) ?: return null
        val episode = if (seasons.isEmpty()) null else seasons.find { it.id == query["seasonId"] }
            ?.episodes?.find { it.id == query["episodeId"] } ?: return null
        val key = listOfNotNull(query["dubberId"], episode?.let { query["seasonId"] }, episode?.id)
            .joinToString("-").ifEmpty { "main" }
        return mapOf(
            "masterManifest" to "${baseUrl}hls/${item.id}/$key/master.m3u8",
            "streams" to qualities.map {
                mapOf("quality" to it, "hls" to "${baseUrl}hls/${item.id}/$key/$it.m3u8", "dash" to "")
            }
        )
    }

    /**
     * A solid PNG for img/<rrggbb>/<width>x<height>.png.
     */
    private fun image(path: List<String>): ByteArray? {
        val size = Regex("(\\d{1,4})x(\\d{1,4})\\.png").matchEntire(path.getOrNull(2) ?: return null) ?: return null
        val (width, height) = size.destructured
        val image = BufferedImage(width.toInt(), height.toInt(), BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.decode("#${path[1]}") }.fillRect(0, 0, image.width, image.height)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /**
     * hls/<id>/<key>/master.m3u8 lists the item's qualities, <quality>.m3u8 is a media playlist of
     * [SEGMENTS] segments, seg<n>.ts a segment of MPEG-TS null packets.
     */
    private fun hls(path: List<String>): Pair<String, ByteArray>? {
        val item = content(path.getOrNull(1) ?: return null) ?: return null
        val name = path.getOrNull(3) ?: return null
        val height = Regex("(\\d+)p\\.m3u8").matchEntire(name)?.groupValues?.get(1)?.toInt()
        val text = when {
            name == "master.m3u8" && !item.qualities.isNullOrEmpty() -> "#EXTM3U\n" + item.qualities.joinToString("") {
                val h = it.removeSuffix("p").toInt()
                "#EXT-X-STREAM-INF:BANDWIDTH=${h * 2000},RESOLUTION=${h * 16 / 9}x$h\n$it.m3u8\n"
            }
            height != null -> "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                (0 until SEGMENTS).joinToString("") { "#EXTINF:4.0,\nseg$it.ts\n" } + "#EXT-X-ENDLIST\n"
            Regex("seg\\d+\\.ts").matches(name) && name.drop(3).dropLast(3).toInt() < SEGMENTS ->
                return "video/mp2t" to ByteArray(188 * 8) {
                    when (it % 188) { 0 -> 0x47; 1 -> 0x1F; 3 -> 0x10; else -> -1 }
                }
            else -> return null
        }
        return "application/vnd.apple.mpegurl" to text.toByteArray()
    }

    /**
     * The shape of catalogue.json; Gson fills it, leaving absent keys null.
     */
    private class Catalogue(
        val genres: Map<String, String>,
        val contents: List<Item>,
        val collections: List<Shelf>,
        val tabs: List<Tab>,
        val version: JsonObject,
    )

    private class Item(
        val id: Long,
        val type: String,
        val title: String,
        val original: String,
        val color: String,
        val description: String,
        val country: String,
        val genres: List<String>,
        val releaseDate: ReleaseDate?,
        val rating: List<Rating>?,
        val ageLimit: JsonObject?,
        val duration: String?,
        val views: Int,
        val trailer: Boolean,
        val qualities: List<String>?,
        val dubbers: List<Dubber>?,
        val seasons: List<Season>?,
    )

    private class ReleaseDate(val year: String, val month: String, val date: String)

    private class Rating(val title: String, val value: String)

    /**
     * [seasons] lists the season ids this dubber voiced; absent means all.
     */
    private class Dubber(
        val id: String,
        val name: String,
        val language: String?,
        val isDirectorsCut: Boolean,
        val seasons: List<String>?,
    )

    private class Season(val id: String, val title: String, val episodes: List<Episode>)

    private class Episode(val id: String, val title: String)

    private class Shelf(val id: String, val title: String, val color: String, val contents: List<Long>)

    private class Tab(val id: String, val title: String, val slider: JsonObject, val categories: JsonArray)

    companion object {
        private const val JSON = "application/json; charset=utf-8"
        private const val BIG = "480x720"
        private const val MEDIUM = "240x360"
        private const val SEGMENTS = 3
    }
}
