package org.bukkit.block.data;

import org.bukkit.Material;

/** Stand-in for the Bukkit server API: the state of a block that grows through ages. */
public class Ageable extends BlockData {
    private final int maximumAge;
    private int age;

    public Ageable(Material material, int maximumAge) {
        super(material);
        this.maximumAge = maximumAge;
    }

    public int getMaximumAge() { return maximumAge; }

    public int getAge() { return age; }

    public void setAge(int age) { this.age = age; }
}
