package com.melrodex.client;

import java.util.Map;

import org.apache.a.a.a.b.b;

/**
 * SaslClient implementation
 */
public class SaslClientImpl implements b {

    private String protocol = "";

    private String serverName = "";

    private String realm = "";

    private String userName = "";

    private char[] password = null;

    private String nonce = "";

    private String clientNonce = "";

    private String digestUri = "";

    private Map props;

    private org.apache.a.a.a.a.a.b callbackHandler;

    private int stage;

    /**
     * Private so that instances come only from createSaslClient, after the properties have been
     * checked. stage starts at 0.
     */
    private SaslClientImpl(String protocol, String serverName, String realm, Map props, org.apache.a.a.a.a.a.b callbackHandler) {
        this.protocol = protocol;
        this.serverName = serverName;
        this.realm = realm;
        this.props = props;
        this.callbackHandler = callbackHandler;
        stage = 0;
    }

    /**
     * Returns null rather than a client when the properties can't be met: a qop other than "auth",
     * server authentication other than "false", or no callback handler. A missing property is
     * accepted. props itself must be non-null.
     */
    public static b createSaslClient(String protocol, String serverName,
            String realm, Map props, org.apache.a.a.a.a.a.b callbackHandler) {

        String qop = (String) props.get("javax.security.sasl.qop");

        String strength = (String) props.get("javax.security.sasl.strength");
        String serverAuth = (String) props
                .get("javax.security.sasl.server.authentication");

        if (qop != null && !"auth".equals(qop)) {
            return null;
        }

        if (serverAuth != null && !"false".equals(serverAuth)) {
            return null;
        }

        if (callbackHandler == null) {
            return null;
        }

        b client = new SaslClientImpl(protocol, serverName, realm, props, callbackHandler);
        return client;
    }
}
