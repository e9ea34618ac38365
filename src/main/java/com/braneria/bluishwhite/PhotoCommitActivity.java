/*
 * Collects a before photo and an after photo for each titled item of an order, then uploads them
 * all in one multipart request. launch passes the order number, a BLE MAC and the list of titles.
 * initListeners builds one PhotoItem per title and binds the items to PhotoAdapter, whose clicks
 * go to PhotoCommitActionListener. pickImage records which item and side is being filled and opens
 * the gallery. onActivityResult turns the result into a Bitmap and a path and hands both to
 * PhotoCompressThread, and compressToFile shrinks a JPEG below maxFileSize.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.braneria.bluishwhite.adapter.PhotoAdapter;
import com.braneria.bluishwhite.adapter.PhotoItem;
import com.braneria.bluishwhite.adapter.PhotoListener;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonPhotoCfg;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.ApiUrls;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/*
  Photo Compress
 */
public class PhotoCommitActivity extends BaseActivity {
    /**
     * This is static, so a value taken from the photo config in initListeners stays for later
     * instances in the same process. It defaults to 600 pixels, and the config can only lower it,
     * to a value from 1 to 599.
     */
    static int maxLongSide = 600;
    /**
     * Byte limit for a compressed JPEG: 76800 is 75 × 1024. The config may replace it with a value
     * from 50 to 74 KB.
     */
    static int maxFileSize = 76800;

    private ListView listView;

    PhotoAdapter adapter;
    ArrayList<PhotoItem> photoItems;
    int imageSize;

    AlertDialog dialog;
    /**
     * pickIndex and pickRequestCode are set by pickImage and read after the gallery returns,
     * because the result arrives in a separate callback.
     */
    int pickIndex;
    int pickRequestCode;

    /**
     * Set to true as soon as an upload is posted, not when it succeeds. After that, onBackPressed
     * reports RESULT_OK to the caller.
     */
    private boolean submitted = false;
    private String orderNo;
    private String bleMac;

    Handler handler = new PhotoCommitHandler(this);

    private PhotoListener photoClickListener = new PhotoCommitActionListener(this);

    /**
     * Builds IMAGE_DIR/before<n>.jpg for code 1001 and IMAGE_DIR/after<n>.jpg for any other code.
     * For example, code 1001 with index 2 gives .../before2.jpg, and code 1002 with index 2 gives
     * .../after2.jpg.
     */
    String buildImagePath(int pickRequestCode, int pickIndex) {
        StringBuilder builder = new StringBuilder(StorageUtils.IMAGE_DIR);
        builder.append(File.separator);

        if (pickRequestCode == 1001) {
            builder.append("before");
        } else {
            builder.append("after");
        }
        builder.append(pickIndex).append(".jpg");

        return builder.toString();
    }

    /**
     * Shows the progress layout before starting PhotoCompressThread, so the user sees that work is
     * in progress while the thread runs.
     */
    private void saveImageAsync(final Bitmap bitmap, final String filePath) {
        progressLayout.setVisibility(View.VISIBLE);

        new PhotoCompressThread(this, bitmap, filePath).start();
    }

