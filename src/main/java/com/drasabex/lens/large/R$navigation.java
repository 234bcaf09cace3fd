package com.drasabex.lens.large;

/**
 * Gives each navigation graph resource an integer id; a navigation host inflates a graph by one of
 * these, not by the R$id value of the same name.
 */
public final class R$navigation {
    public static final int nav_classify = 0x7f0f0000;
    public static final int nav_graph = 0x7f0f0001;
    public static final int nav_msg_detail = 0x7f0f0002;
    public static final int nav_plant = 0x7f0f0003;
    public static final int nav_range = 0x7f0f0004;
}
