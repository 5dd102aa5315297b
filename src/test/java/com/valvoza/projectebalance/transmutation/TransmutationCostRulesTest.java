/*
 * Checks the cost rules of ProjectETransmutationCostService at each purchase difficulty, how
 * ProjectETransmutationPurchaseDifficulty reads and validates names, and a round trip of the
 * purchase-count sync packet. The unit and total helpers build settings for one difficulty and
 * convert the BigInteger result with longValueExact. A result beyond long range would therefore
 * throw and fail the test rather than wrap. The packet test encodes into and decodes from one
 * buffer, then runs the handler against the static client counts, which it clears when done.
 */
package com.valvoza.projectebalance.transmutation;

import static com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseDifficulty.EASY;
import static com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseDifficulty.HARD;
import static com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseDifficulty.NORMAL;
import static com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseDifficulty.VERY_EASY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.valvoza.projectebalance.network.SyncTransmutationPurchaseCountsPacket;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.Test;

class TransmutationCostRulesTest {
    /**
     * Highest cost a single unit can reach. The 2 * CAP total further down shows the cap is
     * applied to each unit, not to the sum.
     */
    private static final long CAP = 250_000_000L;

    private static long unit(ProjectETransmutationPurchaseDifficulty difficulty, long base, long index) {
        return ProjectETransmutationCostService.calculateUnitCost(base, index,
                new ProjectETransmutationCostSettings(difficulty)).longValueExact();
    }

    private static long total(ProjectETransmutationPurchaseDifficulty difficulty, long base, long count, int amount) {
        return ProjectETransmutationCostService.calculateTotalCost(base, count, amount,
                new ProjectETransmutationCostSettings(difficulty)).longValueExact();
    }

    @Test
    void eachDifficultyPricesUnitsAndTotalsUpToTheCapWithoutOverflow() {
        // VERY_EASY: 1.5 x base rounded half up, whatever the index.
        assertEquals(8, unit(VERY_EASY, 5, 1));
        assertEquals(8, unit(VERY_EASY, 5, 1_000));
        // 200,000,000 x 1.5 = 300,000,000, which is over the cap.
        assertEquals(CAP, unit(VERY_EASY, 200_000_000, 1));
        // EASY: base x n.
        assertEquals(30, unit(EASY, 10, 3));
        // 2 x Long.MAX_VALUE cannot fit in a long, yet the result is the cap, so the product is
        // not left to wrap.
        assertEquals(CAP, unit(EASY, 2, Long.MAX_VALUE));
        // NORMAL: base x n(n+1)/2; capped at 250,000,000.
        assertEquals(60, unit(NORMAL, 10, 3));
        // 10,001 x 10,002 / 2 = 50,015,001, still below the cap.
        assertEquals(50_015_001, unit(NORMAL, 1, 10_001));
        // For this n, n(n+1) is just past Long.MAX_VALUE, so a long product would wrap; the result
        // is still the cap.
        assertEquals(CAP, unit(NORMAL, 1, 3_037_000_500L));
        // 1,000 x (1,000 x 1,001 / 2) = 500,500,000, over the cap.
        assertEquals(CAP, unit(NORMAL, 1_000, 1_000));
        // HARD: base x n^n up to 8^8, then the cap.
        assertEquals(270, unit(HARD, 10, 3));
        // 8^8 = 16,777,216, times 10 gives 167,772,160, still under the cap; 9^9 = 387,420,489
        // already exceeds it even at base 1.
        assertEquals(167_772_160, unit(HARD, 10, 8));
        assertEquals(CAP, unit(HARD, 1, 9));
        // A base at or over the cap costs the cap; nothing, a zero index or base costs nothing.
        assertEquals(CAP, unit(NORMAL, Long.MAX_VALUE, 1));
        assertEquals(0, unit(NORMAL, 0, 1));
        // Index 0 gives 0 at HARD even though 0^0 would be 1, so a zero index short-circuits the
        // formula.
        assertEquals(0, unit(HARD, 10, 0));

        // Totals sum units count+1 .. count+amount; the index stops at Long.MAX_VALUE instead of wrapping.
        assertEquals(160, total(NORMAL, 10, 2, 2));
        assertEquals(15 + 15, total(VERY_EASY, 10, 0, 2));
        // The first unit is index Long.MAX_VALUE and the second stays there instead of wrapping,
        // each costing the cap.
        assertEquals(2 * CAP, total(EASY, 1, Long.MAX_VALUE - 1, 2));
        assertEquals(0, total(NORMAL, 10, 2, 0));
        // No settings: NORMAL.
        assertEquals(BigInteger.valueOf(60), ProjectETransmutationCostService.calculateUnitCost(10, 3, null));
    }

