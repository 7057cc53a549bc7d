// Stand-in for Brigadier com.mojang.brigadier.tree.RootCommandNode (the root of a command tree).
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }
    public String getName() { return ""; }
}
