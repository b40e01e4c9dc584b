/*
 * Holds a flat set of named text values (labels, colours, flags, intervals, session and user
 * identifiers) that are filled through setters and read back through getters. The class has no
 * constructor, logic or validation, so each field stays null until its setter runs, and each
 * setter simply replaces the stored reference. No accessor reads or writes any field but its own,
 * so fields that look related change independently. Because every value is a String, code that
 * needs a number, colour or yes/no reading must convert the text itself and handle null.
 */
package unnamed;

/**
 * The client settings the server sends at start-up (GetDefaultScheme).
 */
public class AppSettings {

    /**
     * Every field below is a private String with no initializer, so a new instance holds null in
     * each until the matching setter runs; null therefore means never set, while an empty string
     * is kept as a separate, set value.
     */
    private String accountHistoryFlag;
    private String allLabel;
    /**
     * allOption, allOptionText and allOptionValue are three independent fields; setting one leaves
     * the other two, and allLabel, unchanged.
     */
    private String allOption;
    private String allOptionText;
    private String allOptionValue;
    private String allowAddressEdit;
    private String allowOrders;
    private String attributesEnabled;
    /**
     * Colour fields such as this one hold text only; nothing here checks the format, so turning
     * the text into a colour, and handling null or malformed text, falls to the reading code.
     */
    private String backgroundColor;
    private String basketBadgeColor;
    private String basketCountColor;
    private String borderColor;
    /**
     * Flag fields are text rather than boolean, so any test on them is a string comparison;
     * writing it as CONSTANT.equals(flag) rather than flag.equals(CONSTANT) avoids a
     * NullPointerException when the field was never set.
     */
    private String brandFlag;
    private String brandLabel;
    private String browseProductsLabel;
    /**
     * browseUserId and userId further down are separate fields with separate setters; setting one
     * leaves the other as it was.
     */
    private String browseUserId;
    private String buttonColor;
    /**
     * category1Name, category2Name and category3Name are separate fields, not a list, so code that
     * walks the categories must call each accessor in turn.
     */
    private String category1Name;
    private String category2Name;
    private String category3Name;
    private String categoryBrowseFlag;
    private String categoryFilter;
    private String categoryLabel;
    private String childSkuOptionsFlag;
    private String clickCollectFlag;
    private String companySetupFlag;
    private String contactUsLabel;
    private String containerColor;
    private String countFilters;
    /**
     * customFieldsEnabled, customLabelFlag, customLabels, customLabelsEnabled and customLabelsFlag
     * are stored independently; writing customLabels changes neither enabling field, and
     * useCustomLabels further down is yet another separate field.
     */
    private String customFieldsEnabled;
    private String customLabelFlag;
    private String customLabels;
    private String customLabelsEnabled;
    private String customLabelsFlag;
    private String datePickerTitle;
    private String defaultColor;
    private String defaultLanguage;
    private String deliveryAddressFlag;
    private String deliveryCollectionFlag;
    private String emailHint;
    private String favouritesEnabled;
    private String fieldLabelFlag;
    private String filterCountEnabled;
    private String filtersLabel;
    private String forgotPasswordLabel;
    private String forgotPasswordMessage;
    private String forgotPasswordTitle;
    private String formBindingFlag;
    private String formFieldsEnabled;
    private String headerColor;
    private String hideContactUsFlag;
    private String hideHelpFlag;
    private String hideSignUpFlag;
    /**
     * hideStock, hideStockFlag and hideStockSearch are three separate fields; a setter for one
     * never touches the others, so code meant to treat them together must set or read all three.
     */
    private String hideStock;
    private String hideStockFlag;
    private String hideStockSearch;
    private String hideTermsFlag;
    private String highlightColor;
    private String iconColor;
    private String imageTitle;
    private String labelColor;
    private String labelsEnabled;
    private String labelsFlag;
    private String locationMandatory;
    private String loginBackgroundColor;
    /**
     * logoAspectRatio is held as text; turning it into a number with Float.parseFloat throws
     * NullPointerException when it was never set and NumberFormatException for non-numeric text.
     */
    private String logoAspectRatio;
    private String machineScanLabel;
    private String mediaLibraryFlag;
    private String mediaLibraryLabel;
    private String mediaLibraryTitle;
    private String messagesDisabledFlag;
    private String noLabel;
    /**
     * notifyInterval and refreshInterval are text with no unit stated in this class;
     * Integer.parseInt on either throws NumberFormatException both for null and for text that is
     * not a whole number.
     */
    private String notifyInterval;
    private String offerColor;
    private String offerFontStyle;
    private String offerText;
    private String offerTextColor;
    /**
     * offerTextSize is text too, so any numeric size has to be parsed by the reader, with the same
     * null and format cases as the interval fields.
     */
    private String offerTextSize;
    private String offersColor;
    private String offersLabel;
    private String offersTitle;
    private String openBasketAfterAdd;
    private String passwordHint;
    private String passwordLabel;
    private String poweredByLogoUrl;
    private String priceColor;
    private String priceDisplay;
    private String priceFontStyle;
    private String priceStyle;
    private String priceTextColor;
    private String primaryColor;
    private String promoFontStyle;
    private String promoValueColor;
    private String quotesFlag;
    private String rangeFlag;
    private String rangeLabel;
    private String refreshInterval;
    private String rememberMeLabel;
    private String saveQuoteEnabled;
    private String scanColor;
    private String searchPlaceholder;
    private String selectedCategory;
    /**
     * serverDate is kept exactly as passed to its setter; no date parsing or time zone handling
     * happens in this class.
     */
    private String serverDate;
    private String serverLabelsFlag;
    /**
     * sessionId, like userId and tempUser, is plain text held on this instance; a later
     * setSessionId call replaces the value that every holder of this same instance reads next.
     */
    private String sessionId;
    private String shareText;
    private String shoppingCategoriesFlag;
    private String showAccountInfo;
    private String showLanguageFlag;
    private String showLogoFlag;
    private String showPoweredByFlag;
    private String showPriceBreaks;
    private String showQuantityUnits;
    private String showSupplierListFlag;
    private String showWelcome;
    private String signUpLabel;
    private String skuLabel;
    private String slideMenuFlag;
    private String splashColor;
    private String statusText;
    private String storeLanguageFlag;
    private String stylingFlag;
    private String subscriptionFlag;
    private String subscriptionsEnabled;
    private String supplierListFlag;
    private String supplierListLabel;
    private String suppliersTitle;
    private String suppliersYouMayKnowLabel;
    private String tempUser;
    private String textColor;
    private String textStyle;
    private String themeColor;
    private String udefLabel;
    private String unitDropdownFlag;
    private String useCustomLabels;
    private String useCustomMessages;
    private String useProductAttributes;
    private String useProductOptions;
    private String userId;
    private String yesLabel;
    private String youMayKnowTitle;

