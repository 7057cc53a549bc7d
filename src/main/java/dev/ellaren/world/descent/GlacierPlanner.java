/*
 * Computes glacier thickness for snow-themed regions on a 4-block grid. raw samples one cell: it
 * takes the region's snow theme, applies the theme's SnowSpec thickness, and zeroes the result
 * unless the biome source near the top of the level matches the theme's centre biome. smooth caps
 * each cell by any neighbour's raw value plus 4 * edgeSlope per cell of distance. thickness then
 * interpolates the four smoothed corners. Both caches are unsynchronized LinkedHashMaps, and only
 * thickness is synchronized.
 */
package dev.ellaren.world.descent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Glacier thickness for snow themes on a 4-block grid, smoothed to each theme's edge slope. */
public final class GlacierPlanner {
 private final DescentContext world; private final Map<String,ThemeSpec> themes=new HashMap<>();
 private final Map<Long,Double> raw=cache(),smooth=cache();
 /**
  * Access-ordered, so the least recently read entry is evicted once the size passes 32768.
  */
 private static Map<Long,Double> cache(){return new LinkedHashMap<>(1024,.75f,true){@Override protected boolean removeEldestEntry(Map.Entry<Long,Double>e){return size()>32768;}};}
 /**
  * Masking z stops a negative z from flipping the high half that holds x.
  */
 private static long key(int x,int z){return ((long)x<<32)^(z&0xffffffffL);}
 public GlacierPlanner(DescentContext world){this.world=world;for(ThemeSpec theme:world.source().profile().effectiveThemes())if(theme.snow().isPresent())themes.put(theme.id(),theme);}
 /**
  * The biome check samples quart coordinates at (m_151558_() - 16) >> 2, with the cell's qx and
  * qz.
  */
 private double raw(int qx,int qz){long key=key(qx,qz);Double found=raw.get(key);if(found!=null)return found;int x=qx<<2,z=qz<<2;RegionPlanner.Region region=world.terrain().regions().sample(x,z);ThemeSpec theme=themes.get(region.theme());double value=0;if(theme!=null){SnowSpec snow=theme.snow().orElseThrow();value=snow.thickness(region.interior()*world.terrain().host().biomeSample(x,z).land());if(value>0&&!world.source().m_203407_(qx,(world.level().m_151558_()-16)>>2,qz,world.random().m_224579_()).m_203565_(ThemeBiomes.key(theme.effectiveBiomes().center())))value=0;}raw.put(key,value);return value;}
 /**
  * For value 12 and slope 1, distance = 3 cells; a neighbour one cell away with raw 0 has reach 4,
  * which caps the value at 4.
  */
 private double smooth(int qx,int qz){long key=key(qx,qz);Double found=smooth.get(key);if(found!=null)return found;double value=raw(qx,qz);if(value>0){ThemeSpec theme=themes.get(world.terrain().regions().sample(qx<<2,qz<<2).theme());double slope=theme.snow().orElseThrow().edgeSlope();int distance=(int)Math.ceil(value/(4.0*slope));for(int dx=-distance;dx<=distance;dx++)for(int dz=-distance;dz<=distance;dz++){double reach=Math.hypot(dx,dz)*4.0*slope;if(reach<value)value=Math.min(value,raw(qx+dx,qz+dz)+reach);}}smooth.put(key,value);return value;}
 /**
  * A cell whose raw value is 0 returns 0 even when its neighbours have ice. floorDiv and floorMod
  * keep negatives aligned: x = -1 gives qx = -1 and tx = 0.75.
  */
 public synchronized int thickness(int x,int z){if(themes.isEmpty())return 0;int qx=Math.floorDiv(x,4),qz=Math.floorDiv(z,4);if(raw(qx,qz)==0)return 0;double tx=Math.floorMod(x,4)/4.0,tz=Math.floorMod(z,4)/4.0;return (int)Math.round(RegionPlanner.lerp(tz,RegionPlanner.lerp(tx,smooth(qx,qz),smooth(qx+1,qz)),RegionPlanner.lerp(tx,smooth(qx,qz+1),smooth(qx+1,qz+1))));}
}
