package com.example.game.network.callback

/**
 * A request that failed: the HTTP status, or the code of the server's answer, and its message;
 * -1 when no answer came.
 */
open class HttpException(val code: Int, message: String?) : Exception(message)
