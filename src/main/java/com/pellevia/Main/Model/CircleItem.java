package com.pellevia.Main.Model;

import android.content.Intent;

/**
 * One entry of the menu: its title, its icon and the screen it opens (null goes back).
 */
public class CircleItem {
    private String name;
    private int iconRes;
    private Intent intent;

    public CircleItem(String name, int iconRes, Intent intent) {
        this.name = name;
        this.iconRes = iconRes;
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Intent getIntent() {
        return intent;
    }
}
