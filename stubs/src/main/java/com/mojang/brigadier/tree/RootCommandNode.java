// Stand-in for Brigadier's RootCommandNode: the nameless root that holds the registered commands.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", s -> true, null);
    }
}
