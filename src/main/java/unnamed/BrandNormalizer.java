/*
 * Maps a card brand string to its upper-case name, or to null if it is not recognised. "mc"
 * becomes "MASTERCARD". Any other brand whose Locale.ROOT upper-case form is in
 * CardBrands.getNames() is returned in that form.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public final class BrandNormalizer {
    public static final BrandNormalizer INSTANCE = new BrandNormalizer();

    public final String normalizeBrand(String brand) {
        String normalized;
        NullChecks.checkParameterNotNull(brand, "brand");
        // This is an exact, case-sensitive match, so "MC" skips this branch and is handled by the
        // list lookup below.
        if (NullChecks.areEqual(brand, "mc")) {
            normalized = "MASTERCARD";
        } else {
            List<String> brands = CardBrands.getNames();
            // Locale.ROOT keeps the result the same under every device locale.
            String upperCase = brand.toUpperCase(Locale.ROOT);
            NullChecks.checkExpressionNotNull(upperCase, "(this as java.lang.Strin\u2026.toUpperCase(Locale.ROOT)");
            if (brands.contains(upperCase)) {
                normalized = brand.toUpperCase(Locale.ROOT);
                NullChecks.checkExpressionNotNull(normalized, "(this as java.lang.Strin\u2026.toUpperCase(Locale.ROOT)");
            } else {
                // Any unrecognised brand gives null, so callers must handle a null result.
                normalized = null;
            }
        }
        return normalized;
    }
}
