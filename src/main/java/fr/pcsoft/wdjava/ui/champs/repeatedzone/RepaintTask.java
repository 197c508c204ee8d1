/*
 * Runs one step of a progressive repaint animation each time the scheduler's callback fires, then
 * either schedules the next step or ends the animation and repaints the zone.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

class RepaintTask extends LauncherCallbacks {
    final RepaintScheduler scheduler;

    @Override
    public void onCancel() {
        // Nothing to do if the animation has already been released.
        if (this.scheduler.animation == null) return;
        // The step size is halved and the animation restarted while it is above 1. For example, a
        // step of 8 runs passes at 4, 2 and 1 before the animation's own steps are advanced.
        if (this.scheduler.step > 1) {
            this.scheduler.step = this.scheduler.step / 2;
            this.scheduler.animation.restart();
            this.scheduler.scheduleNext();
            return;
        }
        // At step 1, the animation's remaining steps are played one per callback.
        if (this.scheduler.animation.hasNextStep()) {
            this.scheduler.animation.nextStep();
            this.scheduler.scheduleNext();
            return;
        }
        // Once no steps remain, the animation is released and cleared so later callbacks stop at
        // the first check, and the whole zone is repainted.
        if (this.scheduler.animation != null) {
            this.scheduler.animation.release();
            this.scheduler.animation = null;
        }
        this.scheduler.zone.repeindreChamp();
    }

    RepaintTask(RepaintScheduler scheduler) {
        super();
        this.scheduler = scheduler;
    }
}
