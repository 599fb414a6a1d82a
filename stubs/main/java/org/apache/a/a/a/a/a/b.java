/*
 * Stand-in: the SASL callback handler type that SaslClientImpl takes. The library that names it
 * so is not served by any registry; nothing calls a member of it, so it declares none.
 */
package org.apache.a.a.a.a.a;

public interface b {
}
