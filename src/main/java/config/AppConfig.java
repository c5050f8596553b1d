package config;

import app.api.ApiUrls;

/**
 * Web pages of the fleet portal that the app opens in the browser.
 */
public class AppConfig {

    /**
     * This always uses the PROD base and is fixed once, when the class loads.
     */
    public static final String forgotPasswordUrl = ApiUrls.ApiEnvironment.PROD + "/forgot-username";
}
