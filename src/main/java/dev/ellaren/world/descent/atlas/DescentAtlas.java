/*
 * Registers the atlas item and adds it to one creative tab, then wires up the network channel, the
 * survey service and an ellaren_atlas command with spawn and here subcommands. On the server,
 * using the item either opens a stack already bound to a saved map or requests a new survey, with
 * the m_6144_ flag choosing the spawn centre. The tooltip shows either the bound map's centre and
 * dimension or usage hints. register takes the mod event bus from FMLJavaModLoadingContext, so it
 * must run while that context is active.
 */
package dev.ellaren.world.descent.atlas;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DescentAtlas {
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "ellaren");
    /**
     * The item becomes available only after ITEMS is attached to the mod bus in register.
     */
    public static final RegistryObject<Item> ATLAS = ITEMS.register("descent_atlas", AtlasItem::new);

    public static void register() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        bus.addListener((BuildCreativeModeTabContentsEvent e) -> {
            // Only the tab keyed CreativeModeTabs.f_256869_ receives the item.
            if (e.getTabKey() == CreativeModeTabs.f_256869_)
                e.m_246326_(ATLAS.get());
        });
        AtlasNetwork.register();
        AtlasService.register();
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> e.getDispatcher().register(
                Commands.m_82127_("ellaren_atlas").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("spawn").executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_(); AtlasService.request(p, true); return 1;
                        }))
                        .then(Commands.m_82127_("here").executes(ctx -> {
                            AtlasService.request(ctx.getSource().m_81375_(), false); return 1;
                        }))));
    }

    public static final class AtlasItem extends Item {
        /**
         * Built with m_41487_(1) and Rarity.RARE.
         */
        public AtlasItem() { super(new Properties().m_41487_(1).m_41497_(Rarity.RARE)); }
        @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            // Only a server-side player triggers any action. On the client the call just returns
            // the holder below.
            if (player instanceof ServerPlayer server) {
                // A bound stack opens its stored map, so no new survey is requested. An unbound
                // one goes through AtlasService.request, which still applies its dimension and
                // border checks.
                if (AtlasItems.bound(player.m_21120_(hand))) AtlasItems.open(server, player.m_21120_(hand));
                else AtlasService.request(server, player.m_6144_());
            }
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
        @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
            if (AtlasItems.bound(stack)) {
                // Reached only for bound stacks. It reads X, Z and Dimension from the
                // AtlasItems.TAG compound.
                CompoundTag n = stack.m_41783_().m_128469_(AtlasItems.TAG);
                lines.add(Component.m_237113_("已绘制 · 中心 " + n.m_128451_("X") + ", " + n.m_128451_("Z")));
                lines.add(Component.m_237113_("右键查看已保存的完整地图"));
                lines.add(Component.m_237113_(n.m_128461_("Dimension")));
            } else {
                lines.add(Component.m_237113_("右键：当前位置的20,000×20,000格预览"));
                lines.add(Component.m_237113_("潜行右键：世界出生点；完成后自动获得地图"));
                lines.add(Component.m_237113_("结构选址预览 · 群系16格采样 · 地下Y=0"));
            }
        }
    }
}
