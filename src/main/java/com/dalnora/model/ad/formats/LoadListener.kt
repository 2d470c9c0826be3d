/*
 * Only a name string comes back on either path; no ad object is handed over.
 */
package com.dalnora.model.ad.formats

/**
 * Result of AdLoader.loadNativeAd, with the platform (or, when the scene has no config, the scene).
 */
interface LoadListener {
    fun onSuccess(platform: String)

    fun onFailure(platform: String)
}
