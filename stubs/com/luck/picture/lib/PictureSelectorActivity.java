// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: the gallery page.
package com.luck.picture.lib;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures and/or videos (newest first) for the pending
 * {@link PictureSelectionModel#forResult} request; "OK" answers with the checked items (at most the
 * request's count), leaving the page answers {@code onCancel()}.
 */
public class PictureSelectorActivity extends FragmentActivity {

    static Request pending;

    static final class Request {
        final PictureSelectionModel model;
        final OnResultCallbackListener<LocalMedia> listener;

        Request(PictureSelectionModel model, OnResultCallbackListener<LocalMedia> listener) {
            this.model = model;
            this.listener = listener;
        }
    }

    private Request request;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = pending;
        pending = null;
        if (request == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(), new GalleryFragment()).commitNow();
        }
    }

    void deliver(ArrayList<LocalMedia> picked) {
        answered = true;
        request.listener.onResult(picked);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null && !answered && isFinishing()) {
            request.listener.onCancel();
        }
    }

    /** The media of {@code chooseMode} that the content provider lists, newest first. */
    static List<LocalMedia> queryMedia(android.content.Context context, PictureSelectionModel model) {
        List<LocalMedia> media = new ArrayList<>();
        if (model.chooseMode != SelectMimeType.TYPE_VIDEO) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, model, media);
        }
        if (model.chooseMode != SelectMimeType.TYPE_IMAGE) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, model, media);
        }
        return media;
    }

    private static void query(android.content.Context context, Uri table, PictureSelectionModel model, List<LocalMedia> out) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA};
        // Without read permission, this stub quietly lists nothing and never asks for the
        // permission, unlike PictureSelector, which requests storage access before it loads the
        // media.
        try (Cursor c = context.getContentResolver().query(table, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                long size = c.getLong(2);
                if (model.filterMaxFileSize > 0 && size > model.filterMaxFileSize * 1024) continue;
                LocalMedia m = new LocalMedia();
                m.setId(c.getLong(0));
                m.setMimeType(c.getString(1));
                m.setSize(size);
                m.setRealPath(c.getString(3));
                m.setPath(ContentUris.withAppendedId(table, m.getId()).toString());
                out.add(m);
            }
        } catch (SecurityException e) {
            // no permission to read the media: the gallery stays empty
        }
    }

    public static class GalleryFragment extends Fragment {
        private List<LocalMedia> media = new ArrayList<>();
        private ArrayList<LocalMedia> picked;
        private ListView list;

        private PictureSelectionModel model() {
            return ((PictureSelectorActivity) requireActivity()).request.model;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            PictureSelectionModel model = model();
            media = queryMedia(requireContext(), model);
            List<String> names = new ArrayList<>();
            for (LocalMedia m : media) {
                String p = m.getAvailablePath();
                names.add(p == null ? String.valueOf(m.getId()) : new File(p).getName());
            }
            LinearLayout page = new LinearLayout(requireContext());
            page.setOrientation(LinearLayout.VERTICAL);
            list = new ListView(requireContext());
            boolean single = model.maxCount() == 1;
            list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(requireContext(), single
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, names));
            page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            Button ok = new Button(requireContext());
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> onConfirm());
            page.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return page;
        }

        void onConfirm() {
            PictureSelectionModel model = model();
            picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < media.size() && picked.size() < model.maxCount(); i++) {
                if (checked != null && checked.get(i)) picked.add(media.get(i));
            }
            if (picked.isEmpty()) return;
            LocalMedia first = picked.get(0);
            boolean image = first.getMimeType() == null || first.getMimeType().startsWith("image");
            if (model.cropEngine != null && picked.size() == 1 && image) {
                Uri src = Uri.parse(first.getPath());
                Uri dst = Uri.fromFile(new File(requireContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
                ArrayList<String> source = new ArrayList<>();
                source.add(first.getPath());
                model.cropEngine.onStartCrop(this, src, dst, source, UCrop.REQUEST_CROP);
            } else {
                ((PictureSelectorActivity) requireActivity()).deliver(picked);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != UCrop.REQUEST_CROP || picked == null) return;
            if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                Uri out = UCrop.getOutput(data);
                if (out != null) picked.get(0).setCutPath(out.getPath());
                ((PictureSelectorActivity) requireActivity()).deliver(picked);
            }
        }
    }
}
