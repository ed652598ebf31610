package com.example.villagerreplacer;

import com.example.villagerreplacer.data.RagaBallPackInstaller;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry class. Forge constructs it once at launch, with the game directory as the
 * working directory, so the Raga Ball pack is written there.
 */
@Mod("villager_replacer")
public class VillagerReplacer {
    public VillagerReplacer() {
        RagaBallPackInstaller.ensureInstalled();
    }
}
