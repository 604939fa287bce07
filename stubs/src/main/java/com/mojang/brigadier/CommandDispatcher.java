// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Builds the command and adds it under the root, replacing any command of the same name. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Runs a command line (no leading slash, tokens split on single spaces) for the source
     * and returns the command's result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        for (String token : input.split(" ", -1)) {
            CommandNode<S> next = findChild(node, token, source);
            if (next == null) {
                throw new CommandSyntaxException(UNKNOWN);
            }
            if (next instanceof ArgumentCommandNode<S, ?> argument) {
                arguments.put(argument.getName(), argument.getType().parse(token));
            }
            node = next;
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> findChild(CommandNode<S> node, String token, S source) {
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(token) && child.canUse(source)) {
                return child;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode && child.canUse(source)) {
                return child;
            }
        }
        return null;
    }
}
