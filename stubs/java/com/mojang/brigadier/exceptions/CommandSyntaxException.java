// Stand-in for Brigadier com.mojang.brigadier.exceptions.CommandSyntaxException (a command could not be parsed or run).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Never keeps a stack trace; Brigadier keeps one unless its stack-trace switch is off.
     */
    public CommandSyntaxException(String message) { super(message, null, false, false); }
}
