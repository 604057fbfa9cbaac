/*
 * Checks ResultCall.fold over four outcomes of post(...).execute(): data, a failure code, an
 * answer without data, and a path the server does not know. read() turns each branch into a string
 * so that a single assertEquals covers it.
 */
package com.example.game.network

import cn.seldenia.legend.startSdk
import com.example.game.network.callback.ResultCall
import com.example.game.network.ext.post
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private fun read(result: ResultCall<List<Int>, *>): String =
        result.fold({ "success $it" }, { "failure ${it.code} ${it.message}" }, { "cancel" }, { "raw $it" })

    @Test
    fun answersAreReadWithFold() {
        val server = startSdk()
        server.answer("/list", listOf(1, 2))
        server.answer("/empty", null)
        server.fail("/broken", 500, "down")
        runBlocking {
            assertEquals("success [1, 2]", read(post("/list").params("k", "v").execute()))
            assertEquals("failure 500 down", read(post("/broken").execute()))
            // Gson leaves out the null data field, and the raw JSON without data lands in the
            // fourth branch.
            assertEquals("raw {\"code\":200,\"message\":\"ok\"}", read(post("/empty").execute()))
            // /missing has no answer set, so the server's 404 with "no /missing" comes back as a
            // failure.
            assertEquals("failure 404 no /missing", read(post("/missing").execute()))
        }
        // The form field k=v is recorded with the first request.
        assertEquals("/list" to mapOf("k" to "v"), server.requests.first())
    }
}
