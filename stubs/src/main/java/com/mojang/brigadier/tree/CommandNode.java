// Stand-in for Brigadier's CommandNode: one node of a command tree, with children, requirement and action.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final String name;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    protected CommandNode(String name, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.requirement = requirement == null ? s -> true : requirement;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** Children in insertion order. */
    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    /** Adds a child; a child of the same name is replaced in place. */
    public void addChild(CommandNode<S> node) {
        children.put(node.getName(), node);
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }
}
