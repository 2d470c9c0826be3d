// Stand-in for the ad shell's popup styles.
package com.gold.shell

enum class ShellStyle {
    TANKUANG
}
