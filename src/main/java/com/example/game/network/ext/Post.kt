/*
 * Builds and sends POST requests. post(path) makes a PostRequest, params and files collect the
 * content, and execute sends it on the IO dispatcher through NetConfig's client, then maps the
 * JSON envelope to a ResultCall. The body is built only at send time, so everything added before
 * execute goes in. Form fields keep the order they were added, and a key set twice keeps its last
 * value.
 */
package com.example.game.network.ext

import com.example.game.network.NetConfig
import com.example.game.network.callback.HttpException
import com.example.game.network.callback.ResultCall
import com.example.game.network.entiy.CommonEntity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Type

fun post(path: String) = PostRequest(path)

/**
 * A POST to the SDK's server: form fields, or a multipart body when files are added.
 */
class PostRequest(private val path: String) {
    private val params = linkedMapOf<String, String>()
    private val files = mutableListOf<File>()

    fun urlPath() = NetConfig.baseUrl + path

    // A null value is sent as an empty string, not left out.
    fun params(key: String, value: String?) = apply { params[key] = value.orEmpty() }

    fun files(paths: List<String>) = apply { paths.mapTo(files) { File(it) } }

    /**
     * Success with the answer's data read as [type]; SuccessRaw when the answer has no data;
     * Failure for an HTTP error, a code other than 200 or no answer; Cancel when the call was
     * cancelled.
     */
    suspend fun <T> execute(type: Type): ResultCall<T, HttpException> = withContext(Dispatchers.IO) {
        var call: Call? = null
        try {
            call = NetConfig.client.newCall(Request.Builder().url(urlPath()).post(body()).build())
            call.execute().use { response ->
                val text = response.body()?.string().orEmpty()
                // Only a 2xx answer is parsed. For any other status, and for a blank body that
                // Gson reads as null, the status and raw text become the failure. For example, a
                // 500 gives HttpException(500, text).
                val entity = if (response.isSuccessful) gson.fromJson(text, CommonEntity::class.java) else null
                when {
                    entity == null -> ResultCall.error(HttpException(response.code(), text))
                    entity.code != 200 -> ResultCall.error(HttpException(entity.code, entity.message))
                    // A code of 200 with absent or JSON-null data still succeeds, carrying the
                    // whole answer text instead.
                    entity.data == null || entity.data.isJsonNull -> ResultCall.successRaw(text)
                    else -> ResultCall.success(gson.fromJson<T>(entity.data, type))
                }
            }
        } catch (e: IOException) {
            // An IOException from a cancelled call becomes Cancel. Any other becomes a failure
            // with code -1, including a missing upload file: body() throws before call is
            // assigned.
            if (call?.isCanceled == true) ResultCall.cancel(e.message.orEmpty()) else ResultCall.error(HttpException(-1, e.message))
        } catch (e: JsonParseException) {
            ResultCall.error(HttpException(-1, e.message))
        }
    }

    // The anonymous TypeToken subclass keeps T's full generic type, such as List<ChatModel>, which
    // erasure would drop from a plain class literal.
    suspend inline fun <reified T> execute() = execute<T>(object : TypeToken<T>() {}.type)

    private fun body(): RequestBody {
        if (files.isEmpty()) {
            return FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build()
        }
        // A file that cannot be read fails the request before any of it is sent.
        files.forEach { if (!it.isFile) throw FileNotFoundException(it.path) }
        return MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            params.forEach { (key, value) -> addFormDataPart(key, value) }
            files.forEach { addFormDataPart("file", it.name, RequestBody.create(MediaType.parse("application/octet-stream"), it)) }
        }.build()
    }

    private companion object {
        val gson = Gson()
    }
}
