// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.CarverConfiguration (base carver config: chance per chunk).
package net.minecraft.world.level.levelgen.carver;


public class CarverConfiguration {
    public final float f_159090_;
    public CarverConfiguration(float probability) { this.f_159090_ = probability; }
}
