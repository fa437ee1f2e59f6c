package com.mimerel.player.app.presentation.components.settings;

import io.ktor.client.HttpClientConfig$$ExternalSyntheticLambda4;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class SettingsRoutes$Backup {
    public static final SettingsRoutes$Backup INSTANCE = new SettingsRoutes$Backup();
    /**
     * The serializer is built on first use; PUBLICATION lets racing threads each build one, but
     * all callers then see the same value.
     */
    public static final Object $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new HttpClientConfig$$ExternalSyntheticLambda4(9));

    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) $cachedSerializer$delegate).getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any Backup instance equals any other, so routes compare by type alone.
        return (obj instanceof SettingsRoutes$Backup) && true;
    }

    @Override
    public final int hashCode() {
        return -596066408;
    }

    @Override
    public final String toString() {
        return "Backup";
    }
}
