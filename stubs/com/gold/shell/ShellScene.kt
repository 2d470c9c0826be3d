// Stand-in for the ad shell's task scenes.
package com.gold.shell

enum class ShellScene {
    XINRENHONGBAO
}
