// Stand-in for DataFixerUpper com.mojang.datafixers.DataFixer (data upgrader; no fixes are applied here).
package com.mojang.datafixers;

public interface DataFixer {}
