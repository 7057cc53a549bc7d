// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.placement.PlacementModifierType (registered codec of a placement modifier).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface PlacementModifierType<P extends PlacementModifier> {
    Codec<P> m_191868_();
}
