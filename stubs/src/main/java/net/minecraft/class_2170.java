// CommandManager (Minecraft 1.16.1 stand-in): knows "gamerule <rule> [value]" (permission level 2); any other command is unknown.
package net.minecraft;

public class class_2170 {
    public int method_9249(class_2168 source, String command) {
        String[] args = (command.startsWith("/") ? command.substring(1) : command).trim().split(" +");
        class_1928.class_4313<?> key = args.length < 2 ? null : class_1928.byName(args[1]);
        if (!args[0].equals("gamerule") || !source.hasPermissionLevel(2) || key == null || args.length > 3) {
            source.sendFeedback(new class_2588("command.unknown.command"));
            return 0;
        }
        class_1928.class_4315<?> rule = source.getWorld().method_8450().method_20746(key);
        if (args.length == 3) {
            try {
                // Any value other than true sets a boolean rule to false here, while the game
                // rejects a value that is neither true nor false.
                rule.parse(args[2]);
            } catch (NumberFormatException e) {
                source.sendFeedback(new class_2588("parsing.int.invalid", args[2]));
                return 0;
            }
        }
        source.sendFeedback(new class_2588(args.length == 3 ? "commands.gamerule.set" : "commands.gamerule.query", key.getName(), rule.toString()));
        return 1;
    }
}
