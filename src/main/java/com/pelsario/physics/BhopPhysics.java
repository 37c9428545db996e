/*
 * Adds air-strafe acceleration to a player's horizontal velocity by rotating movement input
 * through the player's yaw into a world direction and pushing velocity along it, up to a
 * configured wish speed. Vertical velocity passes through unchanged, and nothing happens when the
 * config flag is off or input is near zero.
 */
package com.pelsario.physics;

import com.pelsario.config.BhopConfig;

import net.minecraft.class_1657;
import net.minecraft.class_243;

public class BhopPhysics {
    public static void applyAirStrafe(class_1657 player, class_243 movementInput) {
        if (!BhopConfig.data.enableAirStrafe) return;

        double strafeInput = movementInput.field_1352;
        double forwardInput = movementInput.field_1350;

        // Полностью пропускаем, если нет ввода
        if (Math.abs(strafeInput) < 0.001 && Math.abs(forwardInput) < 0.001) return;

        float yaw = player.method_36454();
        double yawRad = Math.toRadians(yaw);
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);

        // Преобразование инпута в мировые координаты
        double wishX = strafeInput * cos - forwardInput * sin;
        double wishZ = forwardInput * cos + strafeInput * sin;

        // Нормализация направления желаемого движения
        double wishLen = Math.sqrt(wishX * wishX + wishZ * wishZ);
        double wishDirX = 0;
        double wishDirZ = 0;

        // Exits instead of dividing by a length near zero.
        if (wishLen > 0.001) {
            wishDirX = wishX / wishLen;
            wishDirZ = wishZ / wishLen;
        } else return;

        class_243 velocity = player.method_18798();
        double velX = velocity.field_1352;
        double velZ = velocity.field_1350;

        // Текущая скорость относительно желаемого направления
        double currentspeed = velX * wishDirX + velZ * wishDirZ;

        // Масштабируем желаемую скорость согласно интенсивности нажатий
        double wishspeed = BhopConfig.data.wishspeed * Math.min(1.0, wishLen);
        double addspeed = wishspeed - currentspeed;
        // Only the velocity component along the wish direction is capped, so strafing across the
        // current motion can keep raising total speed.
        if (addspeed <= 0) return;

        // Расчет ускорения, ограниченного недостающей скоростью
        double accelspeed = BhopConfig.data.airaccelerate * wishspeed * 0.05;
        // With wishspeed 0.3, airaccelerate 10 and full input, accelspeed is 10*0.3*0.05 = 0.15;
        // at currentspeed 0.25, addspeed 0.05 caps it to 0.05.
        if (accelspeed > addspeed) accelspeed = addspeed;

        // Новые компоненты скорости
        double nextVelX = velX + accelspeed * wishDirX;
        double nextVelZ = velZ + accelspeed * wishDirZ;

        // Применяем с сохранением Y-компоненты
        player.method_18800(nextVelX, velocity.field_1351, nextVelZ);
    }
}
