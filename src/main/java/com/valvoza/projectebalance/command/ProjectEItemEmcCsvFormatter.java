/*
 * Builds CSV text from export rows: one fixed header line, then one newline-terminated line per
 * row. A cell is quoted only when it holds a comma, quote, CR or LF, and inner quotes are doubled.
 */
package com.valvoza.projectebalance.command;

import java.util.List;

public final class ProjectEItemEmcCsvFormatter {
    private static final String HEADER = "mod_id,mod_name,item_id,item_name,emc";

    private ProjectEItemEmcCsvFormatter() {
    }

    public static String format(List<ProjectEItemEmcCsvRow> rows) {
        StringBuilder csv = new StringBuilder(HEADER).append('\n');

        for (ProjectEItemEmcCsvRow row : rows) {
            appendCell(csv, row.modId());
            appendCell(csv, row.modName());
            appendCell(csv, row.itemId());
            appendCell(csv, row.itemName());
            appendCell(csv, Long.toString(row.emc()));
            csv.append('\n');
        }

        return csv.toString();
    }

    private static void appendCell(StringBuilder csv, String value) {
        // The builder always ends with the header's '\n' before any cell is appended, so charAt
        // never sees an empty builder and the first cell of each line gets no leading comma.
        if (csv.charAt(csv.length() - 1) != '\n') {
            csv.append(',');
        }

        csv.append(escape(value));
    }

    private static String escape(String value) {
        boolean needsQuotes = value.indexOf(',') >= 0
                || value.indexOf('"') >= 0
                || value.indexOf('\n') >= 0
                || value.indexOf('\r') >= 0;

        if (!needsQuotes) {
            return value;
        }

        // For example a name written as 5" Disk, Red becomes "5"" Disk, Red" with surrounding
        // quotes.
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}
