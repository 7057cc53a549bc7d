/*
 * Turns a structure id into the icon layers drawn on the atlas, ignoring any prefix up to the
 * first colon. Most structures get one 8-pixel cell from a 64-pixel icon sheet, while the mushroom
 * tower uses full 16-pixel block textures.
 */
package dev.ellaren.world.descent.atlas;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Picks structure icons from the Twilight Forest map icon sheet. */
public final class AtlasIcons {
    private static final ResourceLocation MAP = new ResourceLocation(
            "twilightforest", "textures/gui/mapicons.png");
    /**
     * u and v are the cell's top-left corner in the texture, size its width and height, and sheet
     * the texture's full size.
     */
    public record Icon(ResourceLocation texture, int u, int v, int size, int sheet) {}

    public static List<Icon> layers(String id) {
        Icon base = forStructure(id);
        // Ids ending in mushroom_tower get a second layer drawn over the base.
        return id.endsWith("mushroom_tower")
                ? List.of(base, new Icon(new ResourceLocation("twilightforest",
                "textures/block/mushgloom_head.png"), 0, 0, 16, 16)) : List.of(base);
    }

    public static Icon forStructure(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        if (path.equals("mushroom_tower")) {
            return new Icon(new ResourceLocation("twilightforest",
                    "textures/block/mushgloom.png"), 0, 0, 16, 16);
        }
        // Unknown paths throw, which aborts drawing the markers; the index picks a cell row by
        // row, so final_castle (19) sits at u = 3 * 8 = 24, v = 2 * 8 = 16.
        int index = switch (path) {
            case "naga_courtyard" -> 5; case "lich_tower" -> 6;
            case "labyrinth" -> 13; case "hydra_lair" -> 12; case "dark_tower" -> 14;
            case "knight_stronghold" -> 15; case "quest_grove" -> 9; case "final_castle" -> 19;
            case "aurora_palace" -> 7; case "yeti_cave" -> 17; case "troll_cave" -> 18;
            case "hedge_maze" -> 4; case "small_hollow_hill" -> 1; case "medium_hollow_hill" -> 2;
            case "large_hollow_hill" -> 3;
            default -> throw new IllegalArgumentException("Unknown atlas structure: " + id);
        };
        // 8x8 icons laid out 8 per row on a 64x64 sheet
        return new Icon(MAP, (index % 8) * 8, (index / 8) * 8, 8, 64);
    }

    private AtlasIcons() {}
}
