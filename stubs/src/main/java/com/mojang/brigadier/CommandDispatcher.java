// Stand-in for Mojang's brigadier CommandDispatcher: parses a space-separated command line and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        if (trimmed.isEmpty()) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        // Brigadier reads the input with a StringReader, so an argument type can take quoted or
        // multi-word text. This stub splits on whitespace, so every argument is exactly one word.
        String[] words = trimmed.split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (int index = 0; index < words.length; index++) {
            node = findChild(node, words[index], source, arguments, index == 0);
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + trimmed);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> findChild(CommandNode<S> parent, String word, S source, Map<String, Object> arguments, boolean first)
            throws CommandSyntaxException {
        CommandNode<S> literal = parent.getChild(word);
        if (literal instanceof LiteralCommandNode<S>) {
            // Brigadier skips a node whose requirement fails and reports an unknown command or
            // argument; this stub reports it as not permitted.
            if (!literal.canUse(source)) {
                throw new CommandSyntaxException(first ? "Unknown command: " + word : "Not permitted: " + word);
            }
            return literal;
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : parent.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argumentNode && child.canUse(source)) {
                try {
                    arguments.put(argumentNode.getName(), argumentNode.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException exception) {
                    failure = exception;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        throw new CommandSyntaxException((first ? "Unknown command: " : "Incorrect argument for command: ") + word);
    }
}
