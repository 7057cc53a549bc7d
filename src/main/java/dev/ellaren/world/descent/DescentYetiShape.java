/*
 * Describes a structure piece whose bounding box is a 128-block square around the native box
 * centre, running from 24 below to 40 above a datum. column designs each position: a central
 * chamber, four axis passages, ramps that reach the approach floors, and a raised ridge surface.
 * sculpt writes that design into a chunk and marks the sculpted span in every carving mask. The
 * placement method does nothing, so all block work happens in sculpt. The tag constructor and the
 * save method round-trip the centre, datum, entry height and approach floors.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Structure piece reserving the Yeti landmark area; sculpts its terrain, rooms and approach
 * passages within a 64-block radius of the native box centre.
 */
public final class DescentYetiShape extends StructurePiece {
 private final int cx,cz,datum,entryY;
 /**
  * Approach floor heights by arm: 0 is +x, 1 is -x, 2 is +z and 3 is -z. At least four entries are
  * required.
  */
 private final int[] approaches;

 public DescentYetiShape(BoundingBox nativeBox,int datum,int[] approaches){
  super(DescentBootstrap.YETI_SHAPE.get(),0,envelope(nativeBox,datum));
  this.cx=(nativeBox.m_162395_()+nativeBox.m_162399_())/2;this.cz=(nativeBox.m_162398_()+nativeBox.m_162401_())/2;
  // The entry sits one above the -z approach floor, matching entrance() at cz - 64.
  this.datum=datum;this.approaches=approaches.clone();this.entryY=approaches[3]+1;
 }

 public DescentYetiShape(CompoundTag tag){
  super(DescentBootstrap.YETI_SHAPE.get(),tag);
  this.cx=tag.m_128451_("YetiX");this.cz=tag.m_128451_("YetiZ");
  this.datum=tag.m_128451_("YetiDatum");this.entryY=tag.m_128451_("YetiEntryY");
  this.approaches=tag.m_128465_("YetiApproachFloors");
 }

 private static BoundingBox envelope(BoundingBox nativeBox,int datum){
  // 128-block square around the native box centre, from 24 below to 40 above the datum.
  int cx=(nativeBox.m_162395_()+nativeBox.m_162399_())/2;
  int cz=(nativeBox.m_162398_()+nativeBox.m_162401_())/2;
  return new BoundingBox(cx-64,datum-24,cz-64,cx+64,datum+40,cz+64);
 }

 @Override protected void m_183620_(StructurePieceSerializationContext context,CompoundTag tag){
  tag.m_128405_("YetiX",cx);tag.m_128405_("YetiZ",cz);tag.m_128405_("YetiDatum",datum);
  tag.m_128405_("YetiEntryY",entryY);tag.m_128385_("YetiApproachFloors",approaches);
 }

 public BlockPos entrance(){return new BlockPos(cx,entryY,cz-64);}
 public record Column(int floor,int roof,int top,boolean cavity){}

 /** Designed floor, roof and top of the column at (x, z), given its original ground height. */
 public Column column(int x,int z,int old){
  // middle is the distance to the nearer axis; passages are the bands where middle < 4, reaching
  // out to major 40.
  int dx=Math.abs(x-cx),dz=Math.abs(z-cz),middle=Math.min(dx,dz),major=Math.max(dx,dz);
  double radius=Math.hypot(dx,dz);
  // Columns at radius 64 or beyond keep their old height and have no cavity.
  if(radius>=64)return new Column(old,old,old,false);
  // Distance from the 32x32 central square; for example, dx = 20 and dz = 10 give hypot(4, 0) = 4,
  // which is inside the chamber (under 12).
  double room=Math.hypot(Math.max(0,dx-16),Math.max(0,dz-16));
  boolean chamber=room<12,passage=middle<4&&major<=40;
  int floor=datum-4,roof=datum+(int)Math.round(16-4*RegionPlanner.smooth(room/12));
  // Outside the chamber the roof sits 6 above the floor, leaving 5 open blocks, since the cavity
  // is floor < y < roof.
  if(!chamber)roof=floor+6;
  boolean cavity=chamber||passage;
  // Beyond major 40 on an arm, the floor blends from datum - 4 toward that arm's approach floor
  // over the next 24 blocks.
  if(major>40&&middle<4){
   // dx cannot equal dz here, because middle < 4 while major > 40, so each arm picks exactly one
   // side.
   int target=approaches[dx>dz?x>=cx?0:1:z>=cz?2:3];
   floor=(int)Math.round(RegionPlanner.lerp(RegionPlanner.smooth((major-40)/24.0),floor,target));
   // The roof is kept at least 4 above the ramp floor.
   roof=Math.max(roof,floor+4);cavity=true;
  }
  double ridge=24*RegionPlanner.smooth((64-radius)/48.0);
  // max(0, ...) means the top is only ever raised toward datum + ridge, never lowered, fading to
  // no change at radius 64.
  int top=old+(int)Math.round(Math.max(0,datum+ridge-old)*RegionPlanner.smooth((64-radius)/24.0));
  // Within 24 of the centre on both axes, at least 6 blocks sit above the roof.
  if(dx<=24&&dz<=24)top=Math.max(top,roof+6);
  return new Column(floor,roof,top,cavity);
 }

 public void sculpt(DescentContext world,ChunkAccess chunk){
  BlockPos.MutableBlockPos at=new BlockPos.MutableBlockPos();
  // The fill state is read from the generator's noise settings.
  BlockState stone=world.generator().m_224341_().m_203334_().f_64440_();
  for(int x=chunk.m_7697_().m_45604_();x<=chunk.m_7697_().m_45608_();x++)for(int z=chunk.m_7697_().m_45605_();z<=chunk.m_7697_().m_45609_();z++){
   if(Math.hypot(x-cx,z-cz)>=64)continue;
   int old=world.landmarks().ground(x,z);Column column=column(x,z,old);
   // A cavity column starts 3 below its floor (or at the old ground if that is lower) and reaches
   // roof - 1 or the designed top, whichever is higher.
   int bottom=column.cavity()?Math.min(old,column.floor()-3):old,top=Math.max(old,Math.max(column.top(),column.cavity()?column.roof()-1:old));
   for(int y=bottom;y<=top;y++){
    // Open cavity blocks are tested first, so stone still fills below the floor and from the roof
    // up to the top. Blocks above the design are rewritten with their current state.
    BlockState state=column.cavity()&&y>column.floor()&&y<column.roof()?Blocks.f_50627_.m_49966_():y<=Math.max(column.top(),column.cavity()?column.floor():column.top())?stone:chunk.m_8055_(at.m_122178_(x,y,z));
    // Every floor block below datum + 3 gets its own state, which covers the whole central floor
    // at datum - 4. Ramps rising past that height keep stone.
    if(column.cavity()&&y==column.floor()&&column.floor()<datum+3)state=Blocks.f_50354_.m_49966_();
    chunk.m_6978_(at.m_122178_(x,y,z),state,false);
   }
   // Mark the sculpted span in every carving mask
   if(chunk instanceof ProtoChunk proto)for(GenerationStep.Carving step:GenerationStep.Carving.values())for(int y=bottom;y<=top;y++)proto.m_183613_(step).m_187585_(x&15,y,z&15);
  }
 }

 /**
  * Intentionally empty; terrain is applied through sculpt instead.
  */
 @Override public void m_213694_(WorldGenLevel level,StructureManager manager,ChunkGenerator generator,RandomSource random,BoundingBox clipping,ChunkPos chunk,BlockPos pivot){}
}
