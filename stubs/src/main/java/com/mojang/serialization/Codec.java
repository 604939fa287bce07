// Stand-in for DataFixerUpper's Codec: the mod only passes it along, so the type is enough.
package com.mojang.serialization;

public interface Codec<A> {
}
