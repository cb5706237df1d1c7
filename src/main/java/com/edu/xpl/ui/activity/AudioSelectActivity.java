/*
 * Lets the user pick an audio file and hands its path and display name to a caller's listener. A
 * caller goes through start or startPermissionChecked, which request storage permissions;
 * launchForResult then opens this screen and turns its result into onAudioSelected or onCancel. On
 * open, a pool thread gathers audio from MediaStore and from a recursive walk of common recording
 * folders, merges them with no repeated path, and posts the list to the adapter. Tapping a row
 * returns that file's path. The title bar button opens the system document picker instead, and the
 * chosen document is copied into the cache directory on a pool thread before its path is returned.
 */
package com.edu.xpl.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import app.action.StatusCallback;
import app.annotation.LogEvent;
import app.annotation.PermissionRequest;
import app.base.BaseActivity;
import com.edu.xpl.manager.ThreadPoolManager;
import app.ui.adapter.AudioSelectAdapter;
import app.ui.listener.AudioSelectHelper;
import com.edu.xpl.widget.StatusLayout;
import core.base.BaseRecyclerAdapter;
import com.lib.permissions.PermissionUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import org.aspectj.lang.JoinPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The activity is its own Runnable: initData hands this to the thread pool, so run is the
 * background load of the list.
 */
