/*
 * String constants for ID token payload values: one issuer value and three amr values. The private
 * constructor keeps the class from being instantiated.
 */
package jp.co.prilelor.ridsso.internal.oidc;

public class OIDCIdTokenProperties {

    public static final String PAYLOAD_ISSUER_SELF = "https://self-issued.me";

    public static final String PAYLOAD_AMR_VALUES_SCREENLOCK = "urn:recruit:amr:screenlock";
    public static final String PAYLOAD_AMR_VALUES_BIOMETRIC  = "urn:recruit:amr:biometric";
    public static final String PAYLOAD_AMR_VALUES_TOUCHID  = "urn:recruit:amr:touchid";

    private OIDCIdTokenProperties(){}
}
