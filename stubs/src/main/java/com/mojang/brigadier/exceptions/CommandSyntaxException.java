// Stand-in for Mojang's brigadier CommandSyntaxException (called members only).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier has no String-only constructor.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
