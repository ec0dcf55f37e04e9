// Stand-in for Brigadier (not served by any registry): how an argument's text becomes its value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    T parse(String text) throws CommandSyntaxException;

    /** A greedy argument takes the rest of the line; others take one word. */
    default boolean isGreedy() { return false; }
}
