// Stand-in for moze_intel.projecte.api.capabilities.IKnowledgeProvider (called members plus the host's own plumbing).
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;
import java.util.Set;

import moze_intel.projecte.api.ItemInfo;

/** A player's transmutation knowledge and EMC. */
public interface IKnowledgeProvider {
    boolean hasKnowledge(ItemInfo info);

    Set<ItemInfo> getKnowledge();

    /** Plumbing: learns an item; false when it was already known. */
    boolean addKnowledge(ItemInfo info);

    BigInteger getEmc();

    void setEmc(BigInteger emc);
}
