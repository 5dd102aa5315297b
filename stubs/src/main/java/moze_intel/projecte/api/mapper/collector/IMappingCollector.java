// Stand-in for moze_intel.projecte.api.mapper.collector.IMappingCollector (called members only).
package moze_intel.projecte.api.mapper.collector;

/** Receives EMC values from the mappers. */
public interface IMappingCollector<T, V extends Comparable<V>> {
    /** Fixes the value of something before the mapping runs; a later call for the same thing wins. */
    void setValueBefore(T something, V value);
}
