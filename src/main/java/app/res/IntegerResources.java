/*
 * Maps names to int constants with high half 0x7f05; values rise with name order, skipping
 * 0x7f050002 through 0x7f050011.
 */
package app.res;

public final class IntegerResources {

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050012;
    public static final int wocr_is_tablet = 0x7f050013;
}
