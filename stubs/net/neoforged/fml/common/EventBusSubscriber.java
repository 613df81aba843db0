// Stand-in for NeoForge's annotation that has the loader register a class's event listeners.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
    String modid();

    Bus bus();

    enum Bus { MOD }
}
