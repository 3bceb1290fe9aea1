/*
 * A singleton that loads and plays the car horn sounds through one SoundPool. The constructor
 * injects dependencies, stores the application context, registers a preference listener and turns
 * sounds on. From then on the listener tracks the cars_animation_on preference and releases
 * everything when it goes off. initCarSounds creates the pool lazily and loads one sound per
 * CarConfig into mLoadedSoundMap, keyed by config id. playCarSound looks the id up, loads it on
 * demand if missing, and plays it once. releaseCarSounds drops the pool and the map together, so
 * the next load starts from an empty map.
 */
package com.samsung.kidsplay.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.utils.Ln;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Manage and play sounds for Cars animation
 */
public enum SoundManager {

    /**
     * The enum constructor runs on first access to INSTANCE, and it needs SKApplication and its
     * app component to exist by then.
     */
    INSTANCE;
    /**
     * With a single stream, at most one horn sounds at a time.
     */
    private static final int MAX_STREAMS = 1;
    /**
     * Treated as the failed-load sound id, and also passed as the pool's source-quality argument
     * in createSoundPool.
     */
    private static final int NOT_CREATED = 0; // Used to check if sound is loaded. 0 means sound is not yet loaded
    /**
     * Passed as the play loop count, so every horn plays exactly once.
     */
    private static final int LOOP = 0;  // 0 for no loop, -1 for infinite loop

    @Inject
    SKSessionManager mSessionManager;
    private Context mContext;
    private SharedPreferences.OnSharedPreferenceChangeListener mSoundPrefsListener;
    /**
     * Read and written only through the synchronized accessors, while the pool and map fields have
     * no such guard.
     */
    private boolean mCarSoundsOn;
    private SoundPool mCarSoundPool;
    /**
     * Maps a car id to a SoundPool sound id. Those ids belong to one pool instance, so the map is
     * cleared whenever the pool is released.
     */
    private HashMap<Integer, Integer> mLoadedSoundMap = new HashMap<>();

    SoundManager() {
        SKApplication.getInstance().getAppComponent().inject(this);
        mContext = SKApplication.getInstance().getApplicationContext();

        mSoundPrefsListener = new SoundPrefsListener();
        if (mSoundPrefsListener != null) {
            SharedPreferenceHelper.INSTANCE.registerOnPrefsChangeListener(mSoundPrefsListener);
        }

        // Sounds begin enabled whatever the stored preference says, and only a later change to
        // cars_animation_on updates the flag.
        setCarSoundsOn(true); // true - cars are on
    }

    /**
     * Sound Group
     */
    public enum SoundGroup {
        SOUND_GROUP_CARS
    }

    public synchronized boolean isCarSoundsOn() {
        return mCarSoundsOn;
    }

    /**
     * Set cars sound on/off flag.
     *
     * @param flag true to turn on
     */
    private synchronized void setCarSoundsOn(boolean flag) {
        Ln.i("setCarSoundsOn(): " + flag);
        mCarSoundsOn = flag;
    }

    // Loads sounds if car sounds are enabled
    void initCarSounds(List<CarConfig> cars) {
        // When sounds are off nothing is loaded, and playCarSound checks the same flag again.
        if (isCarSoundsOn()) {
            loadCarSounds(cars);
        }
    }

