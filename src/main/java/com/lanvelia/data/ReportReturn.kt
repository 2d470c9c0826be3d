package com.lanvelia.data

/**
 * What a reward report returned: the cash awarded, as shown.
 */
data class ReportReturn(var awardCash: CharSequence? = null)