public final class AudioSelectActivity extends BaseActivity
    implements StatusCallback, Runnable, BaseRecyclerAdapter.OnItemClickListener {

  /**
   * These keys are shared by the two result writers below and the result callback in
   * launchForResult, so all of them must stay in step.
   */
  private static final String EXTRA_AUDIO_PATH = "audioPath";
  private static final String EXTRA_AUDIO_NAME = "audioName";

  /** 常见的录音文件存储目录（相对于外部存储根目录） */
  private static final String[] AUDIO_DIRS = {
    "MIUI/sound_recorder",
    "Recordings",
    "Record",
    "Recording",
    "Sounds",
    "HiSuite/HuaweiSounds",
    "Music/Recordings",
    "ColorOS/Record",
    "Audio/My recordings",
    "Recorder",
    "Music",
    "Download"
  };

  /**
   * Compared against the lowercased end of a file name, so "Memo.M4A" becomes "memo.m4a" and
   * matches ".m4a".
   */
  private static final String[] AUDIO_EXTENSIONS = {
    ".m4a", ".aac", ".mp3", ".wav", ".ogg", ".amr", ".3gp"
  };
  /**
   * Cleared and refilled by run on a pool thread, then handed to the adapter by refreshList.
   */
  private final List<AudioSelectAdapter.AudioItem> audioList = new ArrayList<>();
  private StatusLayout statusLayout;
  private RecyclerView recyclerView;
  private AudioSelectAdapter adapter;

  @LogEvent
  @PermissionRequest({
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
  })
  public static void start(
      BaseActivity activity,
      OnAudioSelectListener listener) {
    // The join point is only passed through to launchForResult, and this entry point has none to
    // give.
    startPermissionChecked(activity, listener, null);
  }

  /** Asks for the storage permissions first; refused, the listener gets onCancel. */
  public static void startPermissionChecked(
      com.hjq.base.BaseActivity activity, OnAudioSelectListener listener, JoinPoint joinPoint) {
    XXPermissions.with(activity)
        .permission(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .request(
            new OnPermissionCallback() {
              @Override
              public void onGranted(List<String> granted, boolean all) {
                // If only some permissions are granted, nothing happens: the screen is not opened
                // and the listener gets no callback.
                if (all) {
                  launchForResult(activity, listener, joinPoint);
                }
              }

              @Override
              public void onDenied(List<String> denied, boolean never) {
                // A denial, including a permanent one, ends as a cancel so the caller is always
                // told when nothing was picked.
                if (listener != null) {
                  listener.onCancel();
                }
              }
            });
  }

  public static void launchForResult(
      com.hjq.base.BaseActivity activity, OnAudioSelectListener listener, JoinPoint joinPoint) {
    activity.startActivityForResult(
        new Intent(activity, AudioSelectActivity.class),
        (resultCode, data) -> {
          // With no listener the result is dropped, but the screen has still been shown and closed
          // normally.
          if (listener == null) {
            return;
          }

          // A back press or a finish without setResult arrives here as a cancel.
          if (resultCode != RESULT_OK || data == null) {
            listener.onCancel();
            return;
          }

          String audioPath = data.getStringExtra(EXTRA_AUDIO_PATH);
          String audioName = data.getStringExtra(EXTRA_AUDIO_NAME);
          // The name may still be null here; only a missing path counts as a cancel.
          if (TextUtils.isEmpty(audioPath)) {
            listener.onCancel();
            return;
          }

          listener.onAudioSelected(audioPath, audioName);
        });
  }

  @Override
  public int getLayoutId() {
    return R.layout.audio_select_activity;
  }

  @Override
  public void initView() {
    statusLayout = findViewById(R.id.hl_audio_select_hint);
    recyclerView = findViewById(R.id.rv_audio_select_list);
    adapter = new AudioSelectAdapter(this);
    adapter.setOnItemClickListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView.setAdapter(adapter);
    // No item animator, so the data swap in refreshList and the highlight from setSelectedPath
    // redraw without animation.
    recyclerView.setItemAnimator(null);
    getTitleBar().setRightTitle("文件管理器");
    // The right title bar button bypasses the scanned list and opens the system document picker.
    getTitleBar().getRightView().setOnClickListener(v -> onPickerClick(v));
  }

  @Override
  public void initData() {
    // The loading state stays until refreshList picks empty or complete.
    showLoading();
    ThreadPoolManager.getInstance().execute(this);
  }

  @Override
  public void run() {
    // Cleared first so that each load starts from an empty list rather than adding to the previous
    // one.
    audioList.clear();

    // 第一优先级：通过媒体扫描触发 MediaStore 更新
    scanMediaFolders();

    // 第二优先级：MediaStore 查询
    List<AudioSelectAdapter.AudioItem> mediaStoreItems = queryMediaStoreAudio();

    // 第三优先级：直接文件扫描（常见目录）
    List<AudioSelectAdapter.AudioItem> scannedItems = scanAudioFolders();

    // 合并去重
    java.util.Set<String> seenPaths = new HashSet<>();
    // MediaStore items go in first, so when both passes find a path the MediaStore entry, which
    // carries a duration, is the one kept.
    for (AudioSelectAdapter.AudioItem item : mediaStoreItems) {
      seenPaths.add(item.getPath());
      audioList.add(item);
    }
    // The set also drops repeats inside the scanned list itself: "Music" and "Music/Recordings"
    // are both in AUDIO_DIRS, so files under Music/Recordings are walked twice. Example:
    // MediaStore gives a.m4a; the scan gives a.m4a, b.m4a, b.m4a; the result is a (MediaStore), b
    // (duration 0).
    for (AudioSelectAdapter.AudioItem item : scannedItems) {
      if (seenPaths.add(item.getPath())) {
        audioList.add(item);
      }
    }

    // refreshList runs 300 ms later through postDelayed rather than directly on this pool thread.
    postDelayed(() -> refreshList(), 300);
  }

  /**
   * 第一优先级：触发媒体扫描将录音文件注册到 MediaStore 让 MediaStore 知道这些文件
   */
  private void scanMediaFolders() {
    File extDir = Environment.getExternalStorageDirectory();
    List<String> scanPaths = new ArrayList<>();
    for (String dirName : AUDIO_DIRS) {
      File dir = new File(extDir, dirName);
      if (dir.exists() && dir.isDirectory()) {
        scanPaths.add(dir.getAbsolutePath());
      }
    }
    if (!scanPaths.isEmpty()) {
      // The scan is started without waiting for it, so files it registers may only show up in a
      // later MediaStore query; the direct folder walk in run covers them this time.
      MediaScannerConnection.scanFile(
          this, scanPaths.toArray(new String[0]), null, null);
    }
  }

  /**
   * 第二优先级：通过 MediaStore 查询所有音频文件
   */
  private List<AudioSelectAdapter.AudioItem> queryMediaStoreAudio() {
    List<AudioSelectAdapter.AudioItem> items = new ArrayList<>();
    ContentResolver resolver = getContentResolver();
    Uri uri = MediaStore.Files.getContentUri("external");

    String[] projection = {
      MediaStore.Files.FileColumns._ID,
      MediaStore.Files.FileColumns.DATA,
      MediaStore.Files.FileColumns.DISPLAY_NAME,
      MediaStore.Files.FileColumns.DURATION,
      MediaStore.Files.FileColumns.SIZE,
      MediaStore.Files.FileColumns.MIME_TYPE
    };

    Cursor cursor = null;
    // Without read permission the cursor stays null and this pass returns an empty list.
    if (hasStoragePermission()) {
      // Only rows typed as audio with a positive size are asked for, newest modification first,
      // which is the order the list shows before scanned files are appended.
      cursor =
          resolver.query(
              uri,
              projection,
              MediaStore.Files.FileColumns.MEDIA_TYPE
                  + "=? AND "
                  + MediaStore.Files.FileColumns.SIZE
                  + ">0",
              new String[] {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
              },
              MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    try {
      if (cursor != null && cursor.moveToFirst()) {
        int dataCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        int nameCol =
            cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
        int durationCol =
            cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);
        int sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
        int mimeCol =
            cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);

        do {
          long size = cursor.getLong(sizeCol);
          // In a do-while, continue jumps to moveToNext, so a row under 1024 bytes is skipped, not
          // the loop ended; 1023 bytes is dropped, 1024 is kept.
          if (size < 1024) continue;

          String path = cursor.getString(dataCol);
          String name = cursor.getString(nameCol);
          String mimeType = cursor.getString(mimeCol);
          long duration = cursor.getLong(durationCol);

          // The MIME type is checked again on top of the media type filter, and rows with no file
          // path are skipped.
          if (!TextUtils.isEmpty(path)
              && !TextUtils.isEmpty(mimeType)
              && mimeType.startsWith("audio/")) {
            File file = new File(path);
            // Rows whose file no longer exists on disk are dropped, so stale MediaStore entries
            // never reach the list.
            if (file.exists() && file.isFile()) {
              String parentDir =
                  file.getParentFile() != null ? file.getParentFile().getName() : "";
              items.add(
                  new AudioSelectAdapter.AudioItem(
                      path, name, parentDir, duration));
            }
          }
        } while (cursor.moveToNext());
      }
    } finally {
      if (cursor != null) cursor.close();
    }

    return items;
  }

  /**
   * 第三优先级：直接扫描常见音频文件夹
   */
  private List<AudioSelectAdapter.AudioItem> scanAudioFolders() {
    List<AudioSelectAdapter.AudioItem> items = new ArrayList<>();
    File extDir = Environment.getExternalStorageDirectory();

    // Folders that are missing on this device are skipped, so each entry of AUDIO_DIRS is
    // optional.
    for (String dirName : AUDIO_DIRS) {
      File dir = new File(extDir, dirName);
      if (!dir.exists() || !dir.isDirectory()) continue;
      collectAudioFiles(dir, items);
    }

    return items;
  }

  private void collectAudioFiles(
      File dir, List<AudioSelectAdapter.AudioItem> result) {
    File[] files = dir.listFiles();
    // listFiles gives null for an unreadable folder, which ends that branch of the walk without
    // failing it.
    if (files == null) return;

    for (File file : files) {
      // Subfolders are walked depth-first to any depth before the rest of this folder.
      if (file.isDirectory()) {
        collectAudioFiles(file, result);
        continue;
      }
      // The same 1024-byte floor as the MediaStore pass keeps both sources consistent.
      if (!file.isFile() || file.length() < 1024) continue;

      String lowerName = file.getName().toLowerCase();
      boolean isAudio = false;
      for (String ext : AUDIO_EXTENSIONS) {
        if (lowerName.endsWith(ext)) {
          isAudio = true;
          break;
        }
      }
      if (!isAudio) continue;

      String parentName =
          file.getParentFile() != null
              ? file.getParentFile().getName()
              : "";
      // A duration of 0 is stored because the walk reads no metadata; a path also found in
      // MediaStore keeps the MediaStore duration instead.
      result.add(
          new AudioSelectAdapter.AudioItem(
              file.getAbsolutePath(),
              file.getName(),
              parentName,
              0));
    }
  }

  private boolean hasStoragePermission() {
    // Only read access is checked; that is all the MediaStore query needs.
    return PermissionUtils.isGranted(
        this, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  private void refreshList() {
    recyclerView.scrollToPosition(0);
    adapter.setData(audioList);
    if (audioList.isEmpty()) {
      showEmpty();
    } else {
      showComplete();
    }
  }

  @Override
  public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    AudioSelectAdapter.AudioItem item = adapter.getItem(position);
    if (item == null) return;
    // The row is marked as selected first, and the result is sent 200 ms later.
    adapter.setSelectedPath(item.getPath());
    postDelayed(() -> returnSelectedAudio(item), 200);
  }

  private void onPickerClick(View view) {
    openDocumentPicker();
  }

  private void openDocumentPicker() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("audio/*");
    // Allowing application/octet-stream as well lets files whose provider reports a generic binary
    // type be chosen.
    intent.putExtra(
        Intent.EXTRA_MIME_TYPES,
        new String[] {"audio/*", "application/octet-stream"});
    startActivityForResult(intent, (resultCode, data) -> onPickResult(resultCode, data));
  }

  private void onPickResult(int resultCode, Intent data) {
    // A cancelled picker leaves this screen open on the scanned list.
    if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
    handlePickedUri(data.getData());
  }

  private void handlePickedUri(Uri uri) {
    showLoading();
    // Reading and copying the document happens on a pool thread; the loading state is cleared by
    // returnResult or by finish.
    ThreadPoolManager.getInstance().execute(() -> copyPickedAudio(uri));
  }

  private void copyPickedAudio(Uri uri) {
    String audioName = queryDisplayName(uri);
    if (TextUtils.isEmpty(audioName)) {
      // Used when the provider gives no display name, for example recording_<current millis>.m4a.
      audioName = "recording_" + System.currentTimeMillis() + ".m4a";
    }
    String audioPath = copyUriToCache(uri, audioName);
    // A fresh effectively final copy is needed because audioName may be reassigned above and the
    // lambda captures it.
    String resultName = audioName;
    runOnUiThread(() -> returnResult(audioPath, resultName));
  }

  private String copyUriToCache(Uri uri, String audioName) {
    // Only the last path segment is used so the copy stays inside the cache directory
    File cacheFile = new File(getCacheDir(), new File(audioName).getName());
    // FileOutputStream truncates any cache file with the same name, so picking two documents with
    // one name keeps only the latest copy.
    try (InputStream inputStream = getContentResolver().openInputStream(uri);
        OutputStream outputStream = new FileOutputStream(cacheFile)) {
      if (inputStream == null) return null;
      byte[] buffer = new byte[8192];
      int size;
      while ((size = inputStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, size);
      }
      return cacheFile.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private String queryDisplayName(Uri uri) {
    try (Cursor cursor = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        String name = cursor.getString(0);
        if (!TextUtils.isEmpty(name)) return name;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Any failure or missing name gives an empty string, never null; copyPickedAudio treats empty
    // as the cue for its fallback name.
    return "";
  }

  private void returnSelectedAudio(AudioSelectAdapter.AudioItem item) {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_AUDIO_PATH, item.getPath());
    intent.putExtra(EXTRA_AUDIO_NAME, item.getName());
    // Uses the same extras that launchForResult reads; the path here is the original file on
    // storage, not a copy.
    setResult(RESULT_OK, intent);
    finish();
  }

  private void returnResult(String audioPath, String audioName) {
    // A failed copy keeps the screen open and restores the list from the loading state that
    // handlePickedUri started.
    if (TextUtils.isEmpty(audioPath)) {
      showComplete();
      toast("文件读取失败，请重试");
      return;
    }
    Intent intent = new Intent();
    intent.putExtra(EXTRA_AUDIO_PATH, audioPath);
    intent.putExtra(EXTRA_AUDIO_NAME, audioName);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  public interface OnAudioSelectListener {
    void onAudioSelected(String path, String name);
    default void onCancel() {
      // Unless overridden, a cancel is passed on to AudioSelectHelper with this listener.
      AudioSelectHelper.onCancel(this);
    }
  }
}
