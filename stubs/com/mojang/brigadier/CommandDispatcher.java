// Stand-in for Brigadier (not served by any registry): parses a command line against the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * In this stub, register returns nothing and only appends the builder. Brigadier instead
     * builds a node, returns it and merges it with any existing root child of the same name.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Parses the line (without its slash), checks each node's requirement and runs the matched command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = parse(roots, null, input, 0, source, new HashMap<>());
        return context.getCommand().run(context);
    }

    private CommandContext<S> parse(List<ArgumentBuilder<S, ?>> children, Command<S> command, String input,
                                    int pos, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (pos >= input.length()) {
            if (command == null) throw unknown(input);
            return new CommandContext<>(source, arguments, command);
        }
        CommandSyntaxException failure = null;
        // Literal children are tried before argument children.
        List<ArgumentBuilder<S, ?>> ordered = new ArrayList<>(children);
        ordered.sort(Comparator.comparing(child -> !(child instanceof LiteralArgumentBuilder)));
        for (ArgumentBuilder<S, ?> child : ordered) {
            if (!child.getRequirement().test(source)) continue;
            Map<String, Object> branch = new HashMap<>(arguments);
            try {
                int end = child.consume(input, pos, branch);
                if (end < 0) continue;
                if (end < input.length() && input.charAt(end) != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                return parse(child.getChildren(), child.getCommand(), input, end + 1, source, branch);
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
        }
        throw failure != null ? failure : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: /" + input);
    }
}
