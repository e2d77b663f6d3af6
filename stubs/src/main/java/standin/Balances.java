package standin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in helper: amounts kept in memory per key, shared by the stand-in economy plug-ins. */
public class Balances<K> {
    private final Map<K, Double> amounts = new HashMap<>();

    public double get(K key) { return amounts.getOrDefault(key, 0.0); }

    public void set(K key, double amount) { amounts.put(key, amount); }

    public boolean has(K key, double amount) { return get(key) >= amount; }

    /** Takes the amount when the balance covers it; an overdraft is refused. */
    public void withdraw(K key, double amount) {
        if (has(key, amount)) set(key, get(key) - amount);
    }
}
