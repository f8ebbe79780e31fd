// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// The gallery: a grid of the device's images (MediaStore, after the read permission), led by a
// "相册" tile that opens the system picker (its picks are copied into the app's cache so they have a
// real file path). Tapping an image selects or unselects it: at SelectorConfig.maxSelectNum the
// limit listener (or a toast) answers; the filter listener may keep the item as it is.
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.config.SelectLimitType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the library's gallery, this fragment shows only the image grid, with no title bar, bottom
 * bar, preview or completion button, and it lists images only, newest first, where the library can
 * also list videos and audio.
 */
public class PictureSelectorFragment extends PictureCommonFragment {
    public static final String TAG = "PictureSelectorFragment";
    /**
     * Fixed at four columns, where the library takes the column count from its config's image span
     * count, whose default is also four.
     */
    private static final int SPAN = 4;
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "picture-selector-io");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LocalMedia> media = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private SelectorConfig config;
    private GridAdapter adapter;
    private TextView emptyView;
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Intent> pickLauncher;

    public static PictureSelectorFragment newInstance(SelectorConfig config) {
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.config = config;
        return fragment;
    }

    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            config = SelectorProviders.getInstance().getSelectorConfig();
        }
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                loadMediaStore();
            } else {
                showEmpty("未获得相册权限，可点“相册”选择图片");
            }
        });
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                importPicked(result.getData());
            }
        });
        Activity activity = getActivity();
        if (activity != null && config.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(config.requestedOrientation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(resolveColor(context, config.selectorStyle.getSelectMainStyle().getMainListBackgroundColor()));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, SPAN));
        adapter = new GridAdapter();
        list.setAdapter(adapter);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(emptyView, lp);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (requireContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadMediaStore();
        } else {
            permissionLauncher.launch(permission);
        }
    }

    private void loadMediaStore() {
        ContentResolver resolver = requireContext().getContentResolver();
        IO.execute(() -> {
            List<LocalMedia> found = new ArrayList<>();
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE};
            try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    long id = c.getLong(0);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    String data = c.getString(1);
                    found.add(new LocalMedia(uri.toString(), data == null ? uri.toString() : data, c.getString(2), c.getLong(3)));
                }
            } catch (RuntimeException e) {
                // no media provider or no access: the list stays empty
            }
            main.post(() -> {
                if (!isAdded()) {
                    return;
                }
                media.addAll(found);
                adapter.notifyDataSetChanged();
                if (media.isEmpty()) {
                    showEmpty("相册里没有图片，可点“相册”选择图片");
                }
            });
        });
    }

    private void openSystemPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            pickLauncher.launch(intent);
        } catch (RuntimeException e) {
            Toast.makeText(requireContext(), "没有可用的相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void importPicked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = requireContext().getApplicationContext();
        IO.execute(() -> {
            List<LocalMedia> picked = new ArrayList<>();
            for (Uri uri : uris) {
                LocalMedia item = copyToCache(context, uri);
                if (item != null) {
                    picked.add(item);
                }
            }
            main.post(() -> {
                if (!isAdded()) {
                    return;
                }
                emptyView.setVisibility(View.GONE);
                media.addAll(0, picked);
                adapter.notifyDataSetChanged();
                for (LocalMedia item : picked) {
                    onItemClick(item);
                }
            });
        });
    }

    private LocalMedia copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    name = c.getString(0);
                }
            } catch (RuntimeException ignored) {
                // the name falls back to the last path segment
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() == null ? "image" : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return new LocalMedia(uri.toString(), target.getAbsolutePath(), name, target.length());
    }

    private void onItemClick(LocalMedia item) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!item.isChecked() && selected.size() >= config.maxSelectNum) {
            boolean handled = config.onSelectLimitTipsListener != null
                    && config.onSelectLimitTipsListener.onSelectLimitTips(context, item, config, SelectLimitType.SELECT_MAX_SELECT_LIMIT);
            if (!handled) {
                Toast.makeText(context, "你最多只能选择" + config.maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (config.onSelectFilterListener != null && config.onSelectFilterListener.onSelectFilter(item)) {
            return;
        }
        if (item.isChecked()) {
            item.setChecked(false);
            selected.remove(item);
        } else {
            item.setChecked(true);
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void showEmpty(String text) {
        if (emptyView != null && media.isEmpty()) {
            emptyView.setText(text);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private static int resolveColor(Context context, int value) {
        if (value == 0) {
            return Color.WHITE;
        }
        if ((value >>> 24) == 0x7f) {
            try {
                return context.getColor(value);
            } catch (RuntimeException ignored) {
                return Color.WHITE;
            }
        }
        return value;
    }

    /** A square cell. */
    private static final class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        Holder(View root, ImageView image, TextView check) {
            super(root);
            this.image = image;
            this.check = check;
        }
    }

    private final class GridAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            SquareLayout cell = new SquareLayout(context);
            int gap = Math.round(density);
            cell.setPadding(gap, gap, gap, gap);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            int size = Math.round(22 * density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            lp.setMargins(gap * 4, gap * 4, gap * 4, gap * 4);
            int background = config.selectorStyle.getSelectMainStyle().getSelectBackground();
            if (background != 0) {
                try {
                    check.setBackgroundResource(background);
                } catch (RuntimeException ignored) {
                    check.setBackgroundColor(0x66000000);
                }
            } else {
                check.setBackgroundColor(0x66000000);
            }
            cell.addView(check, lp);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(cell, image, check);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Context context = holder.itemView.getContext();
            // Position 0 is always the 相册 tile that opens the system picker, where the library's
            // leading tile, when it is shown, opens the camera, so media item i sits at position i
            // + 1.
            if (position == 0) {
                holder.image.setImageDrawable(null);
                holder.check.setVisibility(View.GONE);
                holder.itemView.setContentDescription("相册");
                holder.itemView.setOnClickListener(v -> openSystemPicker());
                showTileLabel(holder, "相册");
                return;
            }
            LocalMedia item = media.get(position - 1);
            showTileLabel(holder, null);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setSelected(item.isChecked());
            int index = selected.indexOf(item);
            holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.itemView.setContentDescription(item.getFileName());
            holder.itemView.setOnClickListener(v -> onItemClick(item));
            config.imageEngine.loadGridImage(context, item.getPath(), holder.image);
        }

        private void showTileLabel(Holder holder, String text) {
            ViewGroup cell = (ViewGroup) holder.itemView;
            View old = cell.findViewWithTag("tile");
            if (text == null) {
                if (old != null) {
                    cell.removeView(old);
                }
                return;
            }
            if (old == null) {
                TextView label = new TextView(cell.getContext());
                label.setTag("tile");
                label.setGravity(Gravity.CENTER);
                label.setText(text);
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public int getItemCount() {
            return media.size() + 1;
        }
    }
}
