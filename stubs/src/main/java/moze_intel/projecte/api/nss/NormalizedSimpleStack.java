// Stand-in for moze_intel.projecte.api.nss.NormalizedSimpleStack (called members only).
package moze_intel.projecte.api.nss;

/** Something an EMC value can be given to. */
public interface NormalizedSimpleStack {
}
