/*
 * Stand-in: aSmack's Apache Harmony callback handler type, which SaslClientImpl takes. No registry
 * serves that library; nothing calls a member of it, so it declares none.
 */
package org.apache.harmony.javax.security.auth.callback;

public interface CallbackHandler {
}
