/*
 * Lists the punishment kinds, each with a display label and a flag saying whether it blocks login;
 * the flag is true for exactly the four ban constants. isTemporary, isBan and isMute classify by
 * explicit constant lists, so a new constant must be added to whichever of them applies.
 */
package com.alnora.data;

public enum PunishmentType {
    BAN("Ban", true),
    TEMP_BAN("Temp Ban", true),
    MUTE("Mute", false),
    TEMP_MUTE("Temp Mute", false),
    KICK("Kick", false),
    WARN("Warning", false),
    IP_BAN("IP Ban", true),
    TEMP_IP_BAN("Temp IP Ban", true);

    private final String displayName;
    private final boolean preventsLogin;

    PunishmentType(String displayName, boolean preventsLogin) {
        this.displayName = displayName;
        this.preventsLogin = preventsLogin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean preventsLogin() {
        return preventsLogin;
    }

    public boolean isTemporary() {
        return this == TEMP_BAN || this == TEMP_MUTE || this == TEMP_IP_BAN;
    }

    public boolean isBan() {
        return this == BAN || this == TEMP_BAN || this == IP_BAN || this == TEMP_IP_BAN;
    }

    public boolean isMute() {
        return this == MUTE || this == TEMP_MUTE;
    }
}
