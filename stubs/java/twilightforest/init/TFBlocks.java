// Stand-in for Twilight Forest twilightforest.init.TFBlocks (block registrations under twilightforest:).
package twilightforest.init;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TFBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "twilightforest");
    public static final RegistryObject<Block> WISPY_CLOUD = plain("wispy_cloud");
    public static final RegistryObject<Block> FLUFFY_CLOUD = plain("fluffy_cloud");
    public static final RegistryObject<Block> TROLLSTEINN = plain("trollsteinn");
    public static final RegistryObject<Block> CASTLE_BRICK = plain("castle_brick");
    public static final RegistryObject<StairBlock> CASTLE_BRICK_STAIRS = BLOCKS.register("castle_brick_stairs",
            () -> new StairBlock(() -> CASTLE_BRICK.get().m_49966_(), BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> TOWERWOOD = plain("towerwood");
    public static final RegistryObject<Block> HUGE_STALK = plain("huge_stalk");
    public static final RegistryObject<Block> BROWN_THORNS = plain("brown_thorns");

    private TFBlocks() {}

    /**
     * Gives each block default properties and no block subclass, unlike Twilight Forest, whose
     * blocks set their own properties and behaviour.
     */
    private static RegistryObject<Block> plain(String name) {
        Supplier<Block> block = () -> new Block(BlockBehaviour.Properties.m_284310_());
        return BLOCKS.register(name, block);
    }
}
