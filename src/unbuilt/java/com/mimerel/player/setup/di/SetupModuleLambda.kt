/*
 * Runs one of five bodies chosen by an integer id against an untyped receiver, casting the
 * receiver to the type each branch expects. Id 0 returns the repository's audio folders. Id 1
 * sends pending focus events and clears the invalidation state. Id 2 prepares content capture for
 * a view. Id 3 zeroes the equalizer band levels and reapplies them. Any other id refreshes the
 * setup view model's folder state. If the id and the receiver type do not match, the cast throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mimerel.player.setup.di

import android.os.Build
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.core.graphics.Insets.Api29Impl
import androidx.core.os.BuildCompat.Api30Impl
import com.mimerel.player.EqualizerController
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.setup.presentation.SetupViewModel
import kotlinx.coroutines.flow.update

/**
 * Invokes one of several function references bound to [receiver], selected by [id].
 */
internal class SetupModuleLambda(
private val id: Int,
private val receiver: Any?
) : Function0<Any?> {

    /**
     * Branches 0 and 2 return a value: the folder lookup result, or a session wrapper or null. The
     * other branches return Unit.
     */
    override fun invoke(): Any? {
        when (id) {
            0 -> return (receiver as TrackRepository).getFoldersWithAudio()
            1 -> {
                val focusInvalidationManager = receiver as FocusInvalidationManager

                val focusOwner = focusInvalidationManager.focusOwner
                val current = focusOwner.activeFocusTargetNode
                val inactive = FocusStateImpl.Inactive
                val focusTargetNodes = focusInvalidationManager.focusTargetNodes
                val focusEventNodes = focusInvalidationManager.focusEventNodes
                // When no focus target is active, every pending event node is told it is inactive.
                if (current == null) {
                    focusEventNodes.forEach { it.onFocusEvent(inactive) }
                } else if (current.isAttached) {
                    if (focusTargetNodes.contains(current)) {
                        // A target recomputes its state only if it was itself invalidated, so the
                        // state read next reflects that recomputation.
                        current.invalidateFocus()
                    }
                    val focusState = current.focusState
                    if (!current.node.isAttached) {
                        throwIllegalStateException("visitAncestors called on an unattached node")
                    }
                    // Number of focus targets passed while walking up; only the nearest one reports its own state
                    var focusTargetCount = 0
                    // The walk starts at the target's own modifier node. It then moves to each
                    // parent layout node, starting at that node's tail.
                    var layoutNode: LayoutNode? = current.requireLayoutNode()
                    var child: Modifier.Node? = current.node
                    // The aggregate kind check on a layout node's head lets the walk skip whole
                    // layout nodes that hold no focus nodes.
                    while (layoutNode != null) {
                        // 5120 = focus target or focus event node kinds, 1024 = focus target
                        if ((layoutNode.nodes.head.aggregateChildKindSet and 5120) != 0) {
                            while (child != null) {
                                if ((child.kindSet and 5120) != 0) {
                                    if ((child.kindSet and 1024) != 0) {
                                        focusTargetCount++
                                    }
                                    if (child is FocusEventModifierNode && (focusEventNodes.contains(child))) {
                                        // The target itself makes the count 1. Event nodes reached
                                        // before the next ancestor target get its real state. Once
                                        // a second target is passed, the count is 2 and later
                                        // event nodes get ActiveParent.
                                        if (focusTargetCount > 1) {
                                            (child as FocusEventModifierNode).onFocusEvent(FocusStateImpl.ActiveParent)
                                        } else {
                                            (child as FocusEventModifierNode).onFocusEvent(focusState)
                                        }
                                        // Removing the node means the closing inactive pass cannot
                                        // override the state just sent. It also means each node is
                                        // notified at most once.
                                        focusEventNodes.remove(child)
                                    }
                                }
                                child = child.parent
                            }
                        }
                        layoutNode = layoutNode.parent
                        child = layoutNode?.nodes?.tail
                    }
                    // Pending event nodes that were not found on the ancestor path are reported
                    // inactive.
                    focusEventNodes.forEach { it.onFocusEvent(inactive) }
                }
                // Owner focus is cleared when no target holds focus or the root is inactive.
                if (focusOwner.activeFocusTargetNode == null || focusOwner.rootFocusNode.focusState == inactive) {
                    focusOwner.clearOwnerFocus()
                }
                // Emptying both sets and resetting the scheduled flag ends this pass, so the next
                // invalidation starts from empty sets.
                focusTargetNodes.clear()
                focusEventNodes.clear()
                focusInvalidationManager.isInvalidationScheduled = false

                return Unit
            }
            2 -> {
                val view = receiver as View

                // Content capture importance is set from API 30 up, while the session is fetched
                // from API 29 up. Below API 29 the result is null.
                if (Build.VERSION.SDK_INT >= 30) {
                    Api30Impl.setImportantForContentCapture(view)
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    val contentCaptureSession = Api29Impl.getContentCaptureSession(view)
                    // A view without a capture session yields null instead of a wrapper.
                    return if (contentCaptureSession != null) ContentCaptureSessionCompat(contentCaptureSession, view) else null
                }
                return null
            }
            3 -> {
                val equalizerController = receiver as EqualizerController

                // A null list leaves the settings and the flow unchanged.
                val bandLevels = equalizerController._settings.bandLevels
                if (bandLevels != null) {
                    // The new list has the same length but holds only zeros; for example, five
                    // levels become [0, 0, 0, 0, 0].
                    val newBandLevels = ArrayList<Short>(bandLevels.size)
                    for (i in 0 until bandLevels.size) {
                        newBandLevels.add((0).toShort())
                    }
                    // The stored settings and the observable band-level flow receive the same new
                    // list.
                    equalizerController._settings.bandLevels = newBandLevels
                    equalizerController._bandLevels.update {
                        newBandLevels
                    }
                }
                // The equalizer is reapplied only when an audio session id is known.
                if (equalizerController._audioSessionId != null) {
                    equalizerController.updateEqualizer(equalizerController._audioSessionId!!.toInt())
                }

                return Unit
            }
            else -> {
                // Any id other than 0 to 3 lands here.
                val setupViewModel = receiver as SetupViewModel

                // The lookup runs inside the update lambda, which retries and calls it again if
                // the state changes concurrently.
                setupViewModel._foldersWithAudio.update {
                    setupViewModel.getFoldersWithAudio()
                }

                return Unit
            }
        }
    }
}