    /**
     * Getters return the stored reference directly, so each returns null until its setter has run;
     * no getter supplies a fallback value.
     */
    public String getAccountHistoryFlag() {
        return accountHistoryFlag;
    }

    /**
     * Setters store the argument as given, with no trimming, null check or format check; passing
     * null returns a value to the unset state, and a second call simply overwrites the first.
     * Fields are neither volatile nor guarded by a lock, so a value set on one thread is only
     * guaranteed visible on another through outside synchronization.
     */
    public void setAccountHistoryFlag(String accountHistoryFlag) {
        this.accountHistoryFlag = accountHistoryFlag;
    }

    public String getAllLabel() {
        return allLabel;
    }

    public void setAllLabel(String allLabel) {
        this.allLabel = allLabel;
    }

    public String getAllOption() {
        return allOption;
    }

    public void setAllOption(String allOption) {
        this.allOption = allOption;
    }

    public String getAllOptionText() {
        return allOptionText;
    }

    public void setAllOptionText(String allOptionText) {
        this.allOptionText = allOptionText;
    }

    public String getAllOptionValue() {
        return allOptionValue;
    }

    public void setAllOptionValue(String allOptionValue) {
        this.allOptionValue = allOptionValue;
    }

    public String getAllowAddressEdit() {
        return allowAddressEdit;
    }

