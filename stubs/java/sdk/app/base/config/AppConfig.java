package java.sdk.app.base.config;

/**
 * Stands in for the Slardar (APM) SDK's app configuration, which SlardarModuleInitManager.init
 * takes. Its only caller reads nothing from it.
 */
public class AppConfig {
}
