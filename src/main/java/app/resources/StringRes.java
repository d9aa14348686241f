/*
 * Holds int identifiers for string names as public static final fields. Each is initialized either
 * in its declaration, as a compile-time constant inlined into readers, or in the static
 * initializer below, as a blank final read through the class.
 */
package app.resources;

/**
 * String resources of the current package.
 */
public final class StringRes {
    /**
     * Values begin at 2131558403 and run without gaps to abc_toolbar_collapse_description at
     * 2131558429, in name order across both groups.
     */
    public static final int abc_action_bar_home_description = 2131558403;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131558405;
    public static final int abc_action_mode_done = 2131558406;
    public static final int abc_activity_chooser_view_see_all = 2131558407;
    public static final int abc_activitychooserview_choose_application = 2131558408;
    public static final int abc_capital_off = 2131558409;
    public static final int abc_capital_on = 2131558410;
    /**
     * The ten shortcut label names here are assigned 2131558411 to 2131558420 in the static block,
     * between abc_capital_on at 2131558410 and abc_search_hint at 2131558421.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131558421;
    public static final int abc_searchview_description_clear = 2131558422;
    public static final int abc_searchview_description_query = 2131558423;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131558425;
    public static final int abc_searchview_description_voice = 2131558426;
    public static final int abc_shareactionprovider_share_with = 2131558427;
    public static final int abc_shareactionprovider_share_with_application = 2131558428;
    public static final int abc_toolbar_collapse_description = 2131558429;
    /**
     * search_menu_title skips to 2131558499, so 2131558430 to 2131558498 are unused by this class.
     */
    public static final int search_menu_title = 2131558499;
    public static final int status_bar_notification_info_overflow = 2131558500;

    static {
        abc_action_bar_up_description = 2131558404;
        abc_menu_alt_shortcut_label = 2131558411;
        abc_menu_ctrl_shortcut_label = 2131558412;
        abc_menu_delete_shortcut_label = 2131558413;
        abc_menu_enter_shortcut_label = 2131558414;
        abc_menu_function_shortcut_label = 2131558415;
        abc_menu_meta_shortcut_label = 2131558416;
        abc_menu_shift_shortcut_label = 2131558417;
        abc_menu_space_shortcut_label = 2131558418;
        abc_menu_sym_shortcut_label = 2131558419;
        abc_prepend_shortcut_label = 2131558420;
        // The last blank final, filling 2131558424 between abc_searchview_description_query and
        // abc_searchview_description_submit.
        abc_searchview_description_search = 2131558424;
    }
}
