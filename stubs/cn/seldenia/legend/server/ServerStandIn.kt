package cn.seldenia.legend.server

import com.blankj.utilcode.util.MetaDataUtils
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Stand-in for the SDK's backend server (a game's server, not rebuilt here). It listens on this
 * machine at the port of the "loongBaseUrl" setting and answers from what it was given: the data
 * set for a path, the users it knows for /token, and the files posted to /imagesUpload, which it
 * stores and answers with their new names. Every request is recorded.
 */
class ServerStandIn private constructor(port: Int) {

    /** Each request as "path" and its form fields. */
    val requests = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()
    val uploadDir: File = Files.createTempDirectory("uploads").toFile()
    private val answers = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val gson = Gson()

    init {
        HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            executor = Executors.newCachedThreadPool()
            start()
        }
    }

    /** Answers the path with code 200 and this data. */
    fun answer(path: String, data: Any?) {
        answers[path] = gson.toJson(mapOf("code" to 200, "message" to "ok", "data" to data))
    }

    /** Answers the path with this code and message. */
    fun fail(path: String, code: Int, message: String) {
        answers[path] = gson.toJson(mapOf("code" to code, "message" to message))
    }

    fun addUser(userId: String, token: String) {
        tokens[userId] = token
    }

    fun tokenOf(userId: String) = tokens[userId]

    fun reset() {
        requests.clear()
        answers.clear()
        tokens.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val form = if (type.startsWith("multipart/")) emptyMap() else parseForm(String(body))
        requests.add(path to form)
        val answer = when (path) {
            "/token" -> renewToken(form["userId"].orEmpty(), form["token"].orEmpty())
            "/imagesUpload" -> mapOf("code" to 200, "data" to store(body, type.substringAfter("boundary=")))
            else -> null
        }?.let { gson.toJson(it) } ?: answers[path] ?: gson.toJson(mapOf("code" to 404, "message" to "no $path"))
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun renewToken(userId: String, token: String): Map<String, Any> {
        if (token.isEmpty() || tokens[userId] != token) return mapOf("code" to 400, "message" to "token expired")
        val renewed = UUID.randomUUID().toString()
        tokens[userId] = renewed
        return mapOf("code" to 200, "data" to renewed)
    }

    /** Saves each file part of a multipart body; returns the names it was saved under. */
    private fun store(body: ByteArray, boundary: String): List<String> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n")
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = "${UUID.randomUUID()}-$fileName"
            File(uploadDir, name).writeBytes(content.toByteArray(Charsets.ISO_8859_1))
            name
        }
    }

    private fun parseForm(body: String) = body.split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    companion object {
        private var server: ServerStandIn? = null

        /** Starts the server on first use and returns the one running. */
        @JvmStatic
        fun get(): ServerStandIn = server ?: ServerStandIn(
            URI(MetaDataUtils.getMetaDataInApp("loongBaseUrl")).port
        ).also { server = it }
    }
}
