/*
 * Builds one AppSettings from a streamed XML reply using three SAX callbacks that share two
 * fields. Each element start clears textBuffer, and a Response start also creates a fresh settings
 * object. characters appends the element's text pieces to the buffer. Each element end looks up
 * the tag by whole, case-insensitive name and passes the buffered text to the matching setter.
 * Tags that match nothing are ignored, values are stored as raw strings with no trimming or
 * conversion, and the caller reads getResult once the parse has finished.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the GetDefaultScheme reply: one AppSettings from the leaf tags of Response,
 * each tag the UPPER_SNAKE form of the setting's name (SHOW_WELCOME sets showWelcome).
 */
public class DefaultSchemeParser extends DefaultHandler {
    /**
     * The object being filled. It is null until a Response element starts, and a second Response
     * start replaces it with a new, empty one, which drops every value set so far. Leaf tags need
     * it to be non-null, so they must sit inside Response.
     */
    public AppSettings settings;
    /**
     * Text of the element started most recently. It is null before the first startElement, so
     * characters depends on an element start being reported before any text.
     */
    public StringBuilder textBuffer = null;

    /**
     * Returns the object itself, not a copy, or null if no Response element was seen. Read it
     * after parsing ends, because setters keep filling it until the last leaf tag closes.
     */
    public AppSettings getResult() {
        return this.settings;
    }