    // create SoundPool objects for given sound groups
    private void createSoundPool(SoundGroup group) {

        Ln.d("createSoundPool for " + group);

        switch (group) {
            case SOUND_GROUP_CARS:
                if (null == mCarSoundPool) {
                    // Created only once per pool lifetime, and releaseSoundPool resets it to null
                    // so the next call builds a fresh one.
                    mCarSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, NOT_CREATED);
                }
                break;

            default:
                break;
        }
    }

    private void releaseSoundPool(SoundGroup group) {

        Ln.d("releaseSoundPool for " + group);

        switch (group) {
            case SOUND_GROUP_CARS:
                if (null != mCarSoundPool) {
                    // Nulling the reference after release lets loadSound and loadCarSounds see
                    // that a new pool must be created.
                    mCarSoundPool.release();
                    mCarSoundPool = null;
                }
                // Cleared even when no pool existed, because ids from a released pool are
                // meaningless in a new one.
                mLoadedSoundMap.clear();
                break;

            default:
                break;
        }

    }

    /**
     * Load one car sound to play later
     */
    private void loadSound(CarConfig car) {
        if (null == mCarSoundPool) {
            createSoundPool(SoundGroup.SOUND_GROUP_CARS);
        }
        // SoundPool loading finishes asynchronously, so the returned id is available at once, but
        // an early play of it may produce no sound.
        int soundId = mCarSoundPool.load(mContext, car.audioResId, 1);
        if (soundId != NOT_CREATED) {
            Ln.w("loadSound loaded sound for car " + car.id);
            // Loading the same car again replaces its map entry. For example, calling startCars
            // twice without stopCars loads each horn twice, and the map keeps the later id.
            mLoadedSoundMap.put(car.id, soundId);
        } else {
            Ln.w("loadSound failed to load sound for car " + car.id);
            if (null != mCarSoundPool) {
                mCarSoundPool.autoPause();
            }
        }
    }

    /**
     * Load sounds for cars so that we can play later
     */
    private void loadSounds(List<CarConfig> cars) {
        // A null or empty list is logged and nothing is loaded.
        if (null == cars || cars.isEmpty()) {
            Ln.w("loadSounds cars list is invalid " + cars);
            return;
        }
        if (null != mLoadedSoundMap) {
            for (CarConfig car : cars) {
                loadSound(car);
            }
        }
    }

    /**
     * Load car sounds by first creating the sound pool object if necessary and then load sounds to be used in animation later
     *
     * @param cars List of cars
     */
    private void loadCarSounds(List<CarConfig> cars) {

        Ln.d("loadCarSounds");

        // create sound pool if necessary
        if (null == mCarSoundPool) {
            createSoundPool(SoundGroup.SOUND_GROUP_CARS);
        }

        // load sounds if sound pool was created
        if (null != mCarSoundPool) {
            // Loads sounds only when a pool exists after the creation attempt.
            loadSounds(cars);
        }
    }

    public void releaseCarSounds() {
        releaseSoundPool(SoundGroup.SOUND_GROUP_CARS);
    }

    /**
     * autoPause pauses every active stream in the pool, and a missing pool makes this a no-op.
     */
    public void pause() {
        pauseSoundPool(SoundGroup.SOUND_GROUP_CARS);
    }

    /**
     * autoResume resumes only streams paused by autoPause.
     */
    public void resume() {
        resumeSoundPool(SoundGroup.SOUND_GROUP_CARS);
    }

    private void resumeSoundPool(SoundGroup group) {
        Ln.d("resumeSoundPool for " + group);
        switch (group) {
            case SOUND_GROUP_CARS:
                if (null != mCarSoundPool) {
                    mCarSoundPool.autoResume();
                }
                break;

            default:
                break;
        }
    }

    private void pauseSoundPool(SoundGroup group) {
        Ln.d("pauseSoundPool for " + group);
        switch (group) {
            case SOUND_GROUP_CARS:
                if (null != mCarSoundPool) {
                    mCarSoundPool.autoPause();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Car sound
     */
    public void playCarSound(CarConfig car) {

        if (null == car) {
            return;
        }

        Ln.d("playCarSound for car " + car.id);

        if (isCarSoundsOn()) {

            // The first attempt plays at once if the car's sound is already in the map.
            int soundId = getSoundAndPlay(car.id);
            if (soundId == NOT_CREATED) {
                Ln.d("playCarSound loading sound for car " + car.id + "... ");
                // On a miss, the sound is loaded and a second play is attempted straight away.
                loadSound(car);
                soundId = getSoundAndPlay(car.id);
                if (soundId == NOT_CREATED) {
                    Ln.w("playCarouselSound no soundId for car " + car.id);
                }
            }

        } else {
            Ln.w("playCarouselSound sounds are not enabled");
        }
    }

    /**
     * Return soundId for car if found in mLoadedSoundMap and play
     */
    private int getSoundAndPlay(int carId) {

        int soundId = NOT_CREATED;
        // A missing key leaves soundId at NOT_CREATED, so nothing plays and the caller sees a
        // miss.
        if (mLoadedSoundMap.containsKey(carId)) {
            soundId = mLoadedSoundMap.get(carId);
        }
        if (soundId != NOT_CREATED) {
            doPlayCarSound(soundId, LOOP);
        }
        return soundId;
    }

    /**
     * Play Car sound
     *
     * @param soundId
     * @param loopCount 0 for no loop, -1 for infinite loop
     */
    private void doPlayCarSound(int soundId, int loopCount) {

        if (null == mCarSoundPool) {
            Ln.e("doPlayCarSound soundPool is invalid. Bail");
            return;
        }

        Ln.i("doPlayCarSound soundId " + soundId + " loop " + loopCount);

        // Plays at full left and right volume, with priority 1, the given loop count and normal
        // rate 1f.
        mCarSoundPool.play(soundId, 1f, 1f, 1, loopCount, 1f);

    }


    /**
     * Changes to the shared preferences are reflected here
     */
    private final class SoundPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only this key matters, and a missing value reads as false.
            if ("cars_animation_on".equals(key)) {
                setCarSoundsOn(prefs.getBoolean("cars_animation_on", false));
                if (!isCarSoundsOn()) {
                    // Turning sounds off releases the pool, while turning them on reloads nothing;
                    // loading waits for the next initCarSounds or playCarSound.
                    releaseCarSounds();
                }
            }
        }
    }

}
