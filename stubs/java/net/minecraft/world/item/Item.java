package net.minecraft.world.item;

/** Stand-in for the game's item: its name is its description id, such as item.minecraft.elytra. */
public class Item {
    private final String descriptionId;

    public Item(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
