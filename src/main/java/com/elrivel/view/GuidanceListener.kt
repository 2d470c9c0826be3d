/*
 * Neither call carries an argument, so the implementer keeps track of which guidance step comes
 * next.
 */
package com.elrivel.view

/**
 * Told by the guidance overlay when its highlight is tapped (runGuidanceStep); handleGuidanceDismiss
 * is the back handling of the screen that shows the overlay.
 */
interface GuidanceListener {
    fun runGuidanceStep()

    fun handleGuidanceDismiss()
}
