/*
 * Resolves colours and sizes from the configuration through ConfigureUtils, always trying the
 * module's own attribute first, then the app-wide config_map, then a hard default. The module and
 * global attribute paths are private, so callers only choose the module data and, in some
 * overloads, the final default. Each call reads the maps afresh, so values follow config_map
 * changes.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Colours and sizes shared by the modules. A module attribute wins; otherwise the global
 * attribute of the configuration, then the default. Subclasses add their attribute paths.
 */
public class ModuleData {

    private static final String MAIN_COLOR = "attrs/colorScheme";
    private static final String LIST_BACKGROUND = "attrs/listBackground";
    private static final String GLOBAL_BACKGROUND = "attrs/globalBackground";
    private static final String BUTTON_BACKGROUND = "attrs/button_backgroundcolor";
    private static final String NAV_BAR_TITLE_COLOR = "attrs/navBarTitleColor";
    private static final String MENU_HEIGHT = "attrs/menuHeight";
    private static final String MENU_ACTUAL_HEIGHT = "attrs/menuActualHeight";

    private static final String DEFAULT_MAIN_COLOR = "#ff0000";

    /**
     * The main colour of the app (attrs/colorScheme).
     */
    public static int getMainColor() {
        // Reads only the global config_map; a module cannot override the main colour here.
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, MAIN_COLOR, DEFAULT_MAIN_COLOR);
    }

    /**
     * Height of the bottom menu bar in dp: attrs/menuActualHeight, else attrs/menuHeight, else 0.
     */
    public static int getMenuHeight() {
        // The menuHeight lookup becomes the default of the menuActualHeight lookup. Example:
        // menuActualHeight absent and menuHeight 49 gives 49; both absent gives 0.
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, MENU_ACTUAL_HEIGHT,
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, MENU_HEIGHT, 0));
    }

    public static int getListBgColor(Map<String, String> module_data) {
        // Default white when neither the module nor the global background is set.
        return getListBgColor(module_data, "#ffffff");
    }

    /**
     * The module's list background, else the app's global background, else defaultColor.
     */
    public static int getListBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                LIST_BACKGROUND, GLOBAL_BACKGROUND, defaultColor);
    }

    public static int getButtonBgColor(Map<String, String> module_data) {
        // Falls back to the same red as the main-colour default, so an unconfigured button matches
        // an unconfigured main colour.
        return getButtonBgColor(module_data, DEFAULT_MAIN_COLOR);
    }

    /**
     * The module's button colour, else the app's main colour, else defaultColor.
     */
    public static int getButtonBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                BUTTON_BACKGROUND, MAIN_COLOR, defaultColor);
    }

    /**
     * The module's navigation bar title colour, else the app's, else white.
     */
    public static int getNavBarTitleColor(Map<String, String> module_data) {
        // The same path is passed as module and global key, so a global navBarTitleColor covers
        // modules that do not set one.
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                NAV_BAR_TITLE_COLOR, NAV_BAR_TITLE_COLOR, "#ffffff");
    }
}
