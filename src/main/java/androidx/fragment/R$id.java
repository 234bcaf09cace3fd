/*
 * Declares constant integer resource IDs that other code references by name.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 2131231031;

    public static final int visible_removing_fragment_view_tag = 2131231501;

    public static final int special_effects_controller_view_tag = 2131231365;

}
