// Stand-in for Brigadier (not served by any registry): an unknown, incomplete or malformed command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
