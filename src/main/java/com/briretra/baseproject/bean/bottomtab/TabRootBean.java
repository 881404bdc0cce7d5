package com.briretra.baseproject.bean.bottomtab;

/**
 * Bottom tab setup from the server: icons and text colours.
 */
public class TabRootBean {

    private MenuIco menuIco;
    private MenuFont menuFont;

    public MenuIco getMenuIco() {
        return menuIco;
    }

    public MenuFont getMenuFont() {
        return menuFont;
    }
}
