package net.minecraft.network.chat;

/** Stand-in for the game's changeable text. */
public class MutableComponent extends Component {
    MutableComponent(String text, Object[] args) {
        super(text, args);
    }
}