    /**
     * Starts at JPEG quality 80 and lowers it by 10 while the output is larger than maxFileSize,
     * resetting the buffer so only the latest attempt is kept. Quality 0 is the last attempt and
     * is written whatever its size. Example with the 76800 limit: 90 KB at 80 and 78 KB at 70 are
     * too big, 70 KB at 60 fits, so the quality 60 output is written.
     */
    void compressToFile(Bitmap bitmap, String filePath, int maxFileSize) throws IOException {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        int per = 80;
        bitmap.compress(Bitmap.CompressFormat.JPEG, per, byteOutputStream);

        while (byteOutputStream.toByteArray().length > maxFileSize) {
            per -= 10;
            byteOutputStream.reset();

            if (per == 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, per, byteOutputStream);
                break;
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, per, byteOutputStream);
            }
        }

        // The file is opened only after the final buffer is chosen, so whatever is already at
        // filePath is replaced in a single write.
        FileOutputStream out = new FileOutputStream(filePath);
        byte[] bytes = byteOutputStream.toByteArray();
        out.write(bytes);
        out.flush();
        out.close();
    }

    /**
     * Starts the screen for a result, so the caller learns through RESULT_OK that photos were
     * submitted. These extra keys must match the ones read in initListeners.
     */
    public static void launch(BaseActivity activity, int reqestCode,
                              String orderNo, String bleMac, ArrayList<String> titleList) {
        Intent intent = new Intent(activity, PhotoCommitActivity.class);
        intent.putExtra("KEY_STR_ORDERNO", orderNo);
        intent.putExtra("KEY_STR_BLE_MAC", bleMac);
        intent.putStringArrayListExtra("KEY_STR_PIC_TITLE", titleList);
        activity.startActivityForResult(intent, reqestCode);
    }

    /**
     * requestCode is an offset added to 1001: 0 selects "before" in buildImagePath and any other
     * value selects "after". The gallery is opened with request code 1, which onActivityResult
     * handles in case 1.
     */
    final void pickImage(int itemIdx, int requestCode) {
        pickIndex = itemIdx;
        pickRequestCode = requestCode + 1001;

        Intent cameraIntent = new Intent(Intent.ACTION_PICK);
        cameraIntent.setType("image/*");
        startActivityForResult(cameraIntent, 1);
    }

    /**
     * Matches filePath against each item's before and after source paths. Empty fields are skipped, so
     * an empty path never counts as a match.
     */
    private boolean isPathInList(String filePath) {
        if (photoItems == null || photoItems.isEmpty()) {
            return false;
        }

        boolean hit = false;
        for (PhotoItem item : photoItems) {
            if (!TextUtils.isEmpty(item.beforeSourcePath)) {
                if (item.beforeSourcePath.equals(filePath)) {
                    hit = true;
                    break;
                }
            }

            if (!TextUtils.isEmpty(item.afterSourcePath)) {
                if (item.afterSourcePath.equals(filePath)) {
                    hit = true;
                    break;
                }
            }
        }
        return hit;
    }

    /**
     * Uploads all photos, but only if every non-null item has both a before and an after path. The
     * first incomplete item, or a photo file that is gone, shows a toast and nothing is sent.
     */
    private void submitPhotos() {
        if (photoItems == null || photoItems.isEmpty()) {
            return;
        }

        // The whole list is checked before any file is attached, so a partial request is never
        // built.
        for (PhotoItem item : photoItems) {
            if (item == null) {
                continue;
            } else if (TextUtils.isEmpty(item.beforeUrl) || TextUtils.isEmpty(item.afterUrl)) {
                showToastResource(R.string.photo_commit_missing_image);
                return;
            }
        }

        RequestParams params = new RequestParams();
        params.put("tel", getTelephone());
        params.put("orderNo", orderNo);
        try {
            int itemSize = photoItems.size();
            // Keys are indexed by list position, so item 0 sends beforeimg[0] and afterimg[0].
            // RequestParams.put with a File throws FileNotFoundException when the file does not
            // exist.
            for (int i = 0; i < itemSize; i++) {
                PhotoItem item = photoItems.get(i);
                File file = new File(item.beforeUrl);
                String sKey = "beforeimg" + "[" + i + "]";
                params.put(sKey, file);

                file = new File(item.afterUrl);
                sKey = "afterimg" + "[" + i + "]";
                params.put(sKey, file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToastResource(R.string.photo_commit_missing_image);
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        submitted = true;

        // Auth headers are set on the shared httpClient before each post.
        RequestUrls.addAuthHeaders(httpClient);
        String postUrl = ApiUrls.uploadOrderImgUrl;
        httpClient.post(postUrl, params, new PhotoCommitRequestCallback(this, postUrl));
    }

    @Override
    public void initData() {
        setContentView(R.layout.photo_commit);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.photo_listview);
    }

    @Override
    public void initListeners() {
        // Creates the image directory up front, so files written under IMAGE_DIR have a parent
        // directory.
        File file = new File(StorageUtils.IMAGE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        JsonPhotoCfg jsonPhotoCfg = AppUtils.loadPhotoConfig();
        if (jsonPhotoCfg != null) {
            try {
                // Each config value is parsed on its own, so a bad longside does not stop sizeKB
                // from applying. Values that are out of range or cannot be parsed leave the
                // current static value unchanged.
                int longSide = Integer.parseInt(jsonPhotoCfg.longside);
                if (longSide < 600 && longSide > 0) {
                    maxLongSide = longSide;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int sizeKB = Integer.parseInt(jsonPhotoCfg.sizeKB);
                // For example, sizeKB 60 gives 61440 bytes, while 75 or more, or anything below
                // 50, is ignored.
                if (sizeKB < 75 && sizeKB >= 50) {
                    maxFileSize = sizeKB * 1024;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        titleLabel.setText(R.string.photo_title);
        ViewHelper.setBackArrowTitle(titleLeftView);
        imageSize = getResources().getDimensionPixelSize(R.dimen.photo_commit_image_w_h);

        Intent intent = getIntent();
        if (intent != null) {
            orderNo = intent.getStringExtra("KEY_STR_ORDERNO");
            bleMac = intent.getStringExtra("KEY_STR_BLE_MAC");

            ArrayList<String> titleList = intent.getStringArrayListExtra("KEY_STR_PIC_TITLE");
            // The item list and adapter are built only when an order number was passed. Without
            // one, photoItems stays null and submitPhotos returns at once.
            if (!TextUtils.isEmpty(orderNo)) {
                photoItems = new ArrayList<>();
                for (String s : titleList) {
                    PhotoItem item = new PhotoItem();
                    item.title = s;
                    photoItems.add(item);
                }
                adapter = new PhotoAdapter(this, photoItems);
                adapter.setListener(photoClickListener);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, and pickIndex and pickRequestCode keep their
        // values.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 2 reads the fixed file IMAGE_DIR/img.jpg, registers it with MediaStore
            // and loads it back as a Bitmap. It is then saved to that same path. If insertImage
            // returns null, nothing is saved.
            case 2: {
                File file = new File(StorageUtils.IMAGE_DIR, "img.jpg");
                Bitmap bitmap = null;
                String filePath = null;
                try {
                    String uri = MediaStore.Images.Media.insertImage(
                            getContentResolver(),
                            file.getAbsolutePath(), null, null);
                    Uri newUri = uri != null ? Uri.parse(uri) : null;
                    if (newUri != null) {
                        ContentResolver cr = getContentResolver();
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(cr, newUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onMessageShown("C-IOException");
                        }
                        filePath = file.getAbsolutePath();
                        saveImageAsync(bitmap, filePath);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onMessageShown("C-FileNotFoundException");
                }
                break;
            }
            // Request code 1 is the gallery result started by pickImage. If loading the Bitmap
            // fails, including an OutOfMemoryError after a forced GC, the bitmap stays null but
            // the path lookup still runs.
            case 1: {
                if (data != null) {
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        Bitmap bitmap = null;
                        ContentResolver cr = getContentResolver();
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(cr, photoUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            onMessageShown("A-FileNotFoundException");
                        } catch (IOException e) {
                            e.printStackTrace();
                            onMessageShown("A-IOException");
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            AppUtils.runFullGc();
                            onMessageShown("A-OutOfMemoryError");
                        }

                        String orgFilePath = "";
                        String contentStr = null;
                        Cursor cursor = managedQuery(photoUri, new String[]{MediaStore.Images.ImageColumns.DATA},
                                null, null, null);
                        if (cursor != null) {
                            int actual_img_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                            cursor.moveToFirst();
                            orgFilePath = cursor.getString(actual_img_column_index);
                        } else {
                            contentStr = photoUri.toString();
                            if (!TextUtils.isEmpty(contentStr)) {
                                if (contentStr.startsWith("file://")) {
                                    orgFilePath = contentStr.replace("file://", "");
                                }
                            }
                        }

                        // A photo whose path is already used as any item's before or after source
                        // is refused, so one file cannot fill two slots.
                        if (isPathInList(orgFilePath)) {
                            showToastResource(R.string.photo_commit_photo_invalidate);
                        } else {
                            saveImageAsync(bitmap, orgFilePath);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After an upload, the caller receives RESULT_OK together with this screen's own intent.
        // Before an upload, the default back handling applies.
        if (submitted) {
            setResult(RESULT_OK, getIntent());
            finishWithAnim(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * title_left_textview acts as the back button, and photo_commit_action starts submitPhotos.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_textview:
                onBackPressed();
                break;
            case R.id.photo_commit_action:
                submitPhotos();
                break;
        }
    }
}
