package qnext.external.services.backgammon;

import com.qnext.audio.SoundEffects;

/**
 * Manages all sound effects for the backgammon game
 */
public class SoundManager {
    /**
     * Every play method checks this flag, so a toggle takes effect on the very next sound.
     */
    private boolean soundOn = true;

    /**
     * Creates a new SoundManager
     * @param soundOn initial sound state
     */
    public SoundManager(boolean soundOn) {
        this.soundOn = soundOn;
    }

    /**
     * Returns whether sound is currently enabled
     */
    public boolean isSoundOn() {
        return soundOn;
    }

    /**
     * Plays the move sound
     */
    public void playSoundMove() {
        if (soundOn) {
            // The key strings must match the names SoundEffects knows.
            SoundEffects.play("qnservice.backgammon.sound.move");
        }
    }

    /**
     * Plays the win sound
     */
    public void playSoundWin() {
        if (soundOn) {
            SoundEffects.play("qnservice.backgammon.sound.win");
        }
    }

    /**
     * Plays the lose sound
     */
    public void playSoundLose() {
        if (soundOn) {
            SoundEffects.play("qnservice.backgammon.sound.lose");
        }
    }

    /**
     * Plays the game start sound
     */
    public void playSoundGameStart() {
        if (soundOn) {
            SoundEffects.play("qnservice.backgammon.sound.game_start");
        }
    }

    /**
     * Plays the game over sound
     */
    public void playSoundGameOver() {
        if (soundOn) {
            SoundEffects.play("qnservice.backgammon.sound.game_over");
        }
    }

    /**
     * Plays the out move sound
     */
    public void playSoundOutMove() {
        if (soundOn) {
            SoundEffects.play("qnservice.backgammon.sound.out_move");
        }
    }

    /**
     * Plays the button click sound
     */
    public void playSoundButtonClick() {
        if (soundOn) {
            SoundEffects.play("qnservice.backgammon.sound.button_click");
        }
    }

    /**
     * Toggles the sound on/off state
     */
    public void toggleSound() {
        soundOn = !soundOn;
    }
}
