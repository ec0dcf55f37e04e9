// Stand-in for Brigadier (not served by any registry): a command tree node and its builder in one.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }

    /**
     * Reads this node at pos and puts any argument value into arguments. Returns the position after
     * it, or -1 when this node does not match there; a malformed argument throws.
     */
    public abstract int consume(String input, int pos, Map<String, Object> arguments) throws CommandSyntaxException;

    static int wordEnd(String input, int pos) {
        int end = input.indexOf(' ', pos);
        return end < 0 ? input.length() : end;
    }
}
