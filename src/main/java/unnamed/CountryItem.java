package unnamed;

/**
 * A country under the name UpdateDeliveryFragment reads the CountryList reply with; the
 * handler makes these so either reading holds.
 */
public class CountryItem extends Country {
}
