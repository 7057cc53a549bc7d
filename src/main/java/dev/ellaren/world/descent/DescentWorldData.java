/*
 * Keeps the world's generation state in a single CompoundTag that is saved as world data.
 * initialize records the generation version, the encoded profile and spawn protection, the
 * vertical bounds, sea level and seed, but only once. initialSpawn likewise records the first
 * spawn X and Z once. Saving and snapshot both return the m_6426_ result of the tag rather than
 * the tag itself.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.saveddata.SavedData;

public final class DescentWorldData extends SavedData {
 private final CompoundTag state;
 public DescentWorldData(){state=new CompoundTag();}
 public DescentWorldData(CompoundTag state){this.state=state.m_6426_();}
 public void initialize(DescentContext context){
  // Once GenerationVersion exists, later calls keep the first values, even if the context has
  // since changed.
  if(state.m_128441_("GenerationVersion"))return;
  state.m_128359_("GenerationVersion",context.source().generationVersion());
  // If the codec fails to encode, the error message is rethrown as an IllegalStateException, so
  // nothing is stored half-written.
  state.m_128365_("Profile",DescentProfile.CODEC.encodeStart(NbtOps.f_128958_,context.source().profile()).getOrThrow(false,s->{throw new IllegalStateException(s);}));
  // Spawn protection is computed from a value taken from the context's random source, so the value
  // stored here is the one from the first call.
  state.m_128365_("SpawnProtection",SpawnProtection.CODEC.encodeStart(NbtOps.f_128958_,context.source().protection(context.random().m_224579_())).getOrThrow(false,s->{throw new IllegalStateException(s);}));
  state.m_128405_("MinY",context.heights().minY());state.m_128405_("TopExclusive",context.heights().topExclusive());state.m_128405_("SeaLevel",context.heights().seaLevel());state.m_128356_("Seed",context.level().m_7328_());m_77762_();
 }
 /**
  * Only the first call records a position; the Y coordinate is never stored.
  */
 public void initialSpawn(BlockPos position){if(state.m_128471_("InitialSpawnLocked"))return;state.m_128405_("InitialSpawnX",position.m_123341_());state.m_128405_("InitialSpawnZ",position.m_123343_());state.m_128379_("InitialSpawnLocked",true);m_77762_();}
 public CompoundTag snapshot(){return state.m_6426_();}
 /**
  * The passed tag is ignored and the stored state's result is returned in its place.
  */
 @Override public CompoundTag m_7176_(CompoundTag tag){return state.m_6426_();}
}
