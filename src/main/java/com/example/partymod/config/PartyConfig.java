/*
 * Declares the mod's HUD and layout settings and builds their spec once in a static block:
 * configure runs the constructor with a builder and returns both the instance holding the value
 * handles and the finished spec. Settings are grouped into a "hud" section (position factors and
 * visibility) and a "behavior" section (row layout).
 */
package com.example.partymod.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class PartyConfig {

    public static final PartyConfig CONFIG;
    public static final ModConfigSpec SPEC;

    static {
        Pair<PartyConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(PartyConfig::new);
        CONFIG = pair.getLeft();
        SPEC = pair.getRight();
    }

    // HUD position as factors (0.0 to 1.0) - fraction of screen dimensions
    public final ModConfigSpec.DoubleValue hudXFactor;
    public final ModConfigSpec.DoubleValue hudYFactor;

    // Row layout and HUD visibility settings
    public final ModConfigSpec.BooleanValue staticPlayerRows;
    public final ModConfigSpec.BooleanValue showPartyHUD;

    public PartyConfig(ModConfigSpec.Builder builder) {
        // Each push must be matched by a pop so that later settings land in the intended section.
        builder.push("hud");

        hudXFactor = builder
                .comment("Horizontal position as fraction of screen width (0 = left, 1 = right)")
                .defineInRange("hudXFactor", 0.01, 0.0, 1.0);

        hudYFactor = builder
                .comment("Vertical position as fraction of screen height (0 = top, 1 = bottom)")
                .defineInRange("hudYFactor", 0.01, 0.0, 1.0);

        showPartyHUD = builder
                .comment("Show the party HUD on screen")
                .define("showPartyHUD", true);

        builder.pop();

        builder.push("behavior");

        staticPlayerRows = builder
                .comment("Fixed height for player rows (prevents jumping when effects appear/disappear)")
                .define("staticPlayerRows", false);

        builder.pop();
    }
}
