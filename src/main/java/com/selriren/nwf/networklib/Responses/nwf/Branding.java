/*
 * Holds a fixed set of branding values and on/off flags as plain mutable state, with one getter
 * and one setter per field and no other logic. Loosely typed values (Object), a few String values
 * and one Logo reference sit alongside a long run of primitive boolean flags. Nothing is computed,
 * validated or cross-checked, so each value comes back exactly as it was last set. Any call order
 * works, and an instance that was never filled in reports null for every reference field and false
 * for every flag.
 */
package com.selriren.nwf.networklib.Responses.nwf;

public class Branding {

    /**
     * Object-typed fields carry no type constraint, so the setters accept anything and the getters
     * give back the same reference; a reader must test with instanceof before casting, because a
     * wrong cast throws ClassCastException. Each stays null until its setter is called.
     */
    private Object appTitle;
    private Object brandingCode;
    private Object colorsCSS;
    private Object companyName;
    private Object customFleetSupportMessage;
    private Object customMediaPath;
    private Object customURL;
    private Object customerCareHours;
    private Object customerCareNumber;
    /**
     * Kept as raw text with no parsing or splitting here, so any structure inside the string is
     * for the caller to interpret; null until set.
     */
    private String driverReadOnlyFields;
    private Object emailDisclaimer;
    private Object emailFromDomain;
    private Object emailFromName;
    /**
     * The delimiter and the exportColumnPerGroup flag are independent fields: setting one never
     * sets or checks the other, so the delimiter can be null while the flag is true.
     */
    private String exportColumnPerGroupDelimiter;
    private Object footer;
    private Object header;
    /**
     * The only field with a dedicated type; it holds a shared reference rather than a copy, so
     * changes made to the Logo object after it is set are visible through this instance.
     */
    private Logo logo;
    private Object mapProvider;
    private Object propertyPrefix;
    /**
     * Stored as given, with no check that it is a well-formed URL; null and an empty string are
     * both accepted.
     */
    private String redirectUrl;
    private Object reportDisclaimer;
    private Object smsDisclaimer;
    private Object supportInfo;
    private Object technicalDocumentPrefixUrl;
    /**
     * The three read-only field settings are typed differently: driver and user as String, vehicle
     * as Object, so code handling all three cannot treat them alike without a cast or conversion.
     */
    private String userReadOnlyFields;
    private Object vehicleReadOnlyFields;
    /**
     * Every flag from here on is a primitive boolean that defaults to false, so an unset flag and
     * one explicitly set to false look the same; no getter can report "not provided".
     */
    private boolean chatSystemOff;
    private boolean accessNextGenPortal;
    private boolean allReportsScheduled;
    private boolean allowWeatherLayer;
    private boolean alwaysSSL;
    private boolean enableHardCornering;
    private boolean enableIncident;
    private boolean enableReportFromWarehouse;
    private boolean enableShowRouteLinesToggle;
    private boolean exportColumnPerGroup;
    private boolean fleetHasAssets;
    private boolean genericDocs;
    private boolean hasFuelCard;
    private boolean hasPNDs;
    /**
     * hideDashboards and showAnalyticsDashboard are stored separately and never reconciled, so
     * both may be true at once; any precedence between them has to be decided by the reader.
     */
    private boolean hideDashboards;
    /**
     * hideSupportLink, showCustomFleetSupport and showNwfCustomerCare are separate flags with no
     * rule tying them together, so any combination of values can be stored.
     */
    private boolean hideSupportLink;
    private boolean includeQuarterlyOption;
    private boolean multiGroupEnabled;
    private boolean nwfRoadside;
    private boolean showAnalyticsDashboard;
    private boolean showBackground;
    /**
     * showClientLogo and showLargeClientLogo are independent; nothing here makes them mutually
     * exclusive or requires a Logo to be set when either is true.
     */
    private boolean showClientLogo;
    private boolean showConfigServiceAlerts;
    private boolean showCustomFleetSupport;
    /**
     * The custom header and footer flags do not check the header and footer values; a flag can be
     * true while the matching value is null, and the reverse is also possible.
     */
    private boolean showCustomFooter;
    private boolean showCustomHeader;
    private boolean showDriverLogEditor;
    private boolean showDriverMgmnt;
    private boolean showEmailSecurity;
    private boolean showFullRightClickMenu;
    private boolean showGroupTree;
    private boolean showGroupsInVehicleTree;
    private boolean showHardBrakingHardAcceleration;
    private boolean showHelp;
    private boolean showLargeClientLogo;
    private boolean showLogout;
    private boolean showMyProfile;
    private boolean showNwfCustomerCare;
    private boolean showPoweredByNWF;
    private boolean showRecalls;
    private boolean showServiceAlerts;
    private boolean showServiceRecords;
    private boolean showSideNavigation;
    /**
     * showSimpleHeader and showCustomHeader can both be true, since neither setter looks at the
     * other field.
     */
    private boolean showSimpleHeader;
    private boolean showTopMenu;
    private boolean supportDanlawUnit;
    private boolean useSoftAssignmentByDefault;
    private boolean userPrefsReadOnly;
    private boolean usingOriginalClosestVehicleDrivingDirections;
    private boolean whiteLabelGE;

