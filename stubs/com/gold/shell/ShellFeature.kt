// Stand-in for the ad shell's feature names (where a shell popup may show).
package com.gold.shell

enum class ShellFeature {
    NETWORKSPEED
}
