/*
 * Starts the shared game through StandInGame and checks, in one test, what loading the mod leaves
 * behind. That means the generated common config with its sections and default difficulty, the
 * pedestal menu, exactly four payloads with their directions, the pedestal item capability, the
 * itemclist command, and that every listed mixin was woven into its target. A second test edits
 * the config file on disk and reloads it. It checks that accepted values reach
 * ProjectEBalanceConfig's getters and that rejected ones fall back to their defaults. Both tests
 * share one server and one config file, so the second test puts its startup duration back in a
 * finally block.
 */
package com.valvoza.projectebalance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseDifficulty;

import moze_intel.projecte.gameObjs.registries.PEBlockEntityTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

class StartTest {
    @Test
    void loadingTheModRegistersEverythingAndAppliesEveryMixin() throws Exception {
        // Starts the shared server if no earlier test has done so; the command check further down
        // needs the server running.
        StandInGame.server();

        String config = Files.readString(StandInGame.configFile());
        for (String section : new String[]{"transmutation_purchase", "custom_emc", "archangel_smite", "soul_stone",
                "watch_of_flowing_time", "dm_pedestal"}) {
            assertTrue(config.contains("[" + section + "]"), section);
        }
        // The default difficulty is written quoted, as a TOML string.
        assertTrue(config.contains("difficulty = \"NORMAL\""));

        assertNotNull(BuiltInRegistries.MENU.get(ProjectEBalanceCore.location("dm_pedestal")));

        // toMap throws on a duplicate id, and comparing the whole map fails on any extra or
        // missing payload or on a wrong direction.
        Map<String, NetworkRegistry.Flow> payloads = NetworkRegistry.registrations().stream()
                .collect(Collectors.toMap(registration -> registration.id().toString(), NetworkRegistry.Registration::flow));
        assertEquals(Map.of(
                "projecterebalanced:sync_transmutation_purchase_counts", NetworkRegistry.Flow.CLIENTBOUND,
                "projecterebalanced:sync_transmutation_cost_settings", NetworkRegistry.Flow.CLIENTBOUND,
                "projecterebalanced:sync_upkeep_payment_state", NetworkRegistry.Flow.CLIENTBOUND,
                "projecterebalanced:dm_pedestal_activation", NetworkRegistry.Flow.SERVERBOUND), payloads);

        assertTrue(Capabilities.ItemHandler.BLOCK.registeredBlockEntityTypes()
                .contains(PEBlockEntityTypes.DARK_MATTER_PEDESTAL.get()));

        // The game-bus subscriber registered the command when the server started.
        assertNotNull(StandInGame.server().getCommands().getDispatcher().getRoot().getChild("itemclist"));

        // Each mixin of the config is woven into its target: its handlers (or, for an accessor, the interface).
        String mixinConfig = new String(ClassLoader.getSystemResourceAsStream("projecterebalanced.mixins.json").readAllBytes());
        // Matches each quoted entry that starts with projecte. or minecraft. followed by word
        // characters, so "projecte.ZeroRingMixin" gives group 1 projecte.ZeroRingMixin; keys and
        // other strings without that prefix are not matched.
        Matcher listed = Pattern.compile("\"((projecte|minecraft)\\.\\w+)\"").matcher(mixinConfig);
        int mixins = 0;
        while (listed.find()) {
            String mixin = "com.valvoza.projectebalance.mixin." + listed.group(1);
            ClassNode node = new ClassNode();
            // SKIP_CODE reads only the class structure, because the annotations, access flags and
            // method names are all this check needs.
            new ClassReader(ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class").readAllBytes())
                    .accept(node, ClassReader.SKIP_CODE);
            // Reads the @Mixin target: the annotation is class-retained, so it sits among the
            // invisible annotations. values alternates names and values, so index 1 holds the
            // first attribute's value, which is a list of target Types. This assumes @Mixin is the
            // first invisible annotation and the target is its first attribute.
            Type target = (Type) ((List<?>) node.invisibleAnnotations.get(0).values.get(1)).get(0);
            Class<?> woven = Class.forName(target.getClassName());
            Set<String> members = new HashSet<>();
            Arrays.stream(woven.getDeclaredMethods()).forEach(method -> members.add(method.getName()));
            Arrays.stream(woven.getInterfaces()).forEach(type -> members.add(type.getName()));
            // An accessor mixin is an interface, so it counts as applied when the target
            // implements it. Any other mixin counts as applied when one of its '$'-named handlers
            // matches the end of a target method's name; endsWith allows for a prefix that weaving
            // may add to the name.
            boolean applied = (node.access & Opcodes.ACC_INTERFACE) != 0
                    ? members.contains(mixin)
                    : node.methods.stream().filter(method -> method.name.contains("$"))
                    .anyMatch(method -> members.stream().anyMatch(member -> member.endsWith(method.name)));
            assertTrue(applied, mixin + " into " + woven.getName());
            mixins++;
        }
        // One count per matched entry, so adding or removing a mixin in the config means changing
        // this number.
        assertEquals(21, mixins);
    }

    @Test
    void editedSettingsReachTheGettersAndInvalidOnesAreCorrected() throws Exception {
        StandInGame.server();
        try {
            // Lower-case "hard" is accepted and read as HARD, so the difficulty name is matched
            // regardless of case.
            StandInGame.editConfig("difficulty = \"NORMAL\"", "difficulty = \"hard\"");
            StandInGame.editConfig("startup_duration_ticks = 18000", "startup_duration_ticks = 40");
            assertEquals(ProjectETransmutationPurchaseDifficulty.HARD,
                    ProjectEBalanceConfig.getTransmutationPurchaseCostSettings().getDifficulty());
            assertEquals(40, ProjectEBalanceConfig.getDMPedestalStartupDurationTicks());

            // An unknown difficulty falls back to NORMAL and a negative cost falls back to 640000.
            // The last assertion shows that the corrected cost is also written back into the file.
            StandInGame.editConfig("difficulty = \"hard\"", "difficulty = \"impossible\"");
            StandInGame.editConfig("passive_emc_cost = 640000", "passive_emc_cost = -5");
            assertEquals(ProjectETransmutationPurchaseDifficulty.NORMAL,
                    ProjectEBalanceConfig.getTransmutationPurchaseCostSettings().getDifficulty());
            assertEquals(640000L, ProjectEBalanceConfig.getSwiftwolfPassiveEmcCost());
            assertTrue(Files.readString(StandInGame.configFile()).contains("passive_emc_cost = 640000"));
        } finally {
            // Only the startup duration is put back to 18000 here; the difficulty and cost edits
            // ended on invalid values, which the config corrects to its defaults.
            StandInGame.editConfig("startup_duration_ticks = 40", "startup_duration_ticks = 18000");
        }
    }
}