    /**
     * Each reference getter returns the stored value directly, with no default substituted, so
     * callers get null for anything never set.
     */
    public Object getAppTitle() {
        return appTitle;
    }

    public Object getBrandingCode() {
        return brandingCode;
    }

    public Object getColorsCSS() {
        return colorsCSS;
    }

    public Object getCompanyName() {
        return companyName;
    }

    public Object getCustomFleetSupportMessage() {
        return customFleetSupportMessage;
    }

    public Object getCustomMediaPath() {
        return customMediaPath;
    }

    public Object getCustomURL() {
        return customURL;
    }

    public Object getCustomerCareHours() {
        return customerCareHours;
    }

    public Object getCustomerCareNumber() {
        return customerCareNumber;
    }

    public String getDriverReadOnlyFields() {
        return driverReadOnlyFields;
    }

    public Object getEmailDisclaimer() {
        return emailDisclaimer;
    }

    public Object getEmailFromDomain() {
        return emailFromDomain;
    }

    public Object getEmailFromName() {
        return emailFromName;
    }

    public String getExportColumnPerGroupDelimiter() {
        return exportColumnPerGroupDelimiter;
    }

    public Object getFooter() {
        return footer;
    }

    public Object getHeader() {
        return header;
    }

    /**
     * Returns the held Logo reference itself, so mutating the returned object changes what this
     * instance holds.
     */
    public Logo getLogo() {
        return logo;
    }

    public Object getMapProvider() {
        return mapProvider;
    }

