// Stand-in for Brigadier's DoubleArgumentType: a double argument with bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.regex.Pattern;

public final class DoubleArgumentType implements ArgumentType<Double> {
    /** Plain decimal numbers only: no NaN, Infinity, hex or type suffixes. */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)");

    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Brigadier also has doubleArg() and doubleArg(min); only this bounded form exists here.
     */
    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String token) throws CommandSyntaxException {
        // A leading + passes this pattern, unlike in Brigadier, whose number reader rejects it.
        if (!NUMBER.matcher(token).matches()) {
            throw new CommandSyntaxException("Expected double, found '" + token + "'");
        }
        double value = Double.parseDouble(token);
        if (value < minimum) {
            throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + value);
        }
        if (value > maximum) {
            throw new CommandSyntaxException("Double must not be more than " + maximum + ", found " + value);
        }
        return value;
    }
}
