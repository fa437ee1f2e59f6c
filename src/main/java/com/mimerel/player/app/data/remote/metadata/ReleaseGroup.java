/*
 * Models a release group with a required id, an optional primary type and an optional list of
 * secondary-type strings, and serializes it with kotlinx.serialization. During decoding, elements
 * are read by index and each one sets a bit in a presence mask. That mask is passed to the
 * four-argument constructor, which rejects input that has no id and sets absent optional fields to
 * null. During encoding, the id is always written, and each optional field is written only when it
 * is non-null or the encoder asks for defaults. The string-list serializer is built lazily and
 * shared through $childSerializers.
 */
package com.mimerel.player.app.data.remote.metadata;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class ReleaseGroup {
    public static final Companion Companion = new Companion();
    /**
     * Indexed by element position. Slots 0 and 1 stay null because those elements use
     * StringSerializer directly, and only slot 2 holds a lazily built list serializer.
     */
    public static final Lazy[] $childSerializers;
    public final String id;
    public final String primaryType;
    public final List secondaryTypes;

    static {
        kotlin.jvm.functions.Function0<KSerializer> secondaryTypesSerializer = () -> BuiltinSerializersKt.ListSerializer(StringSerializer.INSTANCE);
        // PUBLICATION mode lets concurrent first readers each run the initializer, but only one
        // resulting serializer is kept and returned to all.
        $childSerializers = new Lazy[]{null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, secondaryTypesSerializer)};
    }

    /**
     * seen1 is the presence mask from deserialize: bit 0 for id, bit 1 for primaryType, bit 2 for
     * secondaryTypes. For example, mask 5 (binary 101) keeps id and secondaryTypes and stores null
     * for primaryType even if a value was passed.
     */
    public ReleaseGroup(int seen1, String id, String primaryType, List secondaryTypes) {
        // Bit 0 marks the required "id" field
        if (1 != (seen1 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        if ((seen1 & 2) == 0) {
            this.primaryType = null;
        } else {
            this.primaryType = primaryType;
        }
        if ((seen1 & 4) == 0) {
            this.secondaryTypes = null;
            return;
        }
        this.secondaryTypes = secondaryTypes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReleaseGroup)) {
            return false;
        }
        ReleaseGroup group = (ReleaseGroup) o;
        // Intrinsics.areEqual treats two nulls as equal, so optional fields that are absent on
        // both sides still match.
        if (!Intrinsics.areEqual(id, group.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(primaryType, group.primaryType)) {
            return false;
        }
        if (!Intrinsics.areEqual(secondaryTypes, group.secondaryTypes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31, and null optionals add 0. For example, id "a"
        // hashes to 97, giving 97*31=3007; with a null primaryType that becomes 3007*31=93217, and
        // a null secondaryTypes leaves 93217.
        int result = id.hashCode() * 31;
        String primaryType = this.primaryType;
        int result1 = (result + (primaryType == null ? 0 : primaryType.hashCode())) * 31;
        List secondaryTypes = this.secondaryTypes;
        return result1 + (secondaryTypes != null ? secondaryTypes.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ReleaseGroup(id=" + id + ", primaryType=" + primaryType + ", secondaryTypes=" + secondaryTypes + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final int $stable = 0;
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Element indexes 0 to 2 follow this order and must match childSerializers,
            // deserialize and serialize. The boolean argument marks the element optional, and the
            // hyphenated names are the keys used in the encoded form.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.mimerel.player.app.data.remote.metadata.ReleaseGroup", INSTANCE, 3 /* field count */);
            generatedDescriptor.addElement("id", false);
            generatedDescriptor.addElement("primary-type", true);
            generatedDescriptor.addElement("secondary-types", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public final KSerializer[] childSerializers() {
            Lazy[] childSerializers = ReleaseGroup.$childSerializers;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Optional elements are wrapped as nullable so that an explicit null in the input
            // decodes without error.
            return new KSerializer[]{stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer),
                    BuiltinSerializersKt.getNullable((KSerializer) childSerializers[2].getValue())};
        }

        @Override
        public final ReleaseGroup deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            Lazy[] childSerializers = ReleaseGroup.$childSerializers;
            int reading = 1;
            int seenMask = 0;
            String id = null;
            String primaryType = null;
            List secondaryTypes = null;
            // Loops until decodeElementIndex returns -1, which signals the end of the structure.
            // Each recognised index decodes its value and sets its mask bit.
            while (reading != 0) {
                int index = composite.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                // The earlier value is passed as the previous value, so a repeated
                                // key decodes again and its bit simply stays set.
                                secondaryTypes = (List) composite.decodeNullableSerializableElement(descriptor, 2, (KSerializer) childSerializers[2].getValue(), secondaryTypes);
                                seenMask |= 4;
                                continue;
                            }
                            // Any index other than -1, 0, 1 or 2 throws UnknownFieldException, and
                            // no ReleaseGroup is built from this input.
                            throw new UnknownFieldException(index);
                        }
                        primaryType = (String) composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, primaryType);
                        seenMask |= 2;
                        continue;
                    }
                    // decodeStringElement is non-nullable, so a present id can't decode to null.
                    id = composite.decodeStringElement(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            composite.endStructure(descriptor);
            // If the id key was never seen, bit 0 is clear and the constructor throws instead of
            // building an object with a null id.
            return new ReleaseGroup(seenMask, id, primaryType, secondaryTypes);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, ReleaseGroup group) {
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            Lazy[] childSerializers = ReleaseGroup.$childSerializers;
            String id = group.id;
            List secondaryTypes = group.secondaryTypes;
            String primaryType = group.primaryType;
            composite.encodeStringElement(descriptor, 0, id);
            // When shouldEncodeElementDefault returns false, a null optional is left out rather
            // than written as null, and it decodes back to null through the mask.
            if (composite.shouldEncodeElementDefault(descriptor, 1) || primaryType != null) {
                composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, primaryType);
            }
            if (composite.shouldEncodeElementDefault(descriptor, 2) || secondaryTypes != null) {
                composite.encodeNullableSerializableElement(descriptor, 2, (KSerializer) childSerializers[2].getValue(), secondaryTypes);
            }
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            // ReleaseGroup has no type parameters, so there are no serializers to supply.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridges the untyped interface method to the typed overload, so an argument that
            // isn't a ReleaseGroup fails with ClassCastException.
            serialize(encoder, (ReleaseGroup) o);
        }
    }

    public static final class Companion {
        /**
         * Returns the single shared serializer instance, so callers never construct one.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
