package com.ss.android.huimai.pm_chooser.impl.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.huimai.pi_chooser.ChooserCallback;
import com.ss.android.huimai.pi_chooser.ChooserItem;
import com.ss.android.huimai.pm_chooser.R;
import com.ss.android.huimai.pm_chooser.bridge.ImageChooserLauncher;
import com.ss.android.image.photodraweeview.PhotoDraweeView;
import com.ss.android.socialbase.mediamanager.MediaManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback form's pick: the chooser service opens the chooser for one image, the grid lists
 * the device's images from the media store, and a tap hands the chosen one back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageChooserFragmentTest {

    private final List<String[]> rows = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The media manager is one for the process: drop the one an earlier test class started
        // (with its list loaded from that test's empty media store).
        ReflectionHelpers.setStaticField(MediaManager.class, "instance", null);
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(app.getFilesDir(), "DCIM");
        dir.mkdirs();
        for (int i = 1; i <= 2; i++) {
            File image = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(new byte[]{1, 2, 3});
            }
            rows.add(new String[]{String.valueOf(i), image.getPath(), String.valueOf(100 + i), "image/jpeg", "3", "40", "30"});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String[] row : rows) {
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Test
    public void feedbackPicksOneImageFromTheMediaStore() {
        ImageChooserLauncher launcher = new ImageChooserLauncher();
        // as the program's start does, before the storage permission lets the media store answer:
        // its empty list is not kept as loaded
        List<String[]> gallery = new ArrayList<>(rows);
        rows.clear();
        final boolean[] loaded = {false};
        MediaManager.a().a((changed, list) -> loaded[0] = true);
        launcher.openChooser(RuntimeEnvironment.getApplication());
        for (long end = System.currentTimeMillis() + 5000; !loaded[0] && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        rows.addAll(gallery);
        Activity feedback = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ChooserItem> chosen = new ArrayList<>();
        // as the feedback form asks: mode 0, one image
        launcher.chooseImages(feedback, 0, 1, new ChooserCallback() {
            @Override
            public void onChooserResult(List<ChooserItem> result) {
                chosen.addAll(result);
            }
        });
        Intent toChooser = shadowOf(feedback).getNextStartedActivity();
        assertNotNull(toChooser);

        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, toChooser).setup().get();
        GridView grid = chooser.findViewById(R.id.chooser_gv_image);
        long deadline = System.currentTimeMillis() + 5000;
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() < 2) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, chosen.size());
        assertEquals(rows.get(1)[1], chosen.get(0).getDescription());
        // the form uploads and previews the file that getName gives
        assertEquals(rows.get(1)[1], chosen.get(0).getName());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // the form previews the chosen still picture (id 2) in a page that zooms
        launcher.previewImages(feedback, chosen, 0);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.chooser_vp_local_image);
        assertTrue(pager.getChildAt(0) instanceof PhotoDraweeView);
    }

    /** The preview that the system brings back after the process died has lost the images it was handed: it closes. */
    @Test
    public void previewRecreatedWithoutItsImagesCloses() {
        ReflectionHelpers.setStaticField(ImagePreviewActivity.class, "previewItems", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).putExtra("entry_index", 1);
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get().isFinishing());
    }
}
