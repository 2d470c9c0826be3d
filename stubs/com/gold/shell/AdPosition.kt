// Stand-in for the ad shell's ad positions: each position's ad id is the scene key the app's ad
// config (assets/scene_config.json) sets up for it.
package com.gold.shell

enum class AdPosition(val adId: String) {
    WIFI_TEST("wifi_test")
}
