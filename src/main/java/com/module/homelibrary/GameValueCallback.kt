package com.module.homelibrary

/**
 * Empty subclass; every callback keeps com.module.gamevaluelibrary.GameValueCallback's default behaviour.
 */
class GameValueCallback : com.module.gamevaluelibrary.GameValueCallback() {
}
