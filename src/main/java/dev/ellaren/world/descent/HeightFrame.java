package dev.ellaren.world.descent;

import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.NoiseSettings;

/** Native dimension vertical extent and sea level. */
public record HeightFrame(int minY,int topExclusive,int seaLevel){
    /**
     * Both bounds must be multiples of 16 and the range non-empty.
     */
    public HeightFrame{if((minY&15)!=0||(topExclusive&15)!=0||topExclusive<=minY)throw new IllegalArgumentException("Descent height bounds must be section aligned");}

    /** Cover at least -64 to 416 and the source bounds, aligned outward to 16-block sections. */
    public static HeightFrame expand(DimensionType dimension, NoiseSettings noise, int seaLevel){
        int floor=Math.min(-64,Math.min(dimension.f_156647_(),noise.f_158688_()));
        int ceiling=Math.max(416,Math.max(dimension.f_156647_()+dimension.f_156648_(),noise.f_158688_()+noise.f_64508_()));
        // Rounds the floor down and the ceiling up to 16, e.g. -70 to -80 and 420 to 432.
        return new HeightFrame(Math.floorDiv(floor,16)*16,-Math.floorDiv(-ceiling,16)*16,seaLevel);
    }

    public int height(){return topExclusive-minY;}
    /**
     * Native y is measured from sea level, so 0 maps to seaLevel.
     */
    public int fromTwilightSeaRelative(int nativeY){return seaLevel+nativeY;}

    /** Copy the dimension type with this frame's vertical bounds. */
    public DimensionType expand(DimensionType source){
        // The bound following height is raised to at least the new height.
        return new DimensionType(source.f_63854_(),source.f_223549_(),source.f_63856_(),source.f_63857_(),source.f_63858_(),source.f_63859_(),source.f_63862_(),source.f_63863_(),minY,height(),Math.max(source.f_63865_(),height()),source.f_63836_(),source.f_63837_(),source.f_63838_(),source.f_223550_());
    }
}
