package org.bukkit;

/** Stand-in for the Bukkit server API: the sound names the config uses. */
public enum Sound { ENTITY_EXPERIENCE_ORB_PICKUP }
