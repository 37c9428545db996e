/*
 * Changes player movement by hooking class_1309 methods, and each hook acts only for a class_1657
 * with enableBhop on. At the head of travel the current velocity is stored in bhop$savedVel, and
 * while airborne BhopPhysics.applyAirStrafe adjusts the motion. At the tail, if the entity is
 * grounded with field_6282 set, the stored horizontal velocity scaled by speedRetention replaces
 * the result of travel. getOffGroundSpeed returns zero while air strafe is on, and tickMovement
 * clears field_6228 for auto-hop.
 */
package com.pelsario.mixin;

import com.pelsario.config.BhopConfig;
import com.pelsario.physics.BhopPhysics;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    @Shadow private int field_6228;

    @Shadow protected boolean field_6282;

    @Unique
    private class_243 bhop$savedVel = class_243.field_1353;

    @Inject(method = "tickMovement", at = @At("HEAD"))
    private void onTickMovement(CallbackInfo ci) {
        if ((Object) this instanceof class_1657) {
            if (BhopConfig.data.enableBhop && BhopConfig.data.enableAutoBhop && this.field_6282) {
                // Заставляем всегда подготавливаться к автоматическому прыжку. Сбрасываем кулдаун.
                this.field_6228 = 0;
            }
        }
    }

    @Inject(method = "getOffGroundSpeed", at = @At("HEAD"), cancellable = true)
    private void onGetOffGroundSpeed(CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof class_1657) {
            if (BhopConfig.data.enableBhop && BhopConfig.data.enableAirStrafe) {
                // Отменяем базовое ускорение в воздухе, так как мы сами управляем силой стрейфа
                cir.setReturnValue(0.0f);
            }
        }
    }

    @Inject(method = "travel", at = @At("HEAD"))
    private void onTravelHead(class_243 movementInput, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a subtype of class_1309
        // at compile time.
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_1657 player) {
            this.bhop$savedVel = self.method_18798();

            // Если мы в воздухе и включен стрейф
            if (BhopConfig.data.enableBhop && !self.method_24828() && !self.method_6128() && !self.method_5799() && !self.method_5771()) {
                BhopPhysics.applyAirStrafe(player, movementInput);
            }
        }
    }

    @Inject(method = "travel", at = @At("TAIL"))
    private void onTravelTail(class_243 movementInput, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_1657) {
            // Если мы на земле и удерживаем прыжок
            if (BhopConfig.data.enableBhop && self.method_24828() && this.field_6282 && !self.method_6128() && !self.method_5799() && !self.method_5771() && this.bhop$savedVel != null) {
                // Если до шага была горизонтальная скорость
                if (this.bhop$savedVel.field_1352 != 0 || this.bhop$savedVel.field_1350 != 0) {
                    double retention = BhopConfig.data.speedRetention;
                    self.method_18800(
                        this.bhop$savedVel.field_1352 * retention,
                        self.method_18798().field_1351,
                        this.bhop$savedVel.field_1350 * retention
                    );
                }
            }
        }
    }
}
