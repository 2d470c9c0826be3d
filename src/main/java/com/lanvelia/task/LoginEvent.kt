/*
 * A login event that carries one value of any type, or null.
 */
package com.lanvelia.task

class LoginEvent(val value: Any?)
