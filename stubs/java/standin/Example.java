package standin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The example run for either loader (argument neoforge or fabric): the loader loads the mod, a
 * player holds W for 20 ticks, then W and jump for 20 more, one frame is drawn, and the speed and
 * the frame's draw calls are printed.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("fabric")) {
            FabricLauncher.launch();
        } else {
            NeoForgeLauncher.launch();
        }
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = new LocalPlayer(new Level());
        minecraft.setPlayer(player);
        KeyMapping.set(InputConstants.KEY_W, true);
        for (int tick = 0; tick < 40; tick++) {
            KeyMapping.set(InputConstants.KEY_SPACE, tick >= 20);
            minecraft.tick();
        }
        Vec3 velocity = player.getDeltaMovement();
        System.out.printf("Speed after 20 ticks of W and 20 of W and jump: %.2f blocks/s%n", Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z) * 20.0);
        System.out.println("Frame:");
        minecraft.renderFrame(0, 0).draws().forEach(draw -> System.out.println("  " + draw));
    }
}
