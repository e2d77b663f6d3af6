package org.bukkit;

/** Stand-in for the Bukkit server API: the particle names the config uses. */
public enum Particle { HAPPY_VILLAGER }
