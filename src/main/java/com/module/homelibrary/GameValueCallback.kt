package com.module.homelibrary

import com.module.gamevaluelibrary.GameValueListener

/**
 * Empty subclass; every callback keeps GameValueListener's default behaviour.
 */
class GameValueCallback : GameValueListener() {
}
