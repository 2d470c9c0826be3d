// Stand-in for the ad shell's remote switches (the shell's server is not here): the force-close
// switch is never turned on from a server, so it reads off.
package com.gold.shell

object DataUtil {
    @JvmStatic
    fun isForceClose(): Boolean = false
}
