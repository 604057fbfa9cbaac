/*
 * Models a network call's outcome as one of four subclasses: a typed value, a typed HTTP error, a
 * cancellation message or a raw string body. Callers build instances through the companion
 * factories and consume them through fold, which passes each case to exactly one of four handlers.
 * Success and Failure compare and hash by their wrapped content, while Cancel and SuccessRaw keep
 * identity equality.
 */
package com.example.game.network.callback

open class ResultCall<out V, out E : HttpException> {
    class Success<out V>(val value: V): ResultCall<V, HttpException>() {
        override fun toString() = "[Success: $value]"

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else {
                // The star projection is needed because type arguments are erased at runtime, so
                // equality depends only on the wrapped values.
                other is Success<*> && value == other.value
            }
        }
    }
    /**
     * Using Nothing for the value type lets a Cancel stand in for any ResultCall with an
     * HttpException error type.
     */
    class Cancel(val cancel: String = ""): ResultCall<Nothing, HttpException>()
    class Failure<out E : HttpException>(val error: E): ResultCall<Nothing, E>() {
        override fun toString() = "[Failure: $error]"

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else {
                other is Failure<*> && error == other.error
            }
        }
    }
    class SuccessRaw(val mRaw: String? = null): ResultCall<Nothing, HttpException>()

    fun <X> fold(
        success: (V) -> X,
        failure: (E) -> X,
        cancel: () -> X,
        successRaw: (String) -> X
    ): X {
        /**
         * ResultCall is open, so other subclasses are possible; any case not listed below falls
         * through to the cancel handler.
         */
        return when(this) {
            is Success -> {
                success(value)
            }
            is Failure -> {
                failure(error)
            }
            is Cancel -> {
                cancel()
            }
            is SuccessRaw -> {
                // A null raw body reaches the handler as an empty string, so successRaw never
                // receives null.
                successRaw(mRaw ?: "")
            }
            else -> cancel()
        }
    }

    companion object {
        fun <E : HttpException> error(ex: E): Failure<E> {
            return Failure(ex)
        }

        fun <V> success(v: V): Success<V> {
            return Success(v)
        }

        fun cancel(v: String = ""): Cancel {
            return Cancel(v)
        }

        fun successRaw(v: String? = null): SuccessRaw {
            return SuccessRaw(v)
        }
    }
}
