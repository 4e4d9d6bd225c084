/*
 * Binds a preview layout that is inflated straight into a parent supplied by the caller, exposing
 * two frames, three images and two text views. inflateInto is the only method here that inflates.
 * It places the layout's views under the parent and then calls bind on that parent, so the lookups
 * search the parent's subtree and the parent itself becomes the root. The root is kept as a plain
 * View and is never cast.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class LayoutWidgetWoodenfishPreview221Binding implements ViewBinding {

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final ImageView enlargeImage;

    /**
     * Holds whatever view bind received. Through inflateInto, that is the caller's parent, not a
     * view created from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView todayClickText;

    @NonNull
    public final FrameLayout woodenFishFrame;

    @NonNull
    public final ImageView woodenFishImage;

    @NonNull
    public final FrameLayout woodenFishTextFrame;

    @NonNull
    public final TextView woodenFishText;

    /**
     * The parameters follow bind's lookup order, which differs from the field order.
     */
    private LayoutWidgetWoodenfishPreview221Binding(@NonNull View view, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = view;
        this.woodenFishFrame = frameLayout;
        this.woodenFishTextFrame = frameLayout2;
        this.bgImage = imageView;
        this.enlargeImage = imageView2;
        this.woodenFishImage = imageView3;
        this.todayClickText = textView;
        this.woodenFishText = textView2;
    }

    @NonNull
    public static LayoutWidgetWoodenfishPreview221Binding bind(@NonNull View view) {
        // i tracks the ID being looked up, so the exception below names the missing view. For
        // example, a missing flWoodenFishText yields that resource name in the message.
        int i = R.id.flWoodenFish;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.flWoodenFish);
        if (frameLayout != null) {
            i = R.id.flWoodenFishText;
            FrameLayout frameLayout2 = (FrameLayout) view.findViewById(R.id.flWoodenFishText);
            if (frameLayout2 != null) {
                i = R.id.ivBg;
                ImageView imageView = (ImageView) view.findViewById(R.id.ivBg);
                if (imageView != null) {
                    // ivEnlarge, tvTodayClick and tvWoodenFishText use the package's own R class,
                    // and the others use the imported one.
                    i = com.dalritro.pipi.wallpaper.R.id.ivEnlarge;
                    ImageView imageView2 = (ImageView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.ivEnlarge);
                    if (imageView2 != null) {
                        i = R.id.ivWoodenFish;
                        ImageView imageView3 = (ImageView) view.findViewById(R.id.ivWoodenFish);
                        if (imageView3 != null) {
                            i = com.dalritro.pipi.wallpaper.R.id.tvTodayClick;
                            TextView textView = (TextView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvTodayClick);
                            if (textView != null) {
                                i = com.dalritro.pipi.wallpaper.R.id.tvWoodenFishText;
                                TextView textView2 = (TextView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvWoodenFishText);
                                if (textView2 != null) {
                                    // The view is passed uncast, so bind accepts any View type as
                                    // its root.
                                    return new LayoutWidgetWoodenfishPreview221Binding(view, frameLayout, frameLayout2, imageView, imageView2, imageView3, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups returned null, with i holding that ID.
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(i)));
    }

    // Inflates the layout directly into the given parent and binds it.
    @NonNull
    public static LayoutWidgetWoodenfishPreview221Binding inflateInto(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent throws before anything is inflated, because both inflation and bind depend
        // on it.
        if (viewGroup == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        // This two-argument inflate attaches to viewGroup, so its return value is the parent and
        // is not needed. The new children are then found under viewGroup.
        layoutInflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_woodenfish_preview_22_1, viewGroup);
        // The binding's root is the whole parent, including any children it held before this call.
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the parent passed to inflateInto, or the view given to bind, not a view created
        // from the layout resource.
        return this.rootView;
    }
}
