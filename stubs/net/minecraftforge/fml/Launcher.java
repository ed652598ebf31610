package net.minecraftforge.fml;

import net.minecraftforge.fml.common.Mod;

/**
 * Stand-in for the game's launch: constructs the @Mod class named as the first argument, once,
 * with the current directory as the game directory, as Forge does at launch.
 */
public final class Launcher {
    public static void main(String[] args) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(args[0]);
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(args[0] + " is not annotated with @Mod");
        }
        modClass.getDeclaredConstructor().newInstance();
        System.out.println("Constructed mod " + mod.value());
    }

    private Launcher() {
    }
}
