// Stand-in for Mojang's com.mojang.datafixers.types.Type (only passed as null here; no data fixing).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
