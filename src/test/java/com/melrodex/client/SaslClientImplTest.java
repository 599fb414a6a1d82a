/*
 * Checks which arguments SaslClientImpl.createSaslClient accepts. It returns a client for empty
 * properties or a qop of auth. It returns null for a qop of auth-conf, for required server
 * authentication, or when no callback handler is given.
 */
package com.melrodex.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SaslClientImplTest {

    private final CallbackHandler handler = new CallbackHandler() {
    };

    private static Map<String, String> props(String key, String value) {
        Map<String, String> props = new HashMap<String, String>();
        props.put(key, value);
        return props;
    }

    @Test
    public void aClientOnlyForAcceptablePropertiesAndAHandler() {
        assertNotNull(SaslClientImpl.createSaslClient("xmpp", "host", "realm", new HashMap<String, String>(), handler));
        assertNotNull(SaslClientImpl.createSaslClient("xmpp", "host", "realm", props("javax.security.sasl.qop", "auth"), handler));
        // Asking for auth-conf protection yields no client.
        assertNull(SaslClientImpl.createSaslClient("xmpp", "host", "realm", props("javax.security.sasl.qop", "auth-conf"), handler));
        // Requiring the server to authenticate as well yields no client.
        assertNull(SaslClientImpl.createSaslClient("xmpp", "host", "realm",
                props("javax.security.sasl.server.authentication", "true"), handler));
        // Without a handler nothing can supply credentials, so the result is null even for empty
        // properties.
        assertNull(SaslClientImpl.createSaslClient("xmpp", "host", "realm", new HashMap<String, String>(), null));
    }
}
