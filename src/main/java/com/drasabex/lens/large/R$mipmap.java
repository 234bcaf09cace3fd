package com.drasabex.lens.large;

/**
 * Gives each launcher icon and image kept in mipmap folders an integer id, looked up the same way
 * as drawables.
 */
public final class R$mipmap {
    public static final int ic_launcher = 0x7f0e0000;
    public static final int ic_launcher_round = 0x7f0e0001;
    public static final int icon_down_arrow = 0x7f0e0002;
    public static final int icon_folder_selected = 0x7f0e0003;
}
