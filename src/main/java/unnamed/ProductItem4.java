package unnamed;

/**
 * A product on offer as the offers list shows it; the same as OfferProduct.
 */
public class ProductItem4 extends OfferProduct {
}
