/*
 * Exposes a shared static array of four fixed integer values.
 */
package com.selnozo.skipbo;

public final class ResourceIds {
    public static final int[] resourceIds = {
            0x7f03005b,
            0x7f03005d,
            0x7f03005e,
            0x7f0302bc};
}
