// Stand-in for the ad shell's task stages.
package com.gold.shell

enum class ShellStage {
    TANKUANGQIAN
}
