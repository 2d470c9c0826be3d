// Stand-in for the ad shell's ad-id lookup (the shell's server is not here): a position's ad id is
// the one it carries.
package com.gold.shell

object AdShell {
    @JvmStatic
    fun getAdId(position: AdPosition): String? = position.adId
}
