// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings (processors of a template placement).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

public class StructurePlaceSettings {
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings m_74383_(StructureProcessor processor) { processors.add(processor); return this; }
    public List<StructureProcessor> m_74411_() { return processors; }
}