    /**
     * Appends each chunk of character data rather than overwriting it, because SAX may split one
     * text node across several calls. For example, "Hel" followed by "lo" leaves "Hello" for
     * endElement.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        // DefaultHandler's own callbacks do nothing, so this super call and the ones in the other
        // two methods have no effect on the result.
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    /**
     * Maps the ending element to one AppSettings setter. Each test compares the whole tag with
     * equalsIgnoreCase, so "show_welcome" matches SHOW_WELCOME, but a longer name such as
     * HIDE_STOCK_FLAG never lands in the HIDE_STOCK branch. No two tested names are equal, so the
     * order of the branches does not change the outcome. Matching uses localName and ignores
     * qName, and SAX fills localName only when namespace processing is on.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The buffer holds exactly this leaf's text, because no element has started since it was
        // reset. For <ACCOUNT_HISTORY_FLAG>Y</ACCOUNT_HISTORY_FLAG> the setter receives "Y". An
        // empty element passes "" rather than null, and an absent tag means the setter is never
        // called.
        if (localName.equalsIgnoreCase("ACCOUNT_HISTORY_FLAG")) {
            this.settings.setAccountHistoryFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ALL_LABEL")) {
            this.settings.setAllLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ALL_OPTION")) {
            this.settings.setAllOption(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ALL_OPTION_TEXT")) {
            this.settings.setAllOptionText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ALL_OPTION_VALUE")) {
            this.settings.setAllOptionValue(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ALLOW_ADDRESS_EDIT")) {
            this.settings.setAllowAddressEdit(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ALLOW_ORDERS")) {
            this.settings.setAllowOrders(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ATTRIBUTES_ENABLED")) {
            this.settings.setAttributesEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BACKGROUND_COLOR")) {
            this.settings.setBackgroundColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BASKET_BADGE_COLOR")) {
            this.settings.setBasketBadgeColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BASKET_COUNT_COLOR")) {
            this.settings.setBasketCountColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BORDER_COLOR")) {
            this.settings.setBorderColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BRAND_FLAG")) {
            this.settings.setBrandFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BRAND_LABEL")) {
            this.settings.setBrandLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BROWSE_PRODUCTS_LABEL")) {
            this.settings.setBrowseProductsLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BROWSE_USER_ID")) {
            this.settings.setBrowseUserId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BUTTON_COLOR")) {
            this.settings.setButtonColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CATEGORY1_NAME")) {
            this.settings.setCategory1Name(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CATEGORY2_NAME")) {
            this.settings.setCategory2Name(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CATEGORY3_NAME")) {
            this.settings.setCategory3Name(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CATEGORY_BROWSE_FLAG")) {
            this.settings.setCategoryBrowseFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CATEGORY_FILTER")) {
            this.settings.setCategoryFilter(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CATEGORY_LABEL")) {
            this.settings.setCategoryLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CHILD_SKU_OPTIONS_FLAG")) {
            this.settings.setChildSkuOptionsFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CLICK_COLLECT_FLAG")) {
            this.settings.setClickCollectFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COMPANY_SETUP_FLAG")) {
            this.settings.setCompanySetupFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CONTACT_US_LABEL")) {
            this.settings.setContactUsLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CONTAINER_COLOR")) {
            this.settings.setContainerColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COUNT_FILTERS")) {
            this.settings.setCountFilters(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CUSTOM_FIELDS_ENABLED")) {
            this.settings.setCustomFieldsEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CUSTOM_LABEL_FLAG")) {
            this.settings.setCustomLabelFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CUSTOM_LABELS")) {
            this.settings.setCustomLabels(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CUSTOM_LABELS_ENABLED")) {
            this.settings.setCustomLabelsEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CUSTOM_LABELS_FLAG")) {
            this.settings.setCustomLabelsFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DATE_PICKER_TITLE")) {
            this.settings.setDatePickerTitle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DEFAULT_COLOR")) {
            this.settings.setDefaultColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DEFAULT_LANGUAGE")) {
            this.settings.setDefaultLanguage(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DELIVERY_ADDRESS_FLAG")) {
            this.settings.setDeliveryAddressFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DELIVERY_COLLECTION_FLAG")) {
            this.settings.setDeliveryCollectionFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("EMAIL_HINT")) {
            this.settings.setEmailHint(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FAVOURITES_ENABLED")) {
            this.settings.setFavouritesEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FIELD_LABEL_FLAG")) {
            this.settings.setFieldLabelFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FILTER_COUNT_ENABLED")) {
            this.settings.setFilterCountEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FILTERS_LABEL")) {
            this.settings.setFiltersLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FORGOT_PASSWORD_LABEL")) {
            this.settings.setForgotPasswordLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FORGOT_PASSWORD_MESSAGE")) {
            this.settings.setForgotPasswordMessage(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FORGOT_PASSWORD_TITLE")) {
            this.settings.setForgotPasswordTitle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FORM_BINDING_FLAG")) {
            this.settings.setFormBindingFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FORM_FIELDS_ENABLED")) {
            this.settings.setFormFieldsEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HEADER_COLOR")) {
            this.settings.setHeaderColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIDE_CONTACT_US_FLAG")) {
            this.settings.setHideContactUsFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIDE_HELP_FLAG")) {
            this.settings.setHideHelpFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIDE_SIGN_UP_FLAG")) {
            this.settings.setHideSignUpFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIDE_STOCK")) {
            this.settings.setHideStock(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIDE_STOCK_FLAG")) {
            this.settings.setHideStockFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIDE_STOCK_SEARCH")) {
            this.settings.setHideStockSearch(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIDE_TERMS_FLAG")) {
            this.settings.setHideTermsFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("HIGHLIGHT_COLOR")) {
            this.settings.setHighlightColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ICON_COLOR")) {
            this.settings.setIconColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("IMAGE_TITLE")) {
            this.settings.setImageTitle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LABEL_COLOR")) {
            this.settings.setLabelColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LABELS_ENABLED")) {
            this.settings.setLabelsEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LABELS_FLAG")) {
            this.settings.setLabelsFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LOCATION_MANDATORY")) {
            this.settings.setLocationMandatory(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LOGIN_BACKGROUND_COLOR")) {
            this.settings.setLoginBackgroundColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LOGO_ASPECT_RATIO")) {
            this.settings.setLogoAspectRatio(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MACHINE_SCAN_LABEL")) {
            this.settings.setMachineScanLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MEDIA_LIBRARY_FLAG")) {
            this.settings.setMediaLibraryFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MEDIA_LIBRARY_LABEL")) {
            this.settings.setMediaLibraryLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MEDIA_LIBRARY_TITLE")) {
            this.settings.setMediaLibraryTitle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MESSAGES_DISABLED_FLAG")) {
            this.settings.setMessagesDisabledFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NO_LABEL")) {
            this.settings.setNoLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NOTIFY_INTERVAL")) {
            this.settings.setNotifyInterval(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFER_COLOR")) {
            this.settings.setOfferColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFER_FONT_STYLE")) {
            this.settings.setOfferFontStyle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFER_TEXT_COLOR")) {
            this.settings.setOfferTextColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFER_TEXT_SIZE")) {
            this.settings.setOfferTextSize(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFERS_COLOR")) {
            this.settings.setOffersColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFERS_LABEL")) {
            this.settings.setOffersLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFERS_TITLE")) {
            this.settings.setOffersTitle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OPEN_BASKET_AFTER_ADD")) {
            this.settings.setOpenBasketAfterAdd(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PASSWORD_HINT")) {
            this.settings.setPasswordHint(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("POWERED_BY_LOGO_URL")) {
            this.settings.setPoweredByLogoUrl(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PRICE_COLOR")) {
            this.settings.setPriceColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PRICE_DISPLAY")) {
            this.settings.setPriceDisplay(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PRICE_FONT_STYLE")) {
            this.settings.setPriceFontStyle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PRICE_STYLE")) {
            this.settings.setPriceStyle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PRICE_TEXT_COLOR")) {
            this.settings.setPriceTextColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PRIMARY_COLOR")) {
            this.settings.setPrimaryColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PROMO_FONT_STYLE")) {
            this.settings.setPromoFontStyle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PROMO_VALUE_COLOR")) {
            this.settings.setPromoValueColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("QUOTES_FLAG")) {
            this.settings.setQuotesFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("RANGE_FLAG")) {
            this.settings.setRangeFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("RANGE_LABEL")) {
            this.settings.setRangeLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("REFRESH_INTERVAL")) {
            this.settings.setRefreshInterval(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("REMEMBER_ME_LABEL")) {
            this.settings.setRememberMeLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SAVE_QUOTE_ENABLED")) {
            this.settings.setSaveQuoteEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SCAN_COLOR")) {
            this.settings.setScanColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SELECTED_CATEGORY")) {
            this.settings.setSelectedCategory(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SERVER_DATE")) {
            this.settings.setServerDate(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SERVER_LABELS_FLAG")) {
            this.settings.setServerLabelsFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SESSION_ID")) {
            this.settings.setSessionId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHARE_TEXT")) {
            this.settings.setShareText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOPPING_CATEGORIES_FLAG")) {
            this.settings.setShoppingCategoriesFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_ACCOUNT_INFO")) {
            this.settings.setShowAccountInfo(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_LANGUAGE_FLAG")) {
            this.settings.setShowLanguageFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_LOGO_FLAG")) {
            this.settings.setShowLogoFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_POWERED_BY_FLAG")) {
            this.settings.setShowPoweredByFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_PRICE_BREAKS")) {
            this.settings.setShowPriceBreaks(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_QUANTITY_UNITS")) {
            this.settings.setShowQuantityUnits(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_SUPPLIER_LIST_FLAG")) {
            this.settings.setShowSupplierListFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SHOW_WELCOME")) {
            this.settings.setShowWelcome(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SIGN_UP_LABEL")) {
            this.settings.setSignUpLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SKU_LABEL")) {
            this.settings.setSkuLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SLIDE_MENU_FLAG")) {
            this.settings.setSlideMenuFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SPLASH_COLOR")) {
            this.settings.setSplashColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("STORE_LANGUAGE_FLAG")) {
            this.settings.setStoreLanguageFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("STYLING_FLAG")) {
            this.settings.setStylingFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUBSCRIPTION_FLAG")) {
            this.settings.setSubscriptionFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUBSCRIPTIONS_ENABLED")) {
            this.settings.setSubscriptionsEnabled(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUPPLIER_LIST_FLAG")) {
            this.settings.setSupplierListFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUPPLIER_LIST_LABEL")) {
            this.settings.setSupplierListLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUPPLIERS_TITLE")) {
            this.settings.setSuppliersTitle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUPPLIERS_YOU_MAY_KNOW_LABEL")) {
            this.settings.setSuppliersYouMayKnowLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TEMP_USER")) {
            this.settings.setTempUser(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TEXT_COLOR")) {
            this.settings.setTextColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TEXT_STYLE")) {
            this.settings.setTextStyle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("THEME_COLOR")) {
            this.settings.setThemeColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("UDEF_LABEL")) {
            this.settings.setUdefLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("UNIT_DROPDOWN_FLAG")) {
            this.settings.setUnitDropdownFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USE_CUSTOM_LABELS")) {
            this.settings.setUseCustomLabels(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USE_CUSTOM_MESSAGES")) {
            this.settings.setUseCustomMessages(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USE_PRODUCT_ATTRIBUTES")) {
            this.settings.setUseProductAttributes(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USE_PRODUCT_OPTIONS")) {
            this.settings.setUseProductOptions(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("YES_LABEL")) {
            this.settings.setYesLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("YOU_MAY_KNOW_TITLE")) {
            this.settings.setYouMayKnowTitle(this.textBuffer.toString());
        }
    }

    /**
     * Discards the previous text at every element start, so the buffer only ever holds text from
     * the element begun most recently. Containers therefore never see their children's text, which
     * works because endElement reads no container.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A Response start creates a new AppSettings here, so values from an earlier Response in
        // the same stream are discarded, and leaf tags outside Response have no object to write
        // into.
        if (localName.equalsIgnoreCase("Response")) {
            this.settings = new AppSettings();
        }
    }
}
