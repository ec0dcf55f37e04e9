package com.alnora;

/**
 * Central constants for the NeoBans mod.
 */
public final class NeoBansConstants {

    /** The mod id. */
    public static final String MODID = "neobans";

    /**
     * Holds constants only and is never instantiated.
     */
    private NeoBansConstants() {}
}
