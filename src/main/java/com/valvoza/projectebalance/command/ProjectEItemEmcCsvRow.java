/*
 * Holds one export row per item. The compact constructor throws IllegalArgumentException on any
 * null or blank text field or on negative EMC, which is why the command substitutes fallback names
 * and clamps EMC before building rows.
 */
package com.valvoza.projectebalance.command;

public record ProjectEItemEmcCsvRow(
        String modId,
        String modName,
        String itemId,
        String itemName,
        long emc) {

    public ProjectEItemEmcCsvRow {
        if (modId == null || modId.isBlank()) {
            throw new IllegalArgumentException("CSV row mod id must not be blank");
        }

        if (modName == null || modName.isBlank()) {
            throw new IllegalArgumentException("CSV row mod name must not be blank");
        }

        if (itemId == null || itemId.isBlank()) {
            throw new IllegalArgumentException("CSV row item id must not be blank");
        }

        if (itemName == null || itemName.isBlank()) {
            throw new IllegalArgumentException("CSV row item name must not be blank");
        }

        // Zero is accepted, so items without an EMC value still get a row with 0.
        if (emc < 0) {
            throw new IllegalArgumentException("CSV row EMC value must not be negative");
        }
    }
}
