package com.pelronix.app.tui.members.pojo;

/**
 * One entry of the side drawer menu: its title, its icon and whether it is the selected one.
 */
public class AppMenuItem {

    private String title;
    private int icon;
    private boolean selected;

    public AppMenuItem(String title, int icon, boolean selected) {
        this.title = title;
        this.icon = icon;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
