/*
 * Every public entry point ends in one gallery pick limited to a single item, with the media kind
 * taken from MediaRequestCodes. The image-named methods use the image kind, and navigate,
 * routeVideo and selectVideo use the video kind. The callback runs only when something was picked,
 * so a cancel or an empty result reaches no one. pickImages skips the wrapping and hands the raw
 * result to the caller's own listener.
 */
package unnamed;

import android.app.Activity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import java.util.ArrayList;

/**
 * Picks the picture or video a make page starts from: opens the gallery for one item and hands
 * the pick, with its kind and the make page to open, to the caller's callback.
 */
public final class MakeRouter {

    private MakeRouter() {
    }

    /** A gallery pick: the media, its kind (also the request code) and the make page to open with it. */
    public static final class MediaSelection {
        /**
         * Holds the very list the selector returned, without copying it, and it always has at
         * least one item because pick drops empty results.
         */
        private final ArrayList<LocalMedia> mediaList;
        private final int type;
        private final Class<?> targetClass;

        public MediaSelection(ArrayList<LocalMedia> mediaList, int type, Class<?> targetClass) {
            this.mediaList = mediaList;
            this.type = type;
            this.targetClass = targetClass;
        }

        public ArrayList<LocalMedia> getMediaList() {
            return mediaList;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns the same field as getType, so a caller comparing request codes is comparing
         * media kinds.
         */
        public int getRequestCode() {
            return type;
        }

        public Class<?> getTargetClass() {
            return targetClass;
        }

        /**
         * Returns the same field as getTargetClass.
         */
        public Class<?> getResultClass() {
            return targetClass;
        }
    }

    /**
     * The same type value opens the gallery and goes into the MediaSelection, so a selection's
     * kind always matches the kind the gallery was opened with.
     */
    private static void pick(Activity activity, int type, Class<?> target, Consumer2<MediaSelection> callback) {
        PictureSelector.create(activity)
                .openGallery(type)
                .maxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result ends silently, as onCancel does, so a caller
                        // waiting on the callback gets no signal in either case.
                        if (result != null && !result.isEmpty()) {
                            callback.call(new MediaSelection(result, type, target));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** Picks a picture for {@code target}; {@code title} names the pick (the gallery shows none). */
    public static void selectImage(String title, Activity activity, Class<?> target, Consumer2<MediaSelection> callback) {
        pick(activity, MediaRequestCodes.ofImage(), target, callback);
    }

    public static void selectVideo(String title, Activity activity, Class<?> target, Consumer2<MediaSelection> callback) {
        pick(activity, MediaRequestCodes.ofVideo(), target, callback);
    }

    /**
     * This method and routePicture pick a picture; despite their names, navigate and routeVideo
     * below pick a video.
     */
    public static void navigateWithListener(String title, Activity activity, Class<?> target, Consumer2<MediaSelection> callback) {
        selectImage(title, activity, target, callback);
    }

    public static void routePicture(String title, Activity activity, Class<?> target, Consumer2<MediaSelection> callback) {
        selectImage(title, activity, target, callback);
    }

    public static void navigate(String title, Activity activity, Class<?> target, Consumer2<MediaSelection> callback) {
        selectVideo(title, activity, target, callback);
    }

    public static void routeVideo(String title, Activity activity, Class<?> target, Consumer2<MediaSelection> callback) {
        selectVideo(title, activity, target, callback);
    }

    /** Picks one picture and hands it to {@code listener}. */
    public static void pickImages(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Unlike the methods above, the listener also receives onCancel and gets whatever
        // PictureSelector delivers, with no empty check.
        PictureSelector.create(activity).openGallery(MediaRequestCodes.ofImage()).maxSelectNum(1).forResult(listener);
    }
}
