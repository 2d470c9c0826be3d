/*
 * Reads the coin balance from SpHelper and turns it into a cash string.
 */
package com.lanvelia.balance

import com.lanvelia.global.sp.SpHelper
import java.math.BigDecimal

/**
 * The user's coin balance, kept in the app's preferences, and its cash value (10000 coins a yuan,
 * so 1000 coins are 0.1).
 */
class BalanceManager private constructor() {

    fun getCoins(): Int = SpHelper.getInstance().getInt(KEY_COINS, 0)

    /**
     * stripTrailingZeros and then toPlainString: 12345 coins give "1.2345", and 100000 coins give
     * "10" rather than "1E+1".
     */
    fun getCash(): String =
        BigDecimal(getCoins()).divide(COINS_PER_YUAN).stripTrailingZeros().toPlainString()

    companion object {
        private const val KEY_COINS = "key_balance_coins"
        private val COINS_PER_YUAN = BigDecimal(10000)

        @JvmStatic
        val instance = BalanceManager()
    }
}
