/*
 * Holds one item's fixed EMC value, rejecting blank ids and non-positive values when it is built.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

/**
 * A fixed EMC value that ProjectE Rebalanced applies to an item.
 */
public record FixedEmcDefinition(String namespace, String path, long emc) {

  /**
   * Every instance passes these checks, so consumers can rely on a non-blank namespace and path
   * and emc of at least 1.
   */
  public FixedEmcDefinition {
    if (namespace == null || namespace.isBlank()) {
      throw new IllegalArgumentException("EMC definition namespace must not be blank");
    }
    if (path == null || path.isBlank()) {
      throw new IllegalArgumentException("EMC definition path must not be blank");
    }
    if (emc <= 0) {
      throw new IllegalArgumentException("EMC definition value must be positive");
    }
  }

  /**
   * Joins the parts with a colon, for example "forestry:apatite". ConfigEmcDefinitions uses this
   * as its duplicate key.
   */
  public String itemId() {
    return namespace + ':' + path;
  }
}
