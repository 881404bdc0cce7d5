/*
 * Holds two color strings for a menu label, one for the normal state and one for the checked
 * state, both returned exactly as stored, null included.
 */
package com.briretra.baseproject.bean.bottomtab;

public class MenuFont {
    private String color;
    private String colorChecked;

    public void setColor(String color) {
        this.color = color;
    }
    public String getColor() {
        return color;
    }

    public void setColorChecked(String colorChecked) {
        this.colorChecked = colorChecked;
    }
    public String getColorChecked() {
        return colorChecked;
    }

}
