/*
 * A one-method interface that answers the current page type as an int.
 */
package com.lanvelia.out

/**
 * Implemented by the host screen so the money SDK can tell which page it is on.
 */
interface MoneyListener {
    fun getPageType(): Int
}