    public void setAllowAddressEdit(String allowAddressEdit) {
        this.allowAddressEdit = allowAddressEdit;
    }

    public String getAllowOrders() {
        return allowOrders;
    }

    public void setAllowOrders(String allowOrders) {
        this.allowOrders = allowOrders;
    }

    public String getAttributesEnabled() {
        return attributesEnabled;
    }

    public void setAttributesEnabled(String attributesEnabled) {
        this.attributesEnabled = attributesEnabled;
    }

    /**
     * Returns the colour text as stored; loginBackgroundColor and splashColor are kept apart from
     * this one, and none of them falls back to another when null.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBasketBadgeColor() {
        return basketBadgeColor;
    }

    public void setBasketBadgeColor(String basketBadgeColor) {
        this.basketBadgeColor = basketBadgeColor;
    }

    public String getBasketCountColor() {
        return basketCountColor;
    }

    public void setBasketCountColor(String basketCountColor) {
        this.basketCountColor = basketCountColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBrandFlag() {
        return brandFlag;
    }

    public void setBrandFlag(String brandFlag) {
        this.brandFlag = brandFlag;
    }

    public String getBrandLabel() {
        return brandLabel;
    }

    public void setBrandLabel(String brandLabel) {
        this.brandLabel = brandLabel;
    }

    public String getBrowseProductsLabel() {
        return browseProductsLabel;
    }

    public void setBrowseProductsLabel(String browseProductsLabel) {
        this.browseProductsLabel = browseProductsLabel;
    }

    public String getBrowseUserId() {
        return browseUserId;
    }

    public void setBrowseUserId(String browseUserId) {
        this.browseUserId = browseUserId;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getCategory1Name() {
        return category1Name;
    }

    public void setCategory1Name(String category1Name) {
        this.category1Name = category1Name;
    }

    public String getCategory2Name() {
        return category2Name;
    }

    public void setCategory2Name(String category2Name) {
        this.category2Name = category2Name;
    }

    public String getCategory3Name() {
        return category3Name;
    }

    public void setCategory3Name(String category3Name) {
        this.category3Name = category3Name;
    }

    public String getCategoryBrowseFlag() {
        return categoryBrowseFlag;
    }

    public void setCategoryBrowseFlag(String categoryBrowseFlag) {
        this.categoryBrowseFlag = categoryBrowseFlag;
    }

    public String getCategoryFilter() {
        return categoryFilter;
    }

    public void setCategoryFilter(String categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public String getChildSkuOptionsFlag() {
        return childSkuOptionsFlag;
    }

    public void setChildSkuOptionsFlag(String childSkuOptionsFlag) {
        this.childSkuOptionsFlag = childSkuOptionsFlag;
    }

    public String getClickCollectFlag() {
        return clickCollectFlag;
    }

    public void setClickCollectFlag(String clickCollectFlag) {
        this.clickCollectFlag = clickCollectFlag;
    }

    public String getCompanySetupFlag() {
        return companySetupFlag;
    }

    public void setCompanySetupFlag(String companySetupFlag) {
        this.companySetupFlag = companySetupFlag;
    }

    public String getContactUsLabel() {
        return contactUsLabel;
    }

    public void setContactUsLabel(String contactUsLabel) {
        this.contactUsLabel = contactUsLabel;
    }

    public String getContainerColor() {
        return containerColor;
    }

    public void setContainerColor(String containerColor) {
        this.containerColor = containerColor;
    }

    /**
     * countFilters and filterCountEnabled are separate fields; this getter returns only
     * countFilters, whatever the other holds.
     */
    public String getCountFilters() {
        return countFilters;
    }

