/*
 * Stand-in: aSmack's Apache Harmony SASL client type, which SaslClientImpl implements and returns.
 * No registry serves that library; nothing calls a member of it, so it declares none.
 */
package org.apache.harmony.javax.security.sasl;

public interface SaslClient {
}
