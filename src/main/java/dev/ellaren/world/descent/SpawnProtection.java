package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

/** The disk around the initial spawn candidate that regions must leave to the host terrain. */
public record SpawnProtection(int x, int z, int radius) {
    public static final Codec<SpawnProtection> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("x").forGetter(SpawnProtection::x),
            Codec.INT.fieldOf("z").forGetter(SpawnProtection::z),
            Codec.INT.fieldOf("radius").forGetter(SpawnProtection::radius)
    ).apply(i, SpawnProtection::new));

    /** Protects the profile's spawn radius (200 blocks) around a spawn candidate. */
    public static SpawnProtection aroundCandidate(BlockPos candidate) {
        return new SpawnProtection(candidate.m_123341_(), candidate.m_123343_(), 200);
    }
}
