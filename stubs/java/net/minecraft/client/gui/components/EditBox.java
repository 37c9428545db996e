/*
 * Kept as given; the game cuts it to the length limit and runs the filter.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's text box: its value, shown as typed, or its hint while empty. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected String getText() {
        return value.isEmpty() && hint != null ? hint.getString() : value;
    }
}
