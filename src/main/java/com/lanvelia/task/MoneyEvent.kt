/*
 * A money event that carries one value of any type, or null.
 */
package com.lanvelia.task

class MoneyEvent(val value: Any?)
