// Stand-in for the app's HTTP API, which can't be had here: a JDK HTTP server on 127.0.0.1 that answers every
// path of ApiService from the data of stubs/seed.json, kept in memory and changed by the requests.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class ApiStub : AutoCloseable {
    private val gson = Gson()
    val data: JsonObject = gson.fromJson(File("stubs/seed.json").readText(), JsonObject::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val (status, body) = route(exchange)
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun list(name: String) = data.getAsJsonArray(name).map { it.asJsonObject }
    private fun find(name: String, id: Int?) = list(name).firstOrNull { it["id"].asInt == id }
    private fun error(code: Int, message: String) = code to JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }

    private fun params(text: String?) = text.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun page(items: List<JsonElement>, query: Map<String, String>): JsonObject {
        val limit = query.getValue("limit").toInt()
        val page = items.drop((query.getValue("page").toInt() - 1) * limit).take(limit)
        return JsonObject().apply { add("data", JsonArray().apply { page.forEach(::add) }) }
    }

    /** Adds item to the named list under the next id. */
    private fun add(name: String, item: JsonObject) = item.apply {
        addProperty("id", list(name).size + 1)
        data.getAsJsonArray(name).add(this)
    }

    private fun older(version: String, minimum: String): Boolean {
        val pairs = version.split('.').map(String::toInt) zip minimum.split('.').map(String::toInt)
        return pairs.firstOrNull { it.first != it.second }?.let { it.first < it.second } ?: false
    }

    /**
     * Stands in for Facebook's check too: a well-formed token it has not seen makes a new user, whose
     * country is "none" until one is sent; the answer carries a token of the server's own.
     */
    private fun login(form: Map<String, String>): Pair<Int, JsonElement> {
        val token = form["token"].orEmpty()
        if (!token.matches(Regex("[A-Za-z0-9-]+"))) return error(400, "Invalid Facebook token")
        val user = list("users").firstOrNull { it["facebookToken"]?.asString == token || it["token"].asString == token }
            ?: if (form["country"] != null) return error(401, "Unauthenticated")
            else add("users", gson.fromJson("""{"token": "${UUID.randomUUID()}", "country": "none", "facebookToken": "$token"}""", JsonObject::class.java))
        form["country"]?.let { user.addProperty("country", it) }
        return 200 to user.deepCopy().apply { remove("facebookToken") }
    }

    private fun route(exchange: HttpExchange): Pair<Int, JsonElement> {
        val path = exchange.requestURI.path.trim('/')
        val text = exchange.requestBody.reader().readText()
        val query = params(exchange.requestURI.rawQuery)
        if (path == "oauth/facebook") return login(params(text))
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (list("users").none { it["token"].asString == bearer }) return error(401, "Unauthenticated")
        val body by lazy { gson.fromJson(text, JsonObject::class.java) }
        val id = path.substringAfter('/').toIntOrNull()
        val get = exchange.requestMethod == "GET"
        val answer: JsonElement? = when (path.substringBefore('/')) {
            "users" -> find("users", body["userId"].asInt)?.apply { add("phone", body["phone"]) }
            "newsfeeds" -> if (id != null) find("posts", id)?.let { post ->
                JsonObject().apply {
                    add("post", post)
                    add("comments", JsonArray().apply { list("comments").filter { it["newsFeedId"]?.asInt == id }.forEach(::add) })
                }
            } else page(list("posts").sortedByDescending { if (query["isPopular"] == "true") it["likes"].asInt else 0 }, query)
            "comments" -> if (get) page(list("comments").filter { it["newsFeedId"]?.asString == query["newsFeedId"] }, query)
                else add("comments", body)
            "streamers" -> page(list("users").map { it.deepCopy().apply { remove("token"); remove("facebookToken") } }, query)
            "notifications" -> page(list("notifications"), query)
            "likes", "shares" -> find("posts", body["targetId"].asInt)?.let { post ->
                post.addProperty(path, post[path].asInt + 1)
                add(path, body)
            }
            "live-schedules" -> page(list("streams").filter { it["startTime"].asString >= query.getValue("date") }, query)
            "appsettings" -> JsonPrimitive(older(params(text).getValue("version"), data["minVersion"].asString))
            "streamings" -> find("streams", if (path.endsWith("currentLiveStream")) data["live"].asInt else id)
            "polls" -> list("streams").map { it["poll"].asJsonObject }.firstOrNull { it["id"].asInt == body["pollId"].asInt }?.apply {
                val votes = getAsJsonObject("votes")
                votes.addProperty(body["optionId"].asString, (votes[body["optionId"].asString]?.asInt ?: 0) + 1)
            }
            else -> null
        }
        return answer?.let { 200 to it } ?: error(404, "Not found")
    }
}