    @Test
    void difficultyNamesAreReadLenientlyAndValidatedStrictly() {
        assertEquals(HARD, ProjectETransmutationPurchaseDifficulty.parse("  hard "));
        assertEquals(VERY_EASY, ProjectETransmutationPurchaseDifficulty.parse("Very_Easy"));
        // Unknown and null names fall back to NORMAL instead of throwing.
        assertEquals(NORMAL, ProjectETransmutationPurchaseDifficulty.parse("impossible"));
        assertEquals(NORMAL, ProjectETransmutationPurchaseDifficulty.parse(null));
        assertEquals(NORMAL, new ProjectETransmutationCostSettings(null).getDifficulty());

        // isValidName takes any Object and trims like parse, but rejects non-strings, null and
        // unknown names, which parse would silently turn into NORMAL.
        assertTrue(ProjectETransmutationPurchaseDifficulty.isValidName(" easy"));
        assertFalse(ProjectETransmutationPurchaseDifficulty.isValidName("impossible"));
        assertFalse(ProjectETransmutationPurchaseDifficulty.isValidName(3));
        assertFalse(ProjectETransmutationPurchaseDifficulty.isValidName(null));
    }

    @Test
    void theCountsPacketCrossesAsAVarIntCountThenIdAndLongPerEntryAndReplacesTheClientCounts() {
        ResourceLocation diamond = ResourceLocation.fromNamespaceAndPath("minecraft", "diamond");
        ResourceLocation stone = ResourceLocation.fromNamespaceAndPath("minecraft", "stone");
        // Seeds a stone count that the packet does not carry, so the test can show the handler
        // replaces the map rather than merging into it.
        ProjectETransmutationClientPurchaseCounts.replaceAll(Map.of(stone, 9L));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);

        SyncTransmutationPurchaseCountsPacket.STREAM_CODEC.encode(buffer,
                new SyncTransmutationPurchaseCountsPacket(Map.of(diamond, Long.MAX_VALUE)));
        // After the id and a fixed 8-byte long, exactly one byte remains: the VarInt entry count
        // 1. A VarLong for Long.MAX_VALUE would take 9 bytes, so the count is written fixed-width.
        assertEquals(1, buffer.readableBytes() - idBytes(diamond) - Long.BYTES);
        SyncTransmutationPurchaseCountsPacket copy = SyncTransmutationPurchaseCountsPacket.STREAM_CODEC.decode(buffer);
        // Decoding must consume every byte the encoder wrote.
        assertEquals(0, buffer.readableBytes());

        // The context has no player and runs queued work at once, so the handler's effect is
        // visible to the very next assertion.
        copy.handle(new IPayloadContext() {
            @Override
            public Player player() {
                return null;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
        assertEquals(Long.MAX_VALUE, ProjectETransmutationClientPurchaseCounts.getPurchaseCount(diamond));
        // The seeded stone entry is gone, and an id missing from the map reads as 0.
        assertEquals(0, ProjectETransmutationClientPurchaseCounts.getPurchaseCount(stone));
        // The client counts are static and outlive this test, so they are cleared for the others.
        ProjectETransmutationClientPurchaseCounts.clear();
    }

    /** The bytes ResourceLocation's own codec writes for an id. */
    private static int idBytes(ResourceLocation id) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        ResourceLocation.STREAM_CODEC.encode(buffer, id);
        return buffer.readableBytes();
    }
}
