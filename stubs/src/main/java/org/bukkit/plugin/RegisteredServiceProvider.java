package org.bukkit.plugin;

/** Stand-in for the Bukkit server API: a service registered with the services manager. */
public class RegisteredServiceProvider<T> {
    private final T provider;

    RegisteredServiceProvider(T provider) { this.provider = provider; }

    public T getProvider() { return provider; }
}
