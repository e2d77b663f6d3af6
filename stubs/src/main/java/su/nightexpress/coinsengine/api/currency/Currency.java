package su.nightexpress.coinsengine.api.currency;

/** Stand-in for the CoinsEngine plug-in's currency. */
public class Currency {
    private final String id;

    public Currency(String id) { this.id = id; }

    public String getId() { return id; }
}
