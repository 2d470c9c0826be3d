/*
 * Nested reply shape: data may hold a list of awards, each with an optional amount.
 */
package com.module.gamevaluelibrary.data

/**
 * The game-value server's answer: code 0 with data, or another code with msg.
 */
data class GameValueResult(val code: Int = 0, val msg: String? = null, val data: Data? = null) {

    data class Data(val awards: List<Award>? = null)

    data class Award(val amount: Int? = null)
}
