/*
 * Checks image loading through ImageLoaderManager and the blur in BlurUtils. Each test builds an
 * ImageRequest for a fresh 100x100 ImageView. load() sends it through the shared manager, waits
 * for exactly one callback and returns the view's bitmap. Glide is torn down before and after
 * every test, so each starts with empty memory state. Disk behaviour is read from Glide's cache
 * directory. BlurUtils.blur is tested on tiny hand-made bitmaps where every output pixel can be
 * worked out.
 */
package com.meltezo.commonutil.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.meltezo.TestSupport;
import com.meltezo.chbrowser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's ImageLoaderManager loads requests into their ImageView through Glide; BlurUtils blurs. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private Activity activity;
    private LinearLayout root;
    /**
     * Records callbacks in the order they arrive; cleared at the start of each load.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Tearing Glide down on both sides keeps one test's cached bitmaps from satisfying
        // another's request.
        Glide.tearDown();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * The view is attached to the layout so Glide has a live, sized target to load into.
     */
    private ImageRequest.Builder request() {
        ImageView view = new ImageView(activity);
        root.addView(view, 100, 100);
        return new ImageRequest.Builder(view);
    }

    /** Loads through the manager BaseApplication set up, waits for the callback, returns the view's bitmap. */
    private Bitmap load(ImageRequest.Builder builder, String expected) throws Exception {
        // Waits until either callback fires, then idles so the drawable set alongside the callback
        // is in place. Exactly one callback of the expected kind must arrive. A drawable that is
        // not a BitmapDrawable, such as a placeholder, yields null.
        calls.clear();
        ImageRequest request = builder.callback(new ImageRequest.Callback() {
            public void onSuccess() { calls.add("success"); }
            public void onError() { calls.add("error"); }
        }).build();
        ImageLoaderManager.getInstance().load(request);
        TestSupport.waitFor(() -> !calls.isEmpty());
        TestSupport.idle(50);
        assertEquals(Arrays.asList(expected), calls);
        ImageView view = (ImageView) request.getView();
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void loadsResourceAtRequestedSize() throws Exception {
        // size(20, 20) overrides the view's 100x100. The centre pixel must be the icon's fill
        // colour.
        Bitmap bitmap = load(request().resource(R.drawable.icon_card_qq).size(20, 20), "success");
        assertEquals(20, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertEquals(0xff12b7f5, bitmap.getPixel(10, 10));
    }

    @Test
    public void failuresCallOnErrorAndKeepPlaceholder() throws Exception {
        // The id is not an app resource, so the load fails and the placeholder must stay on the
        // view.
        ImageRequest.Builder missing = request().resource(0x7f0fffff).placeholder(R.drawable.icon_card_baidu);
        load(missing, "error");
        assertEquals(R.drawable.icon_card_baidu,
                shadowOf(((ImageView) missing.build().getView()).getDrawable()).getCreatedFromResId());
        // a url wins over the resource id
        load(request().url("http://127.0.0.1:1/none.png").resource(R.drawable.icon_card_qq), "error");
        // gif() on a still image fails, and the view is left without a bitmap.
        assertNull(load(request().resource(R.drawable.icon_card_qq).gif(), "error"));
    }

    @Test
    public void memoryCacheReusedUnlessSkipped() throws Exception {
        // The same resource and size come back as the very same Bitmap from memory.
        // skipMemoryCache forces a new decode, giving a different instance.
        Bitmap first = load(request().resource(R.drawable.icon_card_qq).size(40, 40), "success");
        assertSame(first, load(request().resource(R.drawable.icon_card_qq).size(40, 40), "success"));
        assertNotSame(first, load(request().resource(R.drawable.icon_card_qq).size(40, 40).skipMemoryCache(true), "success"));
    }

    /** SOURCE keeps the original data on disk, RESULT the decoded image, NONE nothing. */
    @Test
    public void diskCacheStrategies() throws Exception {
        // The raw PNG is exactly 176 bytes, read in one call, so it can be compared byte for byte
        // with the cache files.
        byte[] png = new byte[176];
        try (InputStream in = activity.getResources().openRawResource(R.drawable.icon_card_qq)) {
            assertEquals(176, in.read(png));
        }
        // NONE leaves no file. SOURCE stores exactly the original bytes. RESULT stores one file
        // that differs from them, the re-encoded 40x40 image.
        diskCacheAfter(ImageRequest.CacheStrategy.NONE, 0);
        assertArrayEquals(png, diskCacheAfter(ImageRequest.CacheStrategy.SOURCE, 1).get(0));
        assertFalse(Arrays.equals(png, diskCacheAfter(ImageRequest.CacheStrategy.RESULT, 1).get(0)));
    }

    private List<byte[]> diskCacheAfter(ImageRequest.CacheStrategy strategy, int count) throws Exception {
        // Glide's clearDiskCache must run off the main thread; join() makes the clear finish
        // before the load starts.
        Thread clear = new Thread(() -> Glide.get(activity).clearDiskCache());
        clear.start();
        clear.join();
        // The memory cache is skipped so the result depends only on the disk strategy.
        load(request().resource(R.drawable.icon_card_qq).size(40, 40).skipMemoryCache(true).cacheStrategy(strategy), "success");
        List<byte[]> files = new ArrayList<>();
        // Disk writes may land after the callback. The directory is re-read until exactly count
        // files ending in ".0" are present.
        Thread.sleep(200);
        TestSupport.waitFor(() -> {
            files.clear();
            for (File file : new File(activity.getCacheDir(), "image_manager_disk_cache").listFiles()) {
                if (file.getName().endsWith(".0")) {
                    files.add(Files.readAllBytes(file.toPath()));
                }
            }
            return files.size() == count;
        });
        return files;
    }

    @Test
    public void blurRadiusGivesItsOwnImage() throws Exception {
        // At (0, 20) the plain icon is transparent. A radius-1 blur spreads the disc's colour
        // there, and radius 8 must give a different pixel, so radii are not shared in the cache.
        Bitmap plain = load(request().resource(R.drawable.icon_card_qq).size(40, 40), "success");
        Bitmap small = load(request().resource(R.drawable.icon_card_qq).size(40, 40).blur(1), "success");
        Bitmap large = load(request().resource(R.drawable.icon_card_qq).size(40, 40).blur(8), "success");
        // (0, 20) lies just outside the icon's blue disc
        assertEquals(0, plain.getPixel(0, 20));
        // Only the colour is compared; the alpha after blurring is masked off.
        assertEquals(0x12b7f5, small.getPixel(0, 20) & 0xffffff);
        assertNotEquals(small.getPixel(0, 20), large.getPixel(0, 20));
    }

    @Test
    public void blurSpreadsPixelOverItsWindowOnly() {
        // A single white pixel in the centre of a transparent 5x5 image. With radius 1 the window
        // is 3x3, so every pixel within one step gets 255 / 9 = 28 = 0x1c alpha, and all others
        // stay 0.
        Bitmap source = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        source.setPixel(2, 2, Color.WHITE);
        Bitmap blurred = BlurUtils.blur(source, 1);
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                boolean near = Math.abs(x - 2) <= 1 && Math.abs(y - 2) <= 1;
                // alpha 255 / 9, colour weighted by alpha so it stays white
                assertEquals(near ? 0x1cffffff : 0, blurred.getPixel(x, y));
            }
        }
        // The source must be unchanged, so blur writes to a new bitmap.
        assertEquals(Color.WHITE, source.getPixel(2, 2));
        assertEquals(0, source.getPixel(1, 1));
    }

    @Test
    public void blurClipsWindowAtEdgesAndRadiusZeroCopies() {
        Bitmap source = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.RED);
        // Windows are clipped at the edges. The corner's window covers 4 pixels, so alpha is 255 /
        // 4 = 63.75, rounded to 64 = 0x40. (1, 1) has a full window of 9 pixels, giving 0x1c. The
        // window of (2, 2) does not reach (0, 0), so it stays 0.
        Bitmap blurred = BlurUtils.blur(source, 1);
        // the corner's window holds 4 pixels
        assertEquals(0x40ff0000, blurred.getPixel(0, 0));
        assertEquals(0x1cff0000, blurred.getPixel(1, 1));
        assertEquals(0, blurred.getPixel(2, 2));
        // Radius 0 still returns a separate bitmap with the same pixels.
        Bitmap copy = BlurUtils.blur(source, 0);
        assertNotSame(source, copy);
        assertEquals(Color.RED, copy.getPixel(0, 0));
        assertEquals(0, copy.getPixel(1, 0));
    }
}
