// Stand-in for Brigadier (not served by any registry): word and greedy string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {

    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word()         { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /**
     * Accepts any text here. Brigadier's word() allows only letters, digits and _-.+.
     */
    @Override
    public String parse(String text) { return text; }

    @Override
    public boolean isGreedy() { return greedy; }
}
