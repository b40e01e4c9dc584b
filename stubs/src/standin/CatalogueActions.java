/*
 * Part of the backend stand-in (see Backend): the actions for the catalogue. The catalogue is kept
 * by supplier (SUPP_ID) in the tables categories, ranges, brands, products (rows sharing a
 * DISPLAY_SKU are one product's variants), filters (filterable product columns), price_breaks,
 * free_stock, related, tech_sheets, offers and offer_categories; favourites are kept per user.
 * A request without a supplier (or with -1, "all suppliers") covers the suppliers its company is
 * linked to (table links), or every supplier when it names no company.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class CatalogueActions {

    static void register(Map<String, Action> actions) {
        actions.put("SupplierListBrowse", CatalogueActions::supplierListBrowse);
        // The top level (parent "") comes with an "All Categories" entry first;
        // ProductCategoryList1 below gives the children of the deepest LEVEL_n_CAT the request
        // sends, without that entry.
        actions.put("ProductCategoryList", r -> categories(r, children(r, suppliers(r, r.get("SUPP_ID")), ""), true));
        actions.put("ProductCategoryList1", r -> categories(r, children(r, suppliers(r, r.get("SUPP_ID")), lastLevel(r)), false));
        actions.put("SlFilter", CatalogueActions::slFilter);
        actions.put("SubProductCategoryList", r -> subCategories(r, r.get("CATEGORY_CODE")));
        // SUB_CATEGORY_CODE_1 is taken over SUB_CATEGORY_CODE when both are sent.
        actions.put("SubProductCategoryList2", r -> subCategories(r, first(r.get("SUB_CATEGORY_CODE_1"), r.get("SUB_CATEGORY_CODE"))));
        actions.put("SubProductCategoryList3", r -> subCategories(r, r.get("SUB_CATEGORY_CODE_2")));
        actions.put("ListProductRange", r -> named(r, "ranges", "RANGE_ID", "LABEL", "Range", "All Ranges"));
        actions.put("ListProductBrand", r -> named(r, "brands", "BRAND_ID", "NAME", "Brand", "All Brands"));
        actions.put("RowsPerPage", CatalogueActions::rowsPerPage);
        actions.put("ProductSearch", CatalogueActions::productSearch);
        // The signed-out search shares the handler; with no user, productRow fills LOGIN_TEXT and
        // basket quantities come only from lines without a USR_ID or with an empty one.
        actions.put("ProductSearchNoLogin", CatalogueActions::productSearch);
        // The count runs the search without the request's filter picks, so it says Y when the
        // unfiltered results have any value for any filter of their suppliers.
        actions.put("CountFilters", r -> new Xml().field("RETURN_STATUS", "Ok")
                .field("SHOW_FILTERS", filterGroups(r, search(r, false)).isEmpty() ? "N" : "Y").end());
        actions.put("DisplayFilters", r -> filters(filterGroups(r, search(r, false))));
        // Unlike showVariantSkus, the variant group is taken without the filter picks, so every
        // value of the group stays offered.
        actions.put("ListFilterVariants", r -> filters(filterGroups(r, variants(r, r.get("DISPLAY_SKU"), false))));
        actions.put("showVariantSkus", CatalogueActions::showVariantSkus);
        actions.put("DisplayRelatedItems", CatalogueActions::displayRelatedItems);
        actions.put("DisplayProductDetails", CatalogueActions::displayProductDetails);
        actions.put("DisplayProductInfo", CatalogueActions::displayProductInfo);
        actions.put("DisplayTechSheet", CatalogueActions::displayTechSheet);
        actions.put("EmailTechSheet", CatalogueActions::emailTechSheet);
        actions.put("showDepotFreeStock", CatalogueActions::showDepotFreeStock);
        actions.put("PriceMatrix", CatalogueActions::priceMatrix);
        actions.put("Summaryoffers", CatalogueActions::offerGroups);
        actions.put("DisplayOffersBySupplier", CatalogueActions::offerGroups);
        actions.put("DetailOffers", r -> offerProducts(r, null));
        actions.put("OffersProduct", r -> offerProducts(r, r.get("PCT_CODE")));
        actions.put("OffersCategory", CatalogueActions::offersCategory);
        actions.put("FavouriteDetail", r -> favourites(r, r.get("SUPP_ID")));
        actions.put("FavouriteSummary", r -> favourites(r, ""));
        actions.put("AddToFavourites", CatalogueActions::addToFavourites);
        actions.put("DeleteFavourites", CatalogueActions::deleteFavourites);
    }

    // ---- suppliers and companies ----

    /** The company of the request: CMP_ID, else the header's G_CMP_ID, else the signed-in user's default company. */
    static String company(Request r) {
        // The order is CMP_ID, then G_CMP_ID, then the signed-in user's CMP_ID; with none of them
        // the result is "" and suppliers then treats the request as naming no company.
        String cmp = first(r.get("CMP_ID"), r.get("G_CMP_ID"));
        if (cmp.isEmpty() && r.user() != null) {
            cmp = value(r.user(), "CMP_ID");
        }
        return cmp;
    }

    /** The company's active links to suppliers. */
    static List<Map<String, String>> links(Request r) {
        List<Map<String, String>> links = new ArrayList<>();
        for (Map<String, String> link : r.data.where("links", "CMP_ID", company(r))) {
            // A link with no STATUS counts as active; "active" in any letter case also counts,
            // anything else is left out.
            if (value(link, "STATUS").isEmpty() || value(link, "STATUS").equalsIgnoreCase("Active")) {
                links.add(link);
            }
        }
        return links;
    }

    /** The suppliers a request covers: the one named, or (for "" and -1) the company's linked ones, or all. */
    static Set<String> suppliers(Request r, String suppId) {
        Set<String> ids = new LinkedHashSet<>();
        // "" and "-1" both mean all suppliers; any other value is taken as the one supplier
        // without checking that it exists.
        if (!suppId.isEmpty() && !suppId.equals("-1")) {
            ids.add(suppId);
            return ids;
        }
        for (Map<String, String> link : links(r)) {
            ids.add(value(link, "SUPP_ID"));
        }
        // The every-supplier fallback applies only when no company is known; a known company with
        // no active links gets an empty set, so its searches and lists find nothing.
        if (ids.isEmpty() && company(r).isEmpty()) {
            // Supplier ids are taken from products, so a supplier without products is never
            // listed; the LinkedHashSet drops repeats and keeps first-seen order.
            for (Map<String, String> p : r.data.table("products")) {
                ids.add(value(p, "SUPP_ID"));
            }
        }
        return ids;
    }

    static String supplierName(Request r, String suppId) {
        Map<String, String> s = r.data.find("suppliers", "SUPP_ID", suppId);
        // A missing supplier row gives "", and SUPPLIER_NAME wins over NAME when both are set.
        return s == null ? "" : first(value(s, "SUPPLIER_NAME"), value(s, "NAME"));
    }

    static String accountRef(Request r, String suppId) {
        for (Map<String, String> link : links(r)) {
            if (value(link, "SUPP_ID").equals(suppId)) {
                return value(link, "ACCOUNT_REF");
            }
        }
        // With no link for the supplier, the account reference sent in the request is echoed back.
        return first(r.get("ACCOUNT_REF"), r.get("G_ACCOUNT_REF"));
    }

    static String supplierListBrowse(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        // The first row carries ID -1, which suppliers reads back as all suppliers.
        rows.add(row("ID", "-1", "NAME", "All Suppliers"));
        for (String id : suppliers(r, "")) {
            rows.add(row("ID", id, "NAME", supplierName(r, id)));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Suppliers", "Supplier", rows).end();
    }

    // ---- categories, ranges, brands ----

    /** The categories of the suppliers directly under the parent category ("" for the top level). */
    static List<Map<String, String>> children(Request r, Set<String> supps, String parent) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : r.data.table("categories")) {
            // PARENT_ID is matched ignoring case; a category with no PARENT_ID column reads as ""
            // and so counts as top level.
            if (supps.contains(value(c, "SUPP_ID")) && value(c, "PARENT_ID").equalsIgnoreCase(parent)) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** The deepest LEVEL_n_CAT of the request, or "" for none. */
    static String lastLevel(Request r) {
        String last = "";
        // The loop stops at the first empty level: with LEVEL_1_CAT=A and LEVEL_2_CAT=B but no
        // LEVEL_3_CAT the result is B, and with LEVEL_1_CAT empty it is "" whatever higher levels
        // hold.
        for (int n = 1; !r.get("LEVEL_" + n + "_CAT").isEmpty(); n++) {
            last = r.get("LEVEL_" + n + "_CAT");
        }
        return last;
    }

    /** Category rows as ProductCategoryListParser reads them; a spinner list starts with an "all" entry. */
    static String categories(Request r, List<Map<String, String>> cats, boolean allEntry) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (allEntry) {
            rows.add(row("ID", "", "NAME", "All Categories", "TITLE", "All Categories", "SUB_CATEGORY_COUNT", "0"));
        }
        for (Map<String, String> c : cats) {
            // SUB_CATEGORY_COUNT counts the categories whose PARENT_ID is this CAT_ID without the
            // supplier check children makes.
            rows.add(row("ID", value(c, "CAT_ID"), "NAME", value(c, "NAME"), "TITLE", value(c, "NAME"),
                    "SUB_CATEGORY_COUNT", String.valueOf(r.data.where("categories", "PARENT_ID", value(c, "CAT_ID")).size())));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Categories", "Category", rows).end();
    }

    /** The shopping list filter: NAME is the code sent back as LEVEL_n_CAT, TITLE what is shown. */
    static String slFilter(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        // The supplier comes from G_SUPP_ID here, and NAME carries the CAT_ID so that the app's
        // next LEVEL_n_CAT drills into this category.
        for (Map<String, String> c : children(r, suppliers(r, r.get("G_SUPP_ID")), lastLevel(r))) {
            rows.add(row("ID", value(c, "CAT_ID"), "NAME", value(c, "CAT_ID"), "TITLE", value(c, "NAME"),
                    "SUB_CATEGORY_COUNT", String.valueOf(r.data.where("categories", "PARENT_ID", value(c, "CAT_ID")).size())));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Categories", "Category", rows).end();
    }

    static String subCategories(Request r, String parent) {
        List<Map<String, String>> rows = new ArrayList<>();
        // The "All" row is always first; an empty parent gives only that row.
        rows.add(row("ID", "", "NAME", "All"));
        if (!parent.isEmpty()) {
            for (Map<String, String> c : children(r, suppliers(r, r.get("SUPP_ID")), parent)) {
                rows.add(row("ID", value(c, "CAT_ID"), "NAME", value(c, "NAME")));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("SubCategories", "SubCategory", rows).end();
    }

    /** Ranges or brands of the suppliers, after an "all" entry. */
    static String named(Request r, String table, String idColumn, String nameColumn, String item, String all) {
        // Ranges are sent under LABEL and brands under NAME whatever the table's name column is;
        // the list tags become Ranges/Range or Brands/Brand.
        String nameTag = item.equals("Range") ? "LABEL" : "NAME";
        Set<String> supps = suppliers(r, r.get("SUPP_ID"));
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row("ID", "", nameTag, all));
        for (Map<String, String> x : r.data.table(table)) {
            if (supps.contains(value(x, "SUPP_ID"))) {
                rows.add(row("ID", value(x, idColumn), nameTag, value(x, nameColumn)));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records(item + "s", item, rows).end();
    }

    /** The page sizes offered; a new P_COUNT is added to them. */
    static String rowsPerPage(Request r) {
        String count = r.get("P_COUNT");
        // Only a positive whole number without a leading zero is kept (5 or 25, not 0 or 05), and
        // only once; it stays in the shared data for later requests.
        if (count.matches("[1-9][0-9]*") && r.data.find("page_sizes", "ROWS", count) == null) {
            r.data.table("page_sizes").add(row("ROWS", count));
        }
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").open("PageSizes");
        for (Map<String, String> p : r.data.table("page_sizes")) {
            xml.field("ROWS", value(p, "ROWS"));
        }
        return xml.close("PageSizes").end();
    }

    // ---- search ----

    /** True when the category is the wanted one or lies below it. */
    static boolean inCategory(Request r, String cat, String wanted) {
        // Walks up the PARENT_ID chain: a product in C whose parent is B, whose parent is A,
        // matches wanted A on the third step; a missing category row ends the walk, and the
        // 20-step cap stops a parent cycle from looping forever.
        for (int depth = 0; !cat.isEmpty() && depth < 20; depth++) {
            if (cat.equalsIgnoreCase(wanted)) {
                return true;
            }
            Map<String, String> c = r.data.find("categories", "CAT_ID", cat);
            cat = c == null ? "" : value(c, "PARENT_ID");
        }
        return false;
    }

    /** The values of a FILTER_VALUE such as ('a','b'). */
    static List<String> filterValues(String value) {
        List<String> values = new ArrayList<>();
        // For "('Red', 'Blue')" the outer brackets go, the split gives 'Red' and 'Blue', and the
        // trim and quote removal leave Red and Blue; "()" gives an empty list.
        for (String v : value.replaceAll("^\\s*\\(|\\)\\s*$", "").split(",")) {
            v = v.trim().replaceAll("^'|'$", "");
            if (!v.isEmpty()) {
                values.add(v);
            }
        }
        return values;
    }

    /** True when the product has one of the picked values of every filter the request sends. */
    static boolean matchesFilters(Request r, Map<String, String> p) {
        for (Map<String, String> f : r.records) {
            String name = value(f, "FILTER_NAME");
            // Records without a FILTER_NAME or without a FILTER_VALUE field are not filters and
            // impose nothing.
            if (name.isEmpty() || !f.containsKey("FILTER_VALUE")) {
                continue;
            }
            List<String> values = filterValues(value(f, "FILTER_VALUE"));
            // Within one filter any picked value matches (ignoring case), and every filter sent
            // must match; a filter with no values left after parsing imposes nothing.
            if (!values.isEmpty() && !containsIgnoreCase(values, value(p, name))) {
                return false;
            }
        }
        return true;
    }

    /** The products a search request asks for (with its filters applied when withFilters). */
    static List<Map<String, String>> search(Request r, boolean withFilters) {
        // P_SUPP_ID wins over SUPP_ID, and either being empty or -1 widens the search to the
        // request's suppliers.
        Set<String> supps = suppliers(r, first(r.get("P_SUPP_ID"), r.get("SUPP_ID")));
        String text = r.get("P_SEARCH").trim().toLowerCase(Locale.ROOT);
        // The most specific category sent wins: sub-category 3, then 2, then the sub-category,
        // then the category, then the deepest LEVEL_n_CAT.
        String cat = first(r.get("P_SUB_CATEGORY_3"), r.get("P_SUB_CATEGORY_2"), r.get("P_SUB_CATEGORY"), r.get("P_CATEGORY"), lastLevel(r));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> p : r.data.table("products")) {
            Map<String, String> brand = r.data.find("brands", "BRAND_ID", value(p, "BRAND_ID"));
            // Name, SKU, description and brand name are lower-cased together so that a search text
            // matches any of them as a substring.
            String words = (value(p, "NAME") + " " + value(p, "SKU") + " " + value(p, "DESCRIPTION") + " "
                    + (brand == null ? "" : value(brand, "NAME"))).toLowerCase(Locale.ROOT);
            // A barcode scan needs an exact barcode or SKU, ignoring case; typed text matches
            // every product when empty, otherwise a substring of the words or an exact barcode.
            boolean textMatches = r.get("FROM_BARCODE").equalsIgnoreCase("Y")
                    ? value(p, "BARCODE").equalsIgnoreCase(text) || value(p, "SKU").equalsIgnoreCase(text)
                    : text.isEmpty() || words.contains(text) || value(p, "BARCODE").equalsIgnoreCase(text);
            // Every condition must hold; an empty range, brand or category puts no limit on that
            // field.
            if (supps.contains(value(p, "SUPP_ID")) && textMatches
                    && (cat.isEmpty() || inCategory(r, value(p, "CAT_ID"), cat))
                    && (r.get("P_RANGE").isEmpty() || value(p, "RANGE_ID").equalsIgnoreCase(r.get("P_RANGE")))
                    && (r.get("P_BRAND").isEmpty() || value(p, "BRAND_ID").equalsIgnoreCase(r.get("P_BRAND")))
                    && (!withFilters || matchesFilters(r, p))) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * Surrounding spaces are trimmed; text that is not a whole number gives the fallback.
     */
    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String productSearch(Request r) {
        // One row per product: the variants of a DISPLAY_SKU show as their first one.
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (Map<String, String> p : search(r, true)) {
            // The sku: and display: prefixes keep a stand-alone SKU and a display SKU with the
            // same text in separate groups; the LinkedHashMap keeps groups in table order.
            String key = value(p, "DISPLAY_SKU").isEmpty() ? "sku:" + value(p, "SKU") : "display:" + value(p, "DISPLAY_SKU");
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(p);
        }
        List<List<Map<String, String>>> all = new ArrayList<>(groups.values());
        // Page and page size are at least 1, defaulting to page 1 of 10 rows when missing or not
        // numeric.
        int page = Math.max(1, number(r.get("P_PAGE_NO"), 1));
        int rows = Math.max(1, number(r.get("P_ROWS_PER_PAGE"), 10));
        List<Map<String, String>> pageRows = new ArrayList<>();
        // Rows are taken from index (page-1)*rows up to page*rows: page 3 of 10 over 25 groups
        // gives groups 20 to 24; a page past the end gives no rows.
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) {
            pageRows.add(productRow(r, all.get(i)));
        }
        Xml xml = new Xml().field("RETURN_STATUS", "Ok");
        // The no-products message is sent only for an empty first page; later empty pages get
        // empty message fields.
        if (all.isEmpty() && page == 1) {
            xml.field("MESSAGE_TITLE", "Search").field("MESSAGE", "No products found" + (r.get("P_SEARCH").isEmpty() ? "." : " for '" + r.get("P_SEARCH") + "'."))
                    .field("BUTTON_1_LABEL", "Ok");
        } else {
            xml.field("MESSAGE_TITLE", "").field("MESSAGE", "").field("BUTTON_1_LABEL", "");
        }
        // TOTAL_COUNT counts product groups, not the variant rows inside them.
        return xml.field("SEARCH_TERM", r.get("P_SEARCH")).field("TOTAL_COUNT", String.valueOf(all.size()))
                .records("Products", "Product", pageRows).end();
    }

    static String price(String p) {
        try {
            // Two decimals with a dot, as Locale.UK writes them: "3.5" becomes "3.50"; text that
            // is not a number, "" included, is returned unchanged.
            return String.format(Locale.UK, "%.2f", Double.parseDouble(p));
        } catch (NumberFormatException e) {
            return p;
        }
    }

    static String imageUrl(Request r, Map<String, String> p) {
        // An empty IMAGE gives an empty URL rather than a bare images path.
        return value(p, "IMAGE").isEmpty() ? "" : r.backend.baseUrl() + "/images/" + value(p, "IMAGE");
    }

    static int freeStock(Request r, String sku) {
        int total = 0;
        for (Map<String, String> s : r.data.where("free_stock", "SKU", sku)) {
            // Free stock is summed over all depot rows of the SKU; a FREE_STOCK that is not a
            // number adds 0.
            total += number(value(s, "FREE_STOCK"), 0);
        }
        return total;
    }

    static String stockText(Request r, String sku) {
        int stock = freeStock(r, sku);
        // Depots holding 3 and 2 give "5 in stock"; a total of 0 or less gives "Not Available".
        return stock > 0 ? stock + " in stock" : "Not Available";
    }

    static Map<String, String> offer(Request r, Map<String, String> p) {
        for (Map<String, String> o : r.data.where("offers", "SKU", value(p, "SKU"))) {
            // The first offer row for the SKU from the product's own supplier is used; offers from
            // other suppliers for the same SKU are passed over.
            if (value(o, "SUPP_ID").equals(value(p, "SUPP_ID"))) {
                return o;
            }
        }
        return null;
    }

    /** What the basket of the signed-in user holds of a product (basket_lines, if kept there). */
    static String basketQuantity(Request r, String sku) {
        int qty = 0;
        String user = r.user() == null ? "" : value(r.user(), "USR_ID");
        for (Map<String, String> line : r.data.where("basket_lines", "SKU_CODE", sku)) {
            // A basket line without a USR_ID column counts for every user, and a signed-out
            // request matches lines whose USR_ID is empty.
            if (!line.containsKey("USR_ID") || value(line, "USR_ID").equals(user)) {
                qty += number(value(line, "QUANTITY"), 0);
            }
        }
        return String.valueOf(qty);
    }

    /** One search row (ProductSearchParser's Product) for a product and its variants. */
    static Map<String, String> productRow(Request r, List<Map<String, String>> variants) {
        // The first product of the group stands for it; the group's other members are not read
        // here.
        Map<String, String> p = variants.get(0);
        String sku = value(p, "SKU");
        String supp = value(p, "SUPP_ID");
        Map<String, String> offer = offer(r, p);
        boolean hasVariants = !value(p, "DISPLAY_SKU").isEmpty();
        // PRICE joins the formatted price and unit (12.5 and Box give "12.50 / Box");
        // STOCK_CLICKABLE is Y when any depot row exists even if its stock is 0; the option count
        // counts every product with the display SKU, not only those the search found.
        return row("SKU", sku, "DISPLAY_SKU", value(p, "DISPLAY_SKU"), "NAME", value(p, "NAME"), "DISPLAY_NAME", "",
                "SUPPLIER_ID", supp, "SUPPLIER_NAME", supplierName(r, supp), "COMPANY_NAME", supplierName(r, supp),
                "ACCOUNT_REF", accountRef(r, supp), "CAMPAIGN_ID", offer == null ? "" : value(offer, "CAMPAIGN_ID"),
                "PRICE", price(value(p, "PRICE")) + " / " + value(p, "UNIT"), "BASE_PRICE", price(value(p, "PRICE")), "BASE_UNIT", value(p, "UNIT"),
                "STOCK", stockText(r, sku), "STOCK_CLICKABLE", r.data.where("free_stock", "SKU", sku).isEmpty() ? "N" : "Y",
                "HAS_PRICE_BREAKS", r.data.where("price_breaks", "SKU", sku).isEmpty() ? "N" : "Y",
                "HAS_VARIANTS", hasVariants ? "Y" : "N",
                "SHOW_VARIANT_TEXT", hasVariants ? r.data.where("products", "DISPLAY_SKU", value(p, "DISPLAY_SKU")).size() + " options" : "",
                "PROMO_TEXT", offer == null ? "" : value(offer, "OFFER"), "IMAGE_URL", imageUrl(r, p),
                "BASKET_QUANTITY", basketQuantity(r, sku), "HIDE_PLUS", "N", "HTML", "",
                "LOGIN_TEXT", r.user() == null ? "Sign in to order" : "",
                "EXTRA_COUNT", String.valueOf(r.data.where("extras", "SKU", sku).size()),
                "PRE_PLUS_COUNT", String.valueOf(r.data.where("features", "SKU", sku).size()),
                "SHOW_SUBSCRIPTIONS", subscribable(r, p) ? "Y" : "N");
    }

    /** Subscriptions show where a settings flag turns them on, unless the product's SUBSCRIPTIONS says N. */
    static boolean subscribable(Request r, Map<String, String> p) {
        // Only the first settings row is read; an empty settings table throws here, and Backend's
        // handler turns that into a Fail reply.
        Map<String, String> s = r.data.table("settings").get(0);
        return (value(s, "SUBSCRIPTIONS_ENABLED").equals("Y") || value(s, "SUBSCRIPTION_FLAG").equals("Y"))
                && !value(p, "SUBSCRIPTIONS").equals("N");
    }

    // ---- filters and variants ----

    /** For each filter of the products' suppliers, the values the products have. */
    static Map<String, Set<String>> filterGroups(Request r, List<Map<String, String>> products) {
        // For each filter row, the values are read from the product column the filter's NAME
        // names, only among that filter's supplier's products; filters with no values are left
        // out.
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        for (Map<String, String> f : r.data.table("filters")) {
            Set<String> values = new LinkedHashSet<>();
            for (Map<String, String> p : products) {
                if (value(p, "SUPP_ID").equals(value(f, "SUPP_ID")) && !value(p, value(f, "NAME")).isEmpty()) {
                    values.add(value(p, value(f, "NAME")));
                }
            }
            if (!values.isEmpty()) {
                // Groups are keyed by NAME|TITLE, so filter rows of different suppliers with the
                // same name and title pool their values into one group.
                groups.computeIfAbsent(value(f, "NAME") + "|" + value(f, "TITLE"), k -> new LinkedHashSet<>()).addAll(values);
            }
        }
        return groups;
    }

    static String filters(Map<String, Set<String>> groups) {
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").open("Filters");
        for (Map.Entry<String, Set<String>> g : groups.entrySet()) {
            // The limit of 2 keeps any "|" inside the title as part of the title.
            String[] nameTitle = g.getKey().split("\\|", 2);
            xml.open("Filter").field("NAME", nameTitle[0]).field("TITLE", nameTitle[1]).field("SELECTED_TEXT", "");
            for (String option : g.getValue()) {
                xml.field("OPTION", option);
            }
            xml.close("Filter");
        }
        return xml.close("Filters").end();
    }

    /** The variants of a display SKU (or the product itself when it has none). */
    static List<Map<String, String>> variants(Request r, String displaySku, boolean withFilters) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> p : r.data.table("products")) {
            // A product matches when its DISPLAY_SKU equals the value, or when it has none and its
            // SKU does; the empty-value check stops "" from matching every stand-alone product.
            if ((value(p, "DISPLAY_SKU").equalsIgnoreCase(displaySku) || (value(p, "DISPLAY_SKU").isEmpty() && value(p, "SKU").equalsIgnoreCase(displaySku)))
                    && !displaySku.isEmpty() && (!withFilters || matchesFilters(r, p))) {
                found.add(p);
            }
        }
        return found;
    }

    static boolean isFavourite(Request r, Map<String, String> p) {
        if (r.user() == null) {
            return false;
        }
        // A favourite matches on SKU ignoring case and on the exact supplier id; signed-out
        // requests have none.
        for (Map<String, String> f : r.data.where("favourites", "USR_ID", value(r.user(), "USR_ID"))) {
            if (value(f, "SKU").equalsIgnoreCase(value(p, "SKU")) && value(f, "SUPP_ID").equals(value(p, "SUPP_ID"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A VariantList reply (VariantSkusParser) of the products. VariantListActivity hands HEADING to
     * VariantAdapter as the "more options" link text and SUB_HEADING as the number of options a row shows.
     */
    static String variantList(Request r, List<Map<String, String>> products) {
        // DISPLAY_TYPE, HEADING and SUB_HEADING are the same for every list.
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").field("DISPLAY_TYPE", "1").field("HEADING", "More options")
                .field("SUB_HEADING", "2").open("Variants");
        for (Map<String, String> p : products) {
            Map<String, String> offer = offer(r, p);
            // PURCHASABLE is Y only when the summed free stock is above 0, and APPLIED_QUANTITY is
            // the signed-in user's basket quantity.
            xml.open("Variant").fields(row("SKU", value(p, "SKU"), "DISPLAY_SKU", value(p, "DISPLAY_SKU"), "MULTI_SKU", value(p, "SKU"),
                    "NAME", value(p, "NAME"), "SUPPLIER_ID", value(p, "SUPP_ID"), "PRICE", price(value(p, "PRICE")), "OVERRIDE_PRICE", "",
                    "STOCK", stockText(r, value(p, "SKU")), "QUANTITY", "", "APPLIED_QUANTITY", basketQuantity(r, value(p, "SKU")),
                    "FAVOURITE", isFavourite(r, p) ? "Y" : "N", "IMAGE_URL", imageUrl(r, p), "IMAGE_SCALE_TYPE", "C",
                    "OFFER_TEXT", offer == null ? "" : value(offer, "OFFER"), "PURCHASABLE", freeStock(r, value(p, "SKU")) > 0 ? "Y" : "N"));
            xml.open("Options");
            // One Option per filter of the product's supplier for which the product's column is
            // not empty, titled by the filter's TITLE.
            for (Map<String, String> f : r.data.where("filters", "SUPP_ID", value(p, "SUPP_ID"))) {
                if (!value(p, value(f, "NAME")).isEmpty()) {
                    xml.open("Option").field("OPTION_NAME", value(f, "TITLE")).field("OPTION_VALUE", value(p, value(f, "NAME"))).close("Option");
                }
            }
            // The selling units of the table selling_units, else the catalogue UNIT.
            xml.close("Options").open("Units");
            for (Map<String, String> u : r.data.where("selling_units", "SKU", value(p, "SKU"))) {
                xml.open("Unit").field("UNIT_CODE", value(u, "CODE")).close("Unit");
            }
            if (r.data.where("selling_units", "SKU", value(p, "SKU")).isEmpty()) {
                xml.open("Unit").field("UNIT_CODE", value(p, "UNIT")).close("Unit");
            }
            xml.close("Units");
            xml.close("Variant");
        }
        return xml.close("Variants").end();
    }

    static String showVariantSkus(Request r) {
        // The request's filter picks narrow the variants shown here.
        return variantList(r, variants(r, r.get("DISPLAY_SKU"), true));
    }

    static String displayRelatedItems(Request r) {
        List<Map<String, String>> products = new ArrayList<>();
        for (Map<String, String> rel : related(r, r.get("SKU_CODE"))) {
            // Only related rows of the REL_TYPE sent are listed; displayProductDetails sends each
            // type under the SKU tag, which is how the app gets a type to ask for.
            if (value(rel, "REL_TYPE").equalsIgnoreCase(r.get("REL_TYPE"))) {
                Map<String, String> p = r.data.find("products", "SKU", value(rel, "REL_SKU"));
                if (p != null) {
                    products.add(p);
                }
            }
        }
        return variantList(r, products);
    }

    /** The related rows of a SKU, or of its display SKU's variants. */
    static List<Map<String, String>> related(Request r, String sku) {
        // Related rows of the SKU itself come first; only when it has none are the rows of all its
        // variants pooled, treating the SKU as a display SKU.
        List<Map<String, String>> rows = new ArrayList<>(r.data.where("related", "SKU", sku));
        if (rows.isEmpty()) {
            for (Map<String, String> v : variants(r, sku, false)) {
                rows.addAll(r.data.where("related", "SKU", value(v, "SKU")));
            }
        }
        return rows;
    }

    // ---- one product ----

    /** The product a request names by SKU_CODE, P_SKU_CODE or SKU (or DISPLAY_SKU: its first variant). */
    static Map<String, String> product(Request r) {
        // The first non-empty of the four names the product: an exact SKU row wins, else the first
        // variant when the value is a display SKU, else null.
        String sku = first(r.get("SKU_CODE"), r.get("P_SKU_CODE"), r.get("SKU"), r.get("DISPLAY_SKU"));
        Map<String, String> p = r.data.find("products", "SKU", sku);
        if (p == null && !variants(r, sku, false).isEmpty()) {
            p = variants(r, sku, false).get(0);
        }
        return p;
    }

    static String displayProductDetails(Request r) {
        Map<String, String> p = product(r);
        if (p == null) {
            return Xml.status("Fail", "Product", "The product " + r.get("SKU_CODE") + " was not found.");
        }
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").field("DESCRIPTION", value(p, "DESCRIPTION"))
                .field("PICTURE_1", imageUrl(r, p)).field("PICTURE_2", "").field("PICTURE_3", "")
                .field("TECH_SHEET_COUNT", String.valueOf(r.data.where("tech_sheets", "SKU", value(p, "SKU")).size()))
                .open("RelatedItems");
        Set<String> types = new LinkedHashSet<>();
        for (Map<String, String> rel : related(r, value(p, "SKU"))) {
            // types.add returns false for a type already seen, so each relation type is listed
            // once, with the title of its first row.
            if (types.add(value(rel, "REL_TYPE"))) {
                xml.open("Related").field("SKU", value(rel, "REL_TYPE")).field("TITLE", value(rel, "TITLE")).close("Related");
            }
        }
        return xml.close("RelatedItems").end();
    }

    static String displayProductInfo(Request r) {
        Map<String, String> p = product(r);
        if (p == null) {
            return Xml.status("Fail", "Product", "The product " + r.get("SKU_CODE") + " was not found.");
        }
        Map<String, String> brand = r.data.find("brands", "BRAND_ID", value(p, "BRAND_ID"));
        String html = "<h2>" + value(p, "NAME") + "</h2><p>" + value(p, "DESCRIPTION") + "</p><p>Brand: "
                + (brand == null ? "" : value(brand, "NAME")) + "<br/>Unit: " + value(p, "UNIT") + "<br/>Price: "
                + price(value(p, "PRICE")) + "</p>";
        return new Xml().field("RETURN_STATUS", "Ok").open("ProductInfo").field("TITLE", value(p, "NAME"))
                .field("HTML", html).close("ProductInfo").end();
    }

    static String displayTechSheet(Request r) {
        Map<String, String> p = product(r);
        // A missing product gives an empty list and so the same Fail reply as a product without
        // sheets.
        List<Map<String, String>> sheets = p == null ? new ArrayList<>() : r.data.where("tech_sheets", "SKU", value(p, "SKU"));
        if (sheets.isEmpty()) {
            return Xml.status("Fail", "Tech Sheets", "There are no tech sheets for this product.");
        }
        String base = r.backend.baseUrl() + "/techsheets/";
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : sheets) {
            rows.add(row("FILE_NAME", value(s, "FILE_NAME"), "URL", base + value(s, "FILE_NAME")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", value(p, "NAME")).field("BASE_URL", base)
                .records("Sheets", "Sheet", rows).end();
    }

    /** Sends (records in table emails) a tech sheet; the address is whichever of EMAIL and FILENAME holds an @. */
    static String emailTechSheet(Request r) {
        String email = r.get("EMAIL").contains("@") ? r.get("EMAIL") : r.get("FILENAME");
        String file = email.equals(r.get("EMAIL")) ? r.get("FILENAME") : r.get("EMAIL");
        if (!email.contains("@") || file.isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Tech Sheet")
                    .field("MESSAGE", "Please enter a valid e-mail address.").field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").end();
        }
        // Only the part after the last slash is kept ("docs/sheet.pdf" gives "sheet.pdf"); without
        // a slash the whole name stays.
        file = file.substring(file.lastIndexOf('/') + 1);
        r.data.table("emails").add(row("EMAIL", email, "FILE_NAME", file));
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "Tech Sheet")
                .field("MESSAGE", "The tech sheet " + file + " has been sent to " + email + ".")
                .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").end();
    }

    static String showDepotFreeStock(Request r) {
        Map<String, String> p = product(r);
        List<Map<String, String>> rows = new ArrayList<>();
        // Depot rows are looked up by SKU_CODE alone; the reply is Ok with a not-found message
        // when no product matches.
        for (Map<String, String> s : r.data.where("free_stock", "SKU", r.get("SKU_CODE"))) {
            rows.add(row("DEPOT_NAME", value(s, "DEPOT_NAME"), "FREE_STOCK", value(s, "FREE_STOCK")));
        }
        String message = p == null ? "Product not found." : "Free stock of " + value(p, "NAME") + " by depot";
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE", message).records("Depots", "Depot", rows).end();
    }

    static String priceMatrix(Request r) {
        Map<String, String> p = product(r);
        if (p == null) {
            return Xml.status("Fail", "Prices", "The product " + r.get("SKU_CODE") + " was not found.");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        // The base price stands as the row for quantity 1, ahead of the price breaks.
        rows.add(row("QUANTITY", "1", "PRICE", price(value(p, "PRICE")), "UNIT", value(p, "UNIT")));
        for (Map<String, String> b : r.data.where("price_breaks", "SKU", value(p, "SKU"))) {
            rows.add(row("QUANTITY", value(b, "QUANTITY"), "PRICE", price(value(b, "PRICE")), "UNIT", value(p, "UNIT")));
        }
        // Sorted by numeric quantity, so breaks at 10 and 5 come out as 1, 5, 10; a quantity that
        // is not a number sorts as 0.
        rows.sort((a, b) -> number(a.get("QUANTITY"), 0) - number(b.get("QUANTITY"), 0));
        return new Xml().field("RETURN_STATUS", "Ok").records("Breaks", "Break", rows).end();
    }

    // ---- offers ----

    /** One group per supplier with offers (the company's suppliers, or all for none). */
    static String offerGroups(Request r) {
        Set<String> supps = suppliers(r, r.get("SUPP_ID"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> o : r.data.table("offers")) {
            // Unlike search, an empty supplier set counts offers of every supplier here; a
            // LinkedHashMap keeps suppliers in first-offer order.
            if (supps.contains(value(o, "SUPP_ID")) || supps.isEmpty()) {
                // Counts offers per supplier: two offers of one supplier and one of another give
                // OFFER_COUNT 2 and 1.
                counts.merge(value(o, "SUPP_ID"), 1, Integer::sum);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            Map<String, String> s = r.data.find("suppliers", "SUPP_ID", c.getKey());
            String address = s == null ? "" : String.join(", ", nonEmpty(value(s, "ADDRESS_LINE_1"), value(s, "ADDRESS_LINE_2"), value(s, "POSTCODE")));
            rows.add(row("SUPPLIER_ID", c.getKey(), "SUPPLIER_NAME", supplierName(r, c.getKey()), "ADDRESS", address,
                    "LOGO_URL", s == null ? "" : first(value(s, "LOGO_URL"), value(s, "LOGO")), "OFFER_COUNT", String.valueOf(c.getValue())));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Suppliers", "Supplier", rows).end();
    }

    /** The supplier's products on offer, of one offer category when pct is given. */
    static String offerProducts(Request r, String pct) {
        // The supplier is used as sent, with no fallback to the company's suppliers; offers whose
        // SKU has no product row are skipped.
        String supp = r.get("SUPP_ID");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : r.data.where("offers", "SUPP_ID", supp)) {
            Map<String, String> p = r.data.find("products", "SKU", value(o, "SKU"));
            if (p == null || (pct != null && !value(o, "PCT_CODE").equalsIgnoreCase(pct))) {
                continue;
            }
            // PRICE is the offer's price, not the catalogue price.
            rows.add(row("SKU", value(p, "SKU"), "NAME", value(p, "NAME"), "SUPPLIER_ID", supp, "SUPPLIER_NAME", supplierName(r, supp),
                    "COMPANY", supplierName(r, supp), "ACCOUNT_REF", accountRef(r, supp), "CAMPAIGN_ID", value(o, "CAMPAIGN_ID"),
                    "IMAGE_URL", imageUrl(r, p), "OFFER", value(o, "OFFER"), "PRICE", price(value(o, "OFFER_PRICE")), "UNIT", value(p, "UNIT"),
                    "STOCK", stockText(r, value(p, "SKU")), "DISCOUNT_CODE", value(o, "PCT_CODE"), "DISCOUNT_PERCENT", value(o, "PCT_CODE")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Products", "Product", rows).end();
    }

    static String offersCategory(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : r.data.where("offer_categories", "SUPP_ID", r.get("SUPP_ID"))) {
            rows.add(row("SID", value(c, "SUPP_ID"), "PCT", value(c, "PCT"), "NAME", value(c, "NAME")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Categories", "Category", rows).end();
    }

    // ---- favourites ----

    static String favourites(Request r, String supp) {
        List<Map<String, String>> rows = new ArrayList<>();
        // A signed-out request gets an empty list with status Ok; an empty supp lists favourites
        // of every supplier.
        if (r.user() != null) {
            for (Map<String, String> f : r.data.where("favourites", "USR_ID", value(r.user(), "USR_ID"))) {
                Map<String, String> p = r.data.find("products", "SKU", value(f, "SKU"));
                if (p != null && (supp.isEmpty() || value(f, "SUPP_ID").equals(supp))) {
                    rows.add(row("SKU", value(p, "SKU"), "SUPPLIER", value(f, "SUPP_ID"), "NAME", value(p, "NAME"),
                            "PRICE", price(value(p, "PRICE")), "UNIT", value(p, "UNIT"), "IMAGE_URL", imageUrl(r, p)));
                }
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Favourites", "Favourite", rows).end();
    }

    static String favouriteReply(String status, String message) {
        return new Xml().field("RETURN_STATUS", status).field("MESSAGE_TITLE", "Favourites").field("MESSAGE", message)
                .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").end();
    }

    static String addToFavourites(Request r) {
        Map<String, String> p = product(r);
        if (r.user() == null) {
            return favouriteReply("Fail", "Please sign in to keep favourites.");
        }
        if (p == null) {
            return favouriteReply("Fail", "The product " + r.get("SKU_CODE") + " was not found.");
        }
        // The supplier sent wins over the product's own.
        String supp = first(r.get("SUPP_ID"), value(p, "SUPP_ID"));
        // An existing favourite is not added again, and the reply is Ok either way.
        if (!isFavourite(r, p)) {
            r.data.table("favourites").add(row("USR_ID", value(r.user(), "USR_ID"), "SUPP_ID", supp, "SKU", value(p, "SKU"),
                    "ACCOUNT_REF", r.get("ACCOUNT_REF")));
        }
        return favouriteReply("Ok", value(p, "NAME") + " has been added to your favourites.");
    }

    static String deleteFavourites(Request r) {
        if (r.user() == null) {
            return favouriteReply("Fail", "Please sign in to keep favourites.");
        }
        // Every matching row of the user is removed; an empty SUPP_ID removes the SKU under any
        // supplier.
        boolean removed = r.data.table("favourites").removeIf(f -> value(f, "USR_ID").equals(value(r.user(), "USR_ID"))
                && value(f, "SKU").equalsIgnoreCase(r.get("SKU_CODE"))
                && (r.get("SUPP_ID").isEmpty() || value(f, "SUPP_ID").equals(r.get("SUPP_ID"))));
        return removed ? favouriteReply("Ok", "The product has been removed from your favourites.")
                : favouriteReply("Fail", "The product " + r.get("SKU_CODE") + " is not among your favourites.");
    }

    // ---- helpers ----

    static String value(Map<String, String> row, String tag) {
        // A missing column reads as "", so callers compare and test emptiness without null checks.
        String v = row.get(tag);
        return v == null ? "" : v;
    }

    /**
     * Nulls and empty strings are skipped; with none left the result is "".
     */
    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    static List<String> nonEmpty(String... values) {
        List<String> list = new ArrayList<>();
        for (String v : values) {
            if (!v.isEmpty()) {
                list.add(v);
            }
        }
        return list;
    }

    static boolean containsIgnoreCase(List<String> values, String v) {
        for (String x : values) {
            if (x.equalsIgnoreCase(v)) {
                return true;
            }
        }
        return false;
    }

    /** A row from tag, value pairs, in order. */
    static Map<String, String> row(String... tagsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        // A last tag without a value is dropped; a repeated tag keeps its first position but takes
        // the later value, as LinkedHashMap.put does.
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
            row.put(tagsAndValues[i], tagsAndValues[i + 1]);
        }
        return row;
    }
}
