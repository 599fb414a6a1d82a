/*
 * Builds a SASL client only when the requested properties fit what it offers: createSaslClient
 * checks the quality-of-protection and server-authentication properties and the callback handler,
 * returns null to decline, and otherwise calls the private constructor, which stores the arguments
 * and starts at stage 0.
 */
package com.melrodex.client;

import java.util.Map;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.apache.harmony.javax.security.sasl.SaslClient;

/**
 * SaslClient implementation
 */
public class SaslClientImpl implements SaslClient {

    private String protocol = "";

    private String serverName = "";

    private String realm = "";

    private String userName = "";

    private char[] password = null;

    private String nonce = "";

    private String clientNonce = "";

    private String digestUri = "";

    private Map props;

    private CallbackHandler callbackHandler;

    private int stage;

    private SaslClientImpl(String protocol, String serverName, String realm, Map props, CallbackHandler callbackHandler) {
        this.protocol = protocol;
        this.serverName = serverName;
        this.realm = realm;
        this.props = props;
        this.callbackHandler = callbackHandler;
        stage = 0;
    }

    public static SaslClient createSaslClient(String protocol, String serverName,
            String realm, Map props, CallbackHandler callbackHandler) {

        // props must be non-null because get is called on it directly; an absent key yields null,
        // which the checks below accept.
        String qop = (String) props.get("javax.security.sasl.qop");

        String strength = (String) props.get("javax.security.sasl.strength");
        String serverAuth = (String) props
                .get("javax.security.sasl.server.authentication");

        // An absent qop is accepted, while any other value such as "auth-int" declines with null.
        if (qop != null && !"auth".equals(qop)) {
            return null;
        }

        if (serverAuth != null && !"false".equals(serverAuth)) {
            return null;
        }

        if (callbackHandler == null) {
            return null;
        }

        return new SaslClientImpl(protocol, serverName, realm, props, callbackHandler);
    }
}