    public Object getPropertyPrefix() {
        return propertyPrefix;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public Object getReportDisclaimer() {
        return reportDisclaimer;
    }

    public Object getSmsDisclaimer() {
        return smsDisclaimer;
    }

    public Object getSupportInfo() {
        return supportInfo;
    }

    public Object getTechnicalDocumentPrefixUrl() {
        return technicalDocumentPrefixUrl;
    }

    public String getUserReadOnlyFields() {
        return userReadOnlyFields;
    }

    /**
     * Unlike the driver and user read-only getters, this one returns Object, so the result may
     * need a cast before use as text.
     */
    public Object getVehicleReadOnlyFields() {
        return vehicleReadOnlyFields;
    }

    /**
     * The boolean getters read the primitive fields, so they never return null; a flag that was
     * never set reads as false.
     */
    public boolean isAccessNextGenPortal() {
        return accessNextGenPortal;
    }

    public boolean isAllReportsScheduled() {
        return allReportsScheduled;
    }

    public boolean isAllowWeatherLayer() {
        return allowWeatherLayer;
    }

    public boolean isAlwaysSSL() {
        return alwaysSSL;
    }

    /**
     * Returns a Boolean boxed from the primitive field, so the result is never null; an instance
     * that was never set gives Boolean.FALSE.
     */
    public Boolean isChatSystemOff() {
        return chatSystemOff;
    }

    public boolean isEnableHardCornering() {
        return enableHardCornering;
    }

    public boolean isEnableIncident() {
        return enableIncident;
    }

    public boolean isEnableReportFromWarehouse() {
        return enableReportFromWarehouse;
    }

    public boolean isEnableShowRouteLinesToggle() {
        return enableShowRouteLinesToggle;
    }

    public boolean isExportColumnPerGroup() {
        return exportColumnPerGroup;
    }

    public boolean isFleetHasAssets() {
        return fleetHasAssets;
    }

    public boolean isGenericDocs() {
        return genericDocs;
    }

    public boolean isHasFuelCard() {
        return hasFuelCard;
    }

    public boolean isHasPNDs() {
        return hasPNDs;
    }

    public boolean isHideDashboards() {
        return hideDashboards;
    }

    public boolean isHideSupportLink() {
        return hideSupportLink;
    }

    public boolean isIncludeQuarterlyOption() {
        return includeQuarterlyOption;
    }

    public boolean isMultiGroupEnabled() {
        return multiGroupEnabled;
    }

    public boolean isNwfRoadside() {
        return nwfRoadside;
    }

    public boolean isShowAnalyticsDashboard() {
        return showAnalyticsDashboard;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public boolean isShowClientLogo() {
        return showClientLogo;
    }

    public boolean isShowConfigServiceAlerts() {
        return showConfigServiceAlerts;
    }

    public boolean isShowCustomFleetSupport() {
        return showCustomFleetSupport;
    }

    public boolean isShowCustomFooter() {
        return showCustomFooter;
    }

    public boolean isShowCustomHeader() {
        return showCustomHeader;
    }

    public boolean isShowDriverLogEditor() {
        return showDriverLogEditor;
    }

    public boolean isShowDriverMgmnt() {
        return showDriverMgmnt;
    }

    public boolean isShowEmailSecurity() {
        return showEmailSecurity;
    }

    public boolean isShowFullRightClickMenu() {
        return showFullRightClickMenu;
    }

    public boolean isShowGroupTree() {
        return showGroupTree;
    }

    public boolean isShowGroupsInVehicleTree() {
        return showGroupsInVehicleTree;
    }

    public boolean isShowHardBrakingHardAcceleration() {
        return showHardBrakingHardAcceleration;
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public boolean isShowLargeClientLogo() {
        return showLargeClientLogo;
    }

    public boolean isShowLogout() {
        return showLogout;
    }

    public boolean isShowMyProfile() {
        return showMyProfile;
    }

    public boolean isShowNwfCustomerCare() {
        return showNwfCustomerCare;
    }

    public boolean isShowPoweredByNWF() {
        return showPoweredByNWF;
    }

    public boolean isShowRecalls() {
        return showRecalls;
    }

    public boolean isShowServiceAlerts() {
        return showServiceAlerts;
    }

    public boolean isShowServiceRecords() {
        return showServiceRecords;
    }

    public boolean isShowSideNavigation() {
        return showSideNavigation;
    }

    public boolean isShowSimpleHeader() {
        return showSimpleHeader;
    }

    public boolean isShowTopMenu() {
        return showTopMenu;
    }

    public boolean isSupportDanlawUnit() {
        return supportDanlawUnit;
    }

    public boolean isUseSoftAssignmentByDefault() {
        return useSoftAssignmentByDefault;
    }

    public boolean isUserPrefsReadOnly() {
        return userPrefsReadOnly;
    }

    public boolean isUsingOriginalClosestVehicleDrivingDirections() {
        return usingOriginalClosestVehicleDrivingDirections;
    }

    public boolean isWhiteLabelGE() {
        return whiteLabelGE;
    }

    /**
     * Setters store the argument unchanged and touch no other field, so a flag and its related
     * value, such as showCustomFooter and footer, must each be set separately.
     */
    public void setAccessNextGenPortal(boolean accessNextGenPortal) {
        this.accessNextGenPortal = accessNextGenPortal;
    }

    public void setAllReportsScheduled(boolean allReportsScheduled) {
        this.allReportsScheduled = allReportsScheduled;
    }

    public void setAllowWeatherLayer(boolean allowWeatherLayer) {
        this.allowWeatherLayer = allowWeatherLayer;
    }

    public void setAlwaysSSL(boolean alwaysSSL) {
        this.alwaysSSL = alwaysSSL;
    }

    /**
     * Accepts any object, including a non-text value or null; the type is only checked later, at
     * the reader's cast.
     */
    public void setAppTitle(Object appTitle) {
        this.appTitle = appTitle;
    }

    public void setBrandingCode(Object brandingCode) {
        this.brandingCode = brandingCode;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException and the field keeps its previous value.
     */
    public void setChatSystemOff(Boolean chatSystemOff) {
        this.chatSystemOff = chatSystemOff;
    }

    public void setColorsCSS(Object colorsCSS) {
        this.colorsCSS = colorsCSS;
    }

    public void setCompanyName(Object companyName) {
        this.companyName = companyName;
    }

    public void setCustomFleetSupportMessage(Object customFleetSupportMessage) {
        this.customFleetSupportMessage = customFleetSupportMessage;
    }

    public void setCustomMediaPath(Object customMediaPath) {
        this.customMediaPath = customMediaPath;
    }

    public void setCustomURL(Object customURL) {
        this.customURL = customURL;
    }

    public void setCustomerCareHours(Object customerCareHours) {
        this.customerCareHours = customerCareHours;
    }

    public void setCustomerCareNumber(Object customerCareNumber) {
        this.customerCareNumber = customerCareNumber;
    }

    public void setDriverReadOnlyFields(String driverReadOnlyFields) {
        this.driverReadOnlyFields = driverReadOnlyFields;
    }

    public void setEmailDisclaimer(Object emailDisclaimer) {
        this.emailDisclaimer = emailDisclaimer;
    }

    public void setEmailFromDomain(Object emailFromDomain) {
        this.emailFromDomain = emailFromDomain;
    }

    public void setEmailFromName(Object emailFromName) {
        this.emailFromName = emailFromName;
    }

    public void setEnableHardCornering(boolean enableHardCornering) {
        this.enableHardCornering = enableHardCornering;
    }

    public void setEnableIncident(boolean enableIncident) {
        this.enableIncident = enableIncident;
    }

    public void setEnableReportFromWarehouse(boolean enableReportFromWarehouse) {
        this.enableReportFromWarehouse = enableReportFromWarehouse;
    }

    public void setEnableShowRouteLinesToggle(boolean enableShowRouteLinesToggle) {
        this.enableShowRouteLinesToggle = enableShowRouteLinesToggle;
    }

    /**
     * Sets only the flag; the delimiter stays whatever setExportColumnPerGroupDelimiter last
     * stored, or null.
     */
    public void setExportColumnPerGroup(boolean exportColumnPerGroup) {
        this.exportColumnPerGroup = exportColumnPerGroup;
    }

    public void setExportColumnPerGroupDelimiter(String exportColumnPerGroupDelimiter) {
        this.exportColumnPerGroupDelimiter = exportColumnPerGroupDelimiter;
    }

    public void setFleetHasAssets(boolean fleetHasAssets) {
        this.fleetHasAssets = fleetHasAssets;
    }

    public void setFooter(Object footer) {
        this.footer = footer;
    }

    public void setGenericDocs(boolean genericDocs) {
        this.genericDocs = genericDocs;
    }

    public void setHasFuelCard(boolean hasFuelCard) {
        this.hasFuelCard = hasFuelCard;
    }

    public void setHasPNDs(boolean hasPNDs) {
        this.hasPNDs = hasPNDs;
    }

    public void setHeader(Object header) {
        this.header = header;
    }

    public void setHideDashboards(boolean hideDashboards) {
        this.hideDashboards = hideDashboards;
    }

    public void setHideSupportLink(boolean hideSupportLink) {
        this.hideSupportLink = hideSupportLink;
    }

    public void setIncludeQuarterlyOption(boolean includeQuarterlyOption) {
        this.includeQuarterlyOption = includeQuarterlyOption;
    }

    /**
     * Stores the caller's Logo reference without copying it, so the caller and this instance share
     * one object from then on.
     */
    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setMapProvider(Object mapProvider) {
        this.mapProvider = mapProvider;
    }

    public void setMultiGroupEnabled(boolean multiGroupEnabled) {
        this.multiGroupEnabled = multiGroupEnabled;
    }

    public void setNwfRoadside(boolean nwfRoadside) {
        this.nwfRoadside = nwfRoadside;
    }

    public void setPropertyPrefix(Object propertyPrefix) {
        this.propertyPrefix = propertyPrefix;
    }

    /**
     * No validation or normalisation; the string is kept exactly as passed.
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReportDisclaimer(Object reportDisclaimer) {
        this.reportDisclaimer = reportDisclaimer;
    }

    public void setShowAnalyticsDashboard(boolean showAnalyticsDashboard) {
        this.showAnalyticsDashboard = showAnalyticsDashboard;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    public void setShowClientLogo(boolean showClientLogo) {
        this.showClientLogo = showClientLogo;
    }

    public void setShowConfigServiceAlerts(boolean showConfigServiceAlerts) {
        this.showConfigServiceAlerts = showConfigServiceAlerts;
    }

    public void setShowCustomFleetSupport(boolean showCustomFleetSupport) {
        this.showCustomFleetSupport = showCustomFleetSupport;
    }

    public void setShowCustomFooter(boolean showCustomFooter) {
        this.showCustomFooter = showCustomFooter;
    }

    public void setShowCustomHeader(boolean showCustomHeader) {
        this.showCustomHeader = showCustomHeader;
    }

    public void setShowDriverLogEditor(boolean showDriverLogEditor) {
        this.showDriverLogEditor = showDriverLogEditor;
    }

    public void setShowDriverMgmnt(boolean showDriverMgmnt) {
        this.showDriverMgmnt = showDriverMgmnt;
    }

    public void setShowEmailSecurity(boolean showEmailSecurity) {
        this.showEmailSecurity = showEmailSecurity;
    }

    public void setShowFullRightClickMenu(boolean showFullRightClickMenu) {
        this.showFullRightClickMenu = showFullRightClickMenu;
    }

    public void setShowGroupTree(boolean showGroupTree) {
        this.showGroupTree = showGroupTree;
    }

    public void setShowGroupsInVehicleTree(boolean showGroupsInVehicleTree) {
        this.showGroupsInVehicleTree = showGroupsInVehicleTree;
    }

    public void setShowHardBrakingHardAcceleration(boolean showHardBrakingHardAcceleration) {
        this.showHardBrakingHardAcceleration = showHardBrakingHardAcceleration;
    }

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }

    public void setShowLargeClientLogo(boolean showLargeClientLogo) {
        this.showLargeClientLogo = showLargeClientLogo;
    }

    public void setShowLogout(boolean showLogout) {
        this.showLogout = showLogout;
    }

    public void setShowMyProfile(boolean showMyProfile) {
        this.showMyProfile = showMyProfile;
    }

    public void setShowNwfCustomerCare(boolean showNwfCustomerCare) {
        this.showNwfCustomerCare = showNwfCustomerCare;
    }

    public void setShowPoweredByNWF(boolean showPoweredByNWF) {
        this.showPoweredByNWF = showPoweredByNWF;
    }

    public void setShowRecalls(boolean showRecalls) {
        this.showRecalls = showRecalls;
    }

    public void setShowServiceAlerts(boolean showServiceAlerts) {
        this.showServiceAlerts = showServiceAlerts;
    }

    public void setShowServiceRecords(boolean showServiceRecords) {
        this.showServiceRecords = showServiceRecords;
    }

    public void setShowSideNavigation(boolean showSideNavigation) {
        this.showSideNavigation = showSideNavigation;
    }

    public void setShowSimpleHeader(boolean showSimpleHeader) {
        this.showSimpleHeader = showSimpleHeader;
    }

    public void setShowTopMenu(boolean showTopMenu) {
        this.showTopMenu = showTopMenu;
    }

    public void setSmsDisclaimer(Object smsDisclaimer) {
        this.smsDisclaimer = smsDisclaimer;
    }

    public void setSupportDanlawUnit(boolean supportDanlawUnit) {
        this.supportDanlawUnit = supportDanlawUnit;
    }

    public void setSupportInfo(Object supportInfo) {
        this.supportInfo = supportInfo;
    }

    public void setTechnicalDocumentPrefixUrl(Object technicalDocumentPrefixUrl) {
        this.technicalDocumentPrefixUrl = technicalDocumentPrefixUrl;
    }

    public void setUseSoftAssignmentByDefault(boolean useSoftAssignmentByDefault) {
        this.useSoftAssignmentByDefault = useSoftAssignmentByDefault;
    }

    public void setUserPrefsReadOnly(boolean userPrefsReadOnly) {
        this.userPrefsReadOnly = userPrefsReadOnly;
    }

    public void setUserReadOnlyFields(String userReadOnlyFields) {
        this.userReadOnlyFields = userReadOnlyFields;
    }

    public void setUsingOriginalClosestVehicleDrivingDirections(boolean usingOriginalClosestVehicleDrivingDirections) {
        this.usingOriginalClosestVehicleDrivingDirections = usingOriginalClosestVehicleDrivingDirections;
    }

    /**
     * Accepts any Object, unlike the String setters for the driver and user read-only fields, so
     * callers can store a non-text value here.
     */
    public void setVehicleReadOnlyFields(Object vehicleReadOnlyFields) {
        this.vehicleReadOnlyFields = vehicleReadOnlyFields;
    }

    /**
     * Like every setter in this class, overwrites the previous value with no notification and no
     * effect on other fields.
     */
    public void setWhiteLabelGE(boolean whiteLabelGE) {
        this.whiteLabelGE = whiteLabelGE;
    }
}
