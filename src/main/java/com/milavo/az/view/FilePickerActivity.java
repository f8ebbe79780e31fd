/*
 * Sits between a WebView's file chooser request and the system picker. The caller puts the WebView
 * callback and chooser params into the static fields, then starts this activity. On first creation
 * it asks for the storage permission where needed, builds a picker intent from the first accept
 * type and the selection mode, and launches it. The chosen URIs, or null on cancel or denial, go
 * to the callback, which is then cleared so that each request is answered at most once.
 */
package com.milavo.az.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends AppCompatActivity {
    private static final String TAG = "FilePickerActivity";
    /**
     * Static because the launching intent carries no callback; it is nulled after a value is sent
     * so the same request is not answered twice.
     */
    public static ValueCallback<Uri[]> filePathCallback;
    /**
     * Read only by createReliableFilePickerIntent; when it is null the picker falls back to
     * images.
     */
    public static WebChromeClient.FileChooserParams fileChooserParams;

    // 权限申请结果启动器
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Runs with the user's answer to the launch in checkAndRequestPermission; a grant
                // takes the same path as a permission that was already held.
                if (isGranted) {
                    openFileChooser();
                } else {
                    Toast.makeText(this, "需要存储权限才能访问文件", Toast.LENGTH_SHORT).show();
                    // 如果权限被拒绝，我们需要通知WebView回调null
                    sendResultAndFinish(null);
                }
            });

    // 文件选择结果启动器
    private final ActivityResultLauncher<Intent> fileChooserLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleFileChooserResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity (after a rotation) already has its request or picker under way.
        if (savedInstanceState == null) checkAndRequestPermission();
    }

    /**
     * 检查并请求必要的文件访问权限
     */
    private void checkAndRequestPermission() {
        // From Android 13 the legacy storage permission is never granted; the system pickers need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有权限，则发起请求
            requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // 已经有权限，直接打开文件选择器
            openFileChooser();
        }
    }

    /**
     * 打开文件选择器的主方法
     */
    private void openFileChooser() {
        // With no callback there is nothing to answer, so the activity closes without launching a
        // picker.
        if (filePathCallback == null) {
            Log.e(TAG, "filePathCallback is null, cannot open file chooser.");
            finish();
            return;
        }

        // The picker's result comes back through fileChooserLauncher to handleFileChooserResult.
        Intent intent = createReliableFilePickerIntent();
        fileChooserLauncher.launch(intent);
    }

    /**
     * 根据WebView传入的参数创建文件选择器Intent
     */
    private Intent createReliableFilePickerIntent() {
        if (fileChooserParams == null) {
            // 如果没有参数，默认选择图片
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            return intent;
        }

        // 获取accept类型
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // Kept when no accept type is usable, so the picker then offers any file type.
        String mimeType = "*/*";
        
        if (acceptTypes != null && acceptTypes.length > 0 && !acceptTypes[0].isEmpty()) {
            // Only the first accept type is used. For example, accept types {"image/png",
            // "application/pdf"} build an intent for "image/png" only. A page input without an
            // accept attribute gives {""}, which keeps "*/*".
            mimeType = acceptTypes[0];
            Log.d(TAG, "Accept type: " + mimeType);
        }

        // The image and video branches set no type on the intent, so "image/png" opens the whole
        // image collection and not only PNG files.
        Intent intent;
        
        // 根据不同的MIME类型选择最合适的Intent
        if (mimeType.startsWith("image/")) {
            // 图片选择 - 使用PICK Intent
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else if (mimeType.startsWith("video/")) {
            // 视频选择 - 同样使用PICK Intent
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            // 其他文件类型 - 使用GET_CONTENT
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            
            // Both extras are set to true only from Android 13 on; older versions get the intent
            // without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.putExtra("android.provider.extra.SHOW_ADVANCED", true);
                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            }
        }

        // 处理多文件选择
        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            // With several files chosen, the picker returns them as ClipData, which
            // handleFileChooserResult reads first.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        // 创建选择器
        return Intent.createChooser(intent, getChooserTitle(mimeType));
    }

    /**
     * 获取文件选择器标题
     */
    private String getChooserTitle(String mimeType) {
        if (mimeType.startsWith("image/")) {
            return "选择图片";
        } else if (mimeType.startsWith("video/")) {
            return "选择视频";
        } else if (mimeType.contains("image") && mimeType.contains("video")) {
            return "选择图片或视频";
        } else {
            return "选择文件";
        }
    }

    /**
     * 处理文件选择结果
     */
    private void handleFileChooserResult(ActivityResult result) {
        Log.e(TAG, "handleFileChooserResult ");
        Intent data = result.getData();
        // A cancelled picker, or one that returns no intent, sends null to the callback in the
        // else branch.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            List<Uri> imageUris = new ArrayList<>();
            
            // 检查是否选中了多个文件
            ClipData clipData = data.getClipData();
            // Several files arrive as ClipData and one file as getData, so ClipData is checked
            // first. If both are null, the list stays empty and an empty array is sent instead of
            // null.
            if (clipData != null) {
                // 多个文件被选中
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    imageUris.add(item.getUri());
                }
            } else if (data.getData() != null) {
                // 单个文件被选中
                imageUris.add(data.getData());
            }
            
            Log.d(TAG, "Selected " + imageUris.size() + " images");
            for (int i = 0; i < imageUris.size(); i++) {
                Log.d(TAG, "Image " + i + ": " + imageUris.get(i).toString());
            }
            
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(imageUris.toArray(new Uri[0]));
            }
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        }
        
        // Cleared on every path, so a later result or denial cannot reach the same callback.
        filePathCallback = null;
        finish();
    }

    /**
     * 发送结果给WebView并关闭Activity
     * @param results 选中的文件Uri数组
     */
    private void sendResultAndFinish(Uri[] results) {
        // results is null when the permission was denied.
        Log.e(TAG, "sendResultAndFinish results = " + results);
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null; // 清空引用
        }
        finish();
    }
}
