/*
 * Stand-in: the SASL client type that SaslClientImpl implements and returns. The library that
 * names it so is not served by any registry; nothing calls a member of it, so it declares none.
 */
package org.apache.a.a.a.b;

public interface b {
}