    public void setCountFilters(String countFilters) {
        this.countFilters = countFilters;
    }

    public String getCustomFieldsEnabled() {
        return customFieldsEnabled;
    }

    public void setCustomFieldsEnabled(String customFieldsEnabled) {
        this.customFieldsEnabled = customFieldsEnabled;
    }

    public String getCustomLabelFlag() {
        return customLabelFlag;
    }

    public void setCustomLabelFlag(String customLabelFlag) {
        this.customLabelFlag = customLabelFlag;
    }

    public String getCustomLabels() {
        return customLabels;
    }

    public void setCustomLabels(String customLabels) {
        this.customLabels = customLabels;
    }

    public String getCustomLabelsEnabled() {
        return customLabelsEnabled;
    }

    public void setCustomLabelsEnabled(String customLabelsEnabled) {
        this.customLabelsEnabled = customLabelsEnabled;
    }

    public String getCustomLabelsFlag() {
        return customLabelsFlag;
    }

    public void setCustomLabelsFlag(String customLabelsFlag) {
        this.customLabelsFlag = customLabelsFlag;
    }

    public String getDatePickerTitle() {
        return datePickerTitle;
    }

    public void setDatePickerTitle(String datePickerTitle) {
        this.datePickerTitle = datePickerTitle;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * Returns null when unset, so a caller that needs a language must supply its own default in
     * that case.
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public String getDeliveryAddressFlag() {
        return deliveryAddressFlag;
    }

    public void setDeliveryAddressFlag(String deliveryAddressFlag) {
        this.deliveryAddressFlag = deliveryAddressFlag;
    }

    public String getDeliveryCollectionFlag() {
        return deliveryCollectionFlag;
    }

    public void setDeliveryCollectionFlag(String deliveryCollectionFlag) {
        this.deliveryCollectionFlag = deliveryCollectionFlag;
    }

    public String getEmailHint() {
        return emailHint;
    }

    public void setEmailHint(String emailHint) {
        this.emailHint = emailHint;
    }

    public String getFavouritesEnabled() {
        return favouritesEnabled;
    }

    public void setFavouritesEnabled(String favouritesEnabled) {
        this.favouritesEnabled = favouritesEnabled;
    }

    public String getFieldLabelFlag() {
        return fieldLabelFlag;
    }

    public void setFieldLabelFlag(String fieldLabelFlag) {
        this.fieldLabelFlag = fieldLabelFlag;
    }

    public String getFilterCountEnabled() {
        return filterCountEnabled;
    }

    public void setFilterCountEnabled(String filterCountEnabled) {
        this.filterCountEnabled = filterCountEnabled;
    }

    public String getFiltersLabel() {
        return filtersLabel;
    }

    public void setFiltersLabel(String filtersLabel) {
        this.filtersLabel = filtersLabel;
    }

    public String getForgotPasswordLabel() {
        return forgotPasswordLabel;
    }

    public void setForgotPasswordLabel(String forgotPasswordLabel) {
        this.forgotPasswordLabel = forgotPasswordLabel;
    }

    public String getForgotPasswordMessage() {
        return forgotPasswordMessage;
    }

    public void setForgotPasswordMessage(String forgotPasswordMessage) {
        this.forgotPasswordMessage = forgotPasswordMessage;
    }

    public String getForgotPasswordTitle() {
        return forgotPasswordTitle;
    }

    public void setForgotPasswordTitle(String forgotPasswordTitle) {
        this.forgotPasswordTitle = forgotPasswordTitle;
    }

    public String getFormBindingFlag() {
        return formBindingFlag;
    }

    public void setFormBindingFlag(String formBindingFlag) {
        this.formBindingFlag = formBindingFlag;
    }

    public String getFormFieldsEnabled() {
        return formFieldsEnabled;
    }

    public void setFormFieldsEnabled(String formFieldsEnabled) {
        this.formFieldsEnabled = formFieldsEnabled;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public String getHideContactUsFlag() {
        return hideContactUsFlag;
    }

    public void setHideContactUsFlag(String hideContactUsFlag) {
        this.hideContactUsFlag = hideContactUsFlag;
    }

    public String getHideHelpFlag() {
        return hideHelpFlag;
    }

    public void setHideHelpFlag(String hideHelpFlag) {
        this.hideHelpFlag = hideHelpFlag;
    }

    public String getHideSignUpFlag() {
        return hideSignUpFlag;
    }

    public void setHideSignUpFlag(String hideSignUpFlag) {
        this.hideSignUpFlag = hideSignUpFlag;
    }

    /**
     * Reads only hideStock; hideStockFlag and hideStockSearch have their own getters just below,
     * and none of the three is derived from another.
     */
    public String getHideStock() {
        return hideStock;
    }

    public void setHideStock(String hideStock) {
        this.hideStock = hideStock;
    }

    public String getHideStockFlag() {
        return hideStockFlag;
    }

    public void setHideStockFlag(String hideStockFlag) {
        this.hideStockFlag = hideStockFlag;
    }

    public String getHideStockSearch() {
        return hideStockSearch;
    }

    public void setHideStockSearch(String hideStockSearch) {
        this.hideStockSearch = hideStockSearch;
    }

    public String getHideTermsFlag() {
        return hideTermsFlag;
    }

    public void setHideTermsFlag(String hideTermsFlag) {
        this.hideTermsFlag = hideTermsFlag;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    /**
     * labelsEnabled and labelsFlag are two stored values; this getter returns labelsEnabled alone.
     */
    public String getLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(String labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    public String getLabelsFlag() {
        return labelsFlag;
    }

    public void setLabelsFlag(String labelsFlag) {
        this.labelsFlag = labelsFlag;
    }

    public String getLocationMandatory() {
        return locationMandatory;
    }

    public void setLocationMandatory(String locationMandatory) {
        this.locationMandatory = locationMandatory;
    }

    public String getLoginBackgroundColor() {
        return loginBackgroundColor;
    }

    public void setLoginBackgroundColor(String loginBackgroundColor) {
        this.loginBackgroundColor = loginBackgroundColor;
    }

    /**
     * Returns raw text: a stored "1.5" reaches the caller as that string, and the caller must
     * parse it to get the float 1.5.
     */
    public String getLogoAspectRatio() {
        return logoAspectRatio;
    }

    public void setLogoAspectRatio(String logoAspectRatio) {
        this.logoAspectRatio = logoAspectRatio;
    }

    public String getMachineScanLabel() {
        return machineScanLabel;
    }

    public void setMachineScanLabel(String machineScanLabel) {
        this.machineScanLabel = machineScanLabel;
    }

    public String getMediaLibraryFlag() {
        return mediaLibraryFlag;
    }

    public void setMediaLibraryFlag(String mediaLibraryFlag) {
        this.mediaLibraryFlag = mediaLibraryFlag;
    }

    public String getMediaLibraryLabel() {
        return mediaLibraryLabel;
    }

    public void setMediaLibraryLabel(String mediaLibraryLabel) {
        this.mediaLibraryLabel = mediaLibraryLabel;
    }

    public String getMediaLibraryTitle() {
        return mediaLibraryTitle;
    }

    public void setMediaLibraryTitle(String mediaLibraryTitle) {
        this.mediaLibraryTitle = mediaLibraryTitle;
    }

    /**
     * The stored text is returned unchanged; nothing in this class inverts or combines it with the
     * fields whose names speak of enabling or showing.
     */
    public String getMessagesDisabledFlag() {
        return messagesDisabledFlag;
    }

    public void setMessagesDisabledFlag(String messagesDisabledFlag) {
        this.messagesDisabledFlag = messagesDisabledFlag;
    }

    public String getNoLabel() {
        return noLabel;
    }

    public void setNoLabel(String noLabel) {
        this.noLabel = noLabel;
    }

    /**
     * Worked case: after setNotifyInterval("30") this returns "30" and Integer.parseInt gives 30;
     * after setNotifyInterval(" 30") it returns " 30" untrimmed, and Integer.parseInt throws
     * NumberFormatException because of the leading space.
     */
    public String getNotifyInterval() {
        return notifyInterval;
    }

    public void setNotifyInterval(String notifyInterval) {
        this.notifyInterval = notifyInterval;
    }

    public String getOfferColor() {
        return offerColor;
    }

    public void setOfferColor(String offerColor) {
        this.offerColor = offerColor;
    }

    public String getOfferFontStyle() {
        return offerFontStyle;
    }

    public void setOfferFontStyle(String offerFontStyle) {
        this.offerFontStyle = offerFontStyle;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getOfferTextColor() {
        return offerTextColor;
    }

    public void setOfferTextColor(String offerTextColor) {
        this.offerTextColor = offerTextColor;
    }

    public String getOfferTextSize() {
        return offerTextSize;
    }

    public void setOfferTextSize(String offerTextSize) {
        this.offerTextSize = offerTextSize;
    }

    public String getOffersColor() {
        return offersColor;
    }

    public void setOffersColor(String offersColor) {
        this.offersColor = offersColor;
    }

    public String getOffersLabel() {
        return offersLabel;
    }

    public void setOffersLabel(String offersLabel) {
        this.offersLabel = offersLabel;
    }

    public String getOffersTitle() {
        return offersTitle;
    }

    public void setOffersTitle(String offersTitle) {
        this.offersTitle = offersTitle;
    }

    public String getOpenBasketAfterAdd() {
        return openBasketAfterAdd;
    }

    public void setOpenBasketAfterAdd(String openBasketAfterAdd) {
        this.openBasketAfterAdd = openBasketAfterAdd;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public void setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
    }

    public void setPasswordLabel(String passwordLabel) {
        this.passwordLabel = passwordLabel;
    }

    public String getPoweredByLogoUrl() {
        return poweredByLogoUrl;
    }

    public void setPoweredByLogoUrl(String poweredByLogoUrl) {
        this.poweredByLogoUrl = poweredByLogoUrl;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public String getPriceDisplay() {
        return priceDisplay;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public String getPriceFontStyle() {
        return priceFontStyle;
    }

    public void setPriceFontStyle(String priceFontStyle) {
        this.priceFontStyle = priceFontStyle;
    }

    public String getPriceStyle() {
        return priceStyle;
    }

    public void setPriceStyle(String priceStyle) {
        this.priceStyle = priceStyle;
    }

    public String getPriceTextColor() {
        return priceTextColor;
    }

    public void setPriceTextColor(String priceTextColor) {
        this.priceTextColor = priceTextColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getPromoFontStyle() {
        return promoFontStyle;
    }

    public void setPromoFontStyle(String promoFontStyle) {
        this.promoFontStyle = promoFontStyle;
    }

    public String getPromoValueColor() {
        return promoValueColor;
    }

    public void setPromoValueColor(String promoValueColor) {
        this.promoValueColor = promoValueColor;
    }

    public String getQuotesFlag() {
        return quotesFlag;
    }

    public void setQuotesFlag(String quotesFlag) {
        this.quotesFlag = quotesFlag;
    }

    public String getRangeFlag() {
        return rangeFlag;
    }

    public void setRangeFlag(String rangeFlag) {
        this.rangeFlag = rangeFlag;
    }

    public String getRangeLabel() {
        return rangeLabel;
    }

    public void setRangeLabel(String rangeLabel) {
        this.rangeLabel = rangeLabel;
    }

    /**
     * Same conversion cases as getNotifyInterval; the two intervals are stored apart, so changing
     * one never changes the other.
     */
    public String getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public String getRememberMeLabel() {
        return rememberMeLabel;
    }

    public void setRememberMeLabel(String rememberMeLabel) {
        this.rememberMeLabel = rememberMeLabel;
    }

    public String getSaveQuoteEnabled() {
        return saveQuoteEnabled;
    }

    public void setSaveQuoteEnabled(String saveQuoteEnabled) {
        this.saveQuoteEnabled = saveQuoteEnabled;
    }

    public String getScanColor() {
        return scanColor;
    }

    public void setScanColor(String scanColor) {
        this.scanColor = scanColor;
    }

    public void setSearchPlaceholder(String searchPlaceholder) {
        this.searchPlaceholder = searchPlaceholder;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * Returns the text exactly as last set; comparing two such values with equals compares
     * characters, not moments in time.
     */
    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getServerLabelsFlag() {
        return serverLabelsFlag;
    }

    public void setServerLabelsFlag(String serverLabelsFlag) {
        this.serverLabelsFlag = serverLabelsFlag;
    }

    /**
     * Returns null both before any setSessionId call and after setSessionId(null), so a caller
     * cannot tell those two states apart.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShoppingCategoriesFlag() {
        return shoppingCategoriesFlag;
    }

    public void setShoppingCategoriesFlag(String shoppingCategoriesFlag) {
        this.shoppingCategoriesFlag = shoppingCategoriesFlag;
    }

    public String getShowAccountInfo() {
        return showAccountInfo;
    }

    public void setShowAccountInfo(String showAccountInfo) {
        this.showAccountInfo = showAccountInfo;
    }

    public String getShowLanguageFlag() {
        return showLanguageFlag;
    }

    public void setShowLanguageFlag(String showLanguageFlag) {
        this.showLanguageFlag = showLanguageFlag;
    }

    public String getShowLogoFlag() {
        return showLogoFlag;
    }

    public void setShowLogoFlag(String showLogoFlag) {
        this.showLogoFlag = showLogoFlag;
    }

    public String getShowPoweredByFlag() {
        return showPoweredByFlag;
    }

    public void setShowPoweredByFlag(String showPoweredByFlag) {
        this.showPoweredByFlag = showPoweredByFlag;
    }

    public String getShowPriceBreaks() {
        return showPriceBreaks;
    }

    public void setShowPriceBreaks(String showPriceBreaks) {
        this.showPriceBreaks = showPriceBreaks;
    }

    public String getShowQuantityUnits() {
        return showQuantityUnits;
    }

    public void setShowQuantityUnits(String showQuantityUnits) {
        this.showQuantityUnits = showQuantityUnits;
    }

    /**
     * showSupplierListFlag and supplierListFlag are kept apart; this getter returns
     * showSupplierListFlag alone.
     */
    public String getShowSupplierListFlag() {
        return showSupplierListFlag;
    }

    public void setShowSupplierListFlag(String showSupplierListFlag) {
        this.showSupplierListFlag = showSupplierListFlag;
    }

    public String getShowWelcome() {
        return showWelcome;
    }

    public void setShowWelcome(String showWelcome) {
        this.showWelcome = showWelcome;
    }

    public String getSignUpLabel() {
        return signUpLabel;
    }

    public void setSignUpLabel(String signUpLabel) {
        this.signUpLabel = signUpLabel;
    }

    public String getSkuLabel() {
        return skuLabel;
    }

    public void setSkuLabel(String skuLabel) {
        this.skuLabel = skuLabel;
    }

    public String getSlideMenuFlag() {
        return slideMenuFlag;
    }

    public void setSlideMenuFlag(String slideMenuFlag) {
        this.slideMenuFlag = slideMenuFlag;
    }

    public String getSplashColor() {
        return splashColor;
    }

    public void setSplashColor(String splashColor) {
        this.splashColor = splashColor;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getStoreLanguageFlag() {
        return storeLanguageFlag;
    }

    public void setStoreLanguageFlag(String storeLanguageFlag) {
        this.storeLanguageFlag = storeLanguageFlag;
    }

    /**
     * Text, not boolean: a stored "true" and a stored "TRUE" are different strings, so equals and
     * equalsIgnoreCase give different answers for them.
     */
    public String getStylingFlag() {
        return stylingFlag;
    }

    public void setStylingFlag(String stylingFlag) {
        this.stylingFlag = stylingFlag;
    }

    public String getSubscriptionFlag() {
        return subscriptionFlag;
    }

    public void setSubscriptionFlag(String subscriptionFlag) {
        this.subscriptionFlag = subscriptionFlag;
    }

    /**
     * subscriptionsEnabled and subscriptionFlag are two fields; this returns the former only,
     * whatever the other holds.
     */
    public String getSubscriptionsEnabled() {
        return subscriptionsEnabled;
    }

    public void setSubscriptionsEnabled(String subscriptionsEnabled) {
        this.subscriptionsEnabled = subscriptionsEnabled;
    }

    public String getSupplierListFlag() {
        return supplierListFlag;
    }

    public void setSupplierListFlag(String supplierListFlag) {
        this.supplierListFlag = supplierListFlag;
    }

    public String getSupplierListLabel() {
        return supplierListLabel;
    }

    public void setSupplierListLabel(String supplierListLabel) {
        this.supplierListLabel = supplierListLabel;
    }

    public String getSuppliersTitle() {
        return suppliersTitle;
    }

    public void setSuppliersTitle(String suppliersTitle) {
        this.suppliersTitle = suppliersTitle;
    }

    public String getSuppliersYouMayKnowLabel() {
        return suppliersYouMayKnowLabel;
    }

    public void setSuppliersYouMayKnowLabel(String suppliersYouMayKnowLabel) {
        this.suppliersYouMayKnowLabel = suppliersYouMayKnowLabel;
    }

    public String getTempUser() {
        return tempUser;
    }

    public void setTempUser(String tempUser) {
        this.tempUser = tempUser;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getUdefLabel() {
        return udefLabel;
    }

    public void setUdefLabel(String udefLabel) {
        this.udefLabel = udefLabel;
    }

    public String getUnitDropdownFlag() {
        return unitDropdownFlag;
    }

    public void setUnitDropdownFlag(String unitDropdownFlag) {
        this.unitDropdownFlag = unitDropdownFlag;
    }

    /**
     * Reads only useCustomLabels; customLabels, customLabelsEnabled, customLabelsFlag and
     * customLabelFlag each keep their own values and are returned by their own getters above.
     */
    public String getUseCustomLabels() {
        return useCustomLabels;
    }

    public void setUseCustomLabels(String useCustomLabels) {
        this.useCustomLabels = useCustomLabels;
    }

    public String getUseCustomMessages() {
        return useCustomMessages;
    }

    public void setUseCustomMessages(String useCustomMessages) {
        this.useCustomMessages = useCustomMessages;
    }

    /**
     * useProductAttributes and attributesEnabled are stored separately; this getter reads only
     * useProductAttributes.
     */
    public String getUseProductAttributes() {
        return useProductAttributes;
    }

    public void setUseProductAttributes(String useProductAttributes) {
        this.useProductAttributes = useProductAttributes;
    }

    public String getUseProductOptions() {
        return useProductOptions;
    }

    public void setUseProductOptions(String useProductOptions) {
        this.useProductOptions = useProductOptions;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getYesLabel() {
        return yesLabel;
    }

    public void setYesLabel(String yesLabel) {
        this.yesLabel = yesLabel;
    }

    public String getYouMayKnowTitle() {
        return youMayKnowTitle;
    }

    /**
     * suppliersYouMayKnowLabel is a separate field, so setting this title leaves that label
     * unchanged.
     */
    public void setYouMayKnowTitle(String youMayKnowTitle) {
        this.youMayKnowTitle = youMayKnowTitle;
    }
}
