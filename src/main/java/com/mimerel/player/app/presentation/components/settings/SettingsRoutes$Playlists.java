/*
 * Names the Playlists settings destination as a singleton with no state: INSTANCE is the shared
 * value, and serializer() gives an ObjectSerializer that decodes back to that INSTANCE.
 */
package com.mimerel.player.app.presentation.components.settings;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
public final class SettingsRoutes$Playlists {
    public static final SettingsRoutes$Playlists INSTANCE = new SettingsRoutes$Playlists();
    /**
     * Built lazily on the first serializer() call; under PUBLICATION, concurrent first calls may
     * each build one, but only the first published serializer is kept for all later calls.
     */
    public static final Object $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.mimerel.player.app.presentation.components.settings.SettingsRoutes.Playlists", INSTANCE));

    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) $cachedSerializer$delegate).getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any SettingsRoutes$Playlists object matches INSTANCE, so equals and the constant hash
        // code agree.
        return (obj instanceof SettingsRoutes$Playlists);
    }

    @Override
    public final int hashCode() {
        return -945678517;
    }

    @Override
    public final String toString() {
        return "Playlists";
    }
}
