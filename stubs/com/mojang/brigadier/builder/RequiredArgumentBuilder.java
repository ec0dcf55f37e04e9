// Stand-in for Brigadier (not served by any registry): a named, typed argument of a command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    private final String name;
    private final ArgumentType<T> type;

    /**
     * Public in this stub. Brigadier keeps this constructor private behind the static
     * argument(name, type) factory.
     */
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override
    public int consume(String input, int pos, Map<String, Object> arguments) throws CommandSyntaxException {
        int end = type.isGreedy() ? input.length() : wordEnd(input, pos);
        arguments.put(name, type.parse(input.substring(pos, end)));
        return end;
    }
}
