// Stand-in for NeoForge's event listener annotation.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
    String modid();

    Bus bus();

    enum Bus { MOD }
}
