package com.mimerel.player.app.presentation.components

class CombinedAction(
    val onDismiss: () -> Unit,
    val onRemoved: () -> Unit,
    // Selects the merged lambda variant; every variant runs the same two actions.
    val classId: Int,
) : Function0<Unit> {
    /**
     * Dismiss always runs before removal. If onDismiss throws, onRemoved is skipped.
     */
    override fun invoke() {
        onDismiss()
        onRemoved()
    }
}
