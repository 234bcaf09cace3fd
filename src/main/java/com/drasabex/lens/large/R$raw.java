package com.drasabex.lens.large;

/**
 * Gives the single raw resource an integer id, read by id as an unprocessed stream.
 */
public final class R$raw {
    public static final int umeng_push_notification_default_sound = 0x7f110000;
}
