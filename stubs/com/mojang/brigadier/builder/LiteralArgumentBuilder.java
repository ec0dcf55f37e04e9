// Stand-in for Brigadier (not served by any registry): a literal word of a command.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public int consume(String input, int pos, Map<String, Object> arguments) {
        int end = wordEnd(input, pos);
        return input.substring(pos, end).equals(literal) ? end : -1;
    }
}
