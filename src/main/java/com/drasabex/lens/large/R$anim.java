/*
 * Names the app's animation resources by integer ids that code passes to the platform's animation
 * loader.
 */
package com.drasabex.lens.large;

public final class R$anim {
    public static final int ai_dialog_zoom_in = 0x7f01000c;
    public static final int ai_dialog_zoom_out = 0x7f01000d;
    public static final int uploading_anim = 0x7f010032;
}
