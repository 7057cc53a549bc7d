// Stand-in for Structure Compass com.mrbysco.structurecompass.items.StructureCompassItem (compass pointing at a chosen structure).
package com.mrbysco.structurecompass.items;

import com.mojang.datafixers.util.Pair;
import com.mrbysco.structurecompass.config.StructureConfig;
import com.mrbysco.structurecompass.util.StructureUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureCompassItem extends Item {
    public static final String NAME = "structurecompass:structureName", IS_TAG = "structurecompass:structureIsTag",
            FOUND = "structurecompass:structureFound", POSITION = "structurecompass:structurePosition", DIMENSION = "structurecompass:structureDimension";

    public StructureCompassItem(Properties properties) {
        super(properties);
    }

    /** Using a compass that names a structure (or structure tag) looks for the nearest one. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && stack.m_41782_() && !stack.m_41783_().m_128461_(NAME).isEmpty()) this.locateStructure(stack, player);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private void locateStructure(ItemStack stack, Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        CompoundTag tag = stack.m_41783_();
        String name = tag.m_128461_(NAME);
        boolean isTag = tag.m_128471_(IS_TAG);
        ResourceLocation id = ResourceLocation.m_135820_(name);
        if (id == null || StructureUtil.isBlacklisted(id)) return;
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        HolderSet<Structure> targets = isTag
                ? registry.m_203431_(TagKey.m_203882_(Registries.f_256944_, id)).orElse(null)
                : registry.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, id)).map(HolderSet::m_205809_).orElse(null);
        if (targets == null) return;
        BlockPos origin = player.m_20183_();
        int range = StructureConfig.COMMON.compassRange.get();
        Pair<BlockPos, Holder<Structure>> found = StructureUtil.findNearestMapStructure(level, targets, origin, 100, StructureConfig.COMMON.locateUnexplored.get());
        String display = isTag ? "#" + name : name;
        if (found != null && found.getFirst().m_123333_(origin) <= range) {
            tag.m_128379_(FOUND, true);
            tag.m_128356_(POSITION, found.getFirst().m_121878_());
            tag.m_128359_(DIMENSION, level.m_46472_().m_135782_().toString());
            player.m_213846_(Component.m_237110_("structurecompass.structure.found", display, origin.m_123333_(found.getFirst())).m_130940_(ChatFormatting.GREEN));
        } else {
            tag.m_128379_(FOUND, false);
            tag.m_128473_(POSITION);
            tag.m_128473_(DIMENSION);
            player.m_213846_(Component.m_237110_("structurecompass.structure.failed", display, range).m_130940_(ChatFormatting.RED));
        }
    }
}
