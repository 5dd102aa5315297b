// Stand-in for moze_intel.projecte.impl.capability.KnowledgeImpl: each player's knowledge and EMC, kept in memory.
package moze_intel.projecte.impl.capability;

import java.math.BigInteger;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.IKnowledgeProvider;

import net.minecraft.world.entity.player.Player;

public final class KnowledgeImpl implements IKnowledgeProvider {
    private static final Map<UUID, KnowledgeImpl> BY_PLAYER = new ConcurrentHashMap<>();

    private final Set<ItemInfo> knowledge = new LinkedHashSet<>();
    private BigInteger emc = BigInteger.ZERO;

    private KnowledgeImpl() {
    }

    /** The knowledge of the player (shared by the server and client copies of that player). */
    public static IKnowledgeProvider get(Player player) {
        // One static map keyed by UUID, so server and client players with one UUID share one
        // object kept only in memory; ProjectE gives each side its own copy and syncs it.
        return BY_PLAYER.computeIfAbsent(player.getUUID(), ignored -> new KnowledgeImpl());
    }

    @Override
    public synchronized boolean hasKnowledge(ItemInfo info) {
        return knowledge.contains(info);
    }

    @Override
    public synchronized Set<ItemInfo> getKnowledge() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(knowledge));
    }

    @Override
    public synchronized boolean addKnowledge(ItemInfo info) {
        return knowledge.add(info);
    }

    @Override
    public synchronized BigInteger getEmc() {
        return emc;
    }

    @Override
    public synchronized void setEmc(BigInteger emc) {
        this.emc = emc.max(BigInteger.ZERO);
    }
}
