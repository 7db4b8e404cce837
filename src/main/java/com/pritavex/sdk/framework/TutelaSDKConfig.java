package com.pritavex.sdk.framework;

/**
 * The SDK Configuration class. This allows Tutela SDK to receive an immutable
 * configuration.
 * <p>
 * Currently, the only configuration item is the referrer.
 * <p>
 * The below code sample shows how to uses the config builder to set the
 * configuration for the SDK:
 * <p>
 *
 * <pre>
 * TutelaSDKConfig config = TutelaSDKConfig.builder().build();
 * </pre>
 */
public class TutelaSDKConfig {

	/**
	 * Set once by the builder and never changed, which keeps the configuration immutable.
	 */
	private final String referrer;

    private static final String DEFAULT_REFERRER = "thecrowd";

    /**
     * Allow the user to get a builder.
     *
     * @return The Builder object.
     */
    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    /**
     * Creates a configuration with the given referrer.
     */
    private TutelaSDKConfig(final String referrer) {
        this.referrer = referrer;
    }

    /**
     * Returns the referrer value.
     *
     * @return the value of the referral code
     */
    public String getReferrer() {
        return this.referrer;
    }

    /**
     * The ConfigBuilder to setup all fields required for the configuration.
     */
    public static class ConfigBuilder {

        /**
         * Stays "thecrowd" unless referrer() is called. Passing null is stored as is and carried
         * into the config.
         */
        private String nestedReferrer = DEFAULT_REFERRER;

        /**
         * Sets the code that identifies the source of the referral.
         * @param referrer The referral code
         * @return the Builder object.
         */
        public ConfigBuilder referrer(final String referrer) {
            this.nestedReferrer = referrer;

            // Returns the same builder so calls can be chained.
            return this;
        }

        /**
         * Builds a TutelaSDKConfig object.
         *
         * @return the new TutelaSDKConfig object.
         */
        public TutelaSDKConfig build() {
            // Each call creates a new config, so later builder changes do not alter configs
            // already built.
            return new TutelaSDKConfig(this.nestedReferrer);
        }
    }
}
