// Stand-in for moze_intel.projecte.api.capabilities.block_entity.IEmcStorage (called members only).
package moze_intel.projecte.api.capabilities.block_entity;

public interface IEmcStorage {
    /** Whether an EMC transfer really happens or is only asked about. */
    enum EmcAction {
        EXECUTE,
        SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }
    }
}
