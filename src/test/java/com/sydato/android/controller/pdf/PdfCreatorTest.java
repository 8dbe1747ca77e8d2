package com.sydato.android.controller.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sydato.android.R;
import com.sydato.backend.BackendServer;
import com.sydato.backend.PushPdfEndpoints;
import com.sydato.util.router.UriLauncher;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfCreatorTest {

    private static final byte[] PDF = "%PDF-1.4 agenda".getBytes();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void forgetOtherTestsFilesDirs() throws Exception {
        // FileProvider keeps resolved path settings per authority in a static map. Clearing it
        // stops roots such as the files directory of an earlier test's application from being
        // reused here.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void assertOpened(String providerPath) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("content://com.sydato.apps.AWSSummit.android.provider/" + providerPath, intent.getDataString());
        // assertEquals on the flags requires the read grant and no other flag.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    private void await(String url) throws InterruptedException {
        UriLauncher.launch(url, activity);
        // Polls up to 100 times at 50 ms, draining the main looper so results posted from the
        // download are delivered.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gbUrlIsDownloadedAndOpenedAndAFailedDownloadTellsTheUser() throws Exception {
        String server = BackendServer.start();
        PushPdfEndpoints.putFile("guide/1/files/agenda.pdf", PDF);
        await("gb://guide/1/files/agenda.pdf");
        assertOpened("files/agenda.pdf");
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getFilesDir(), "agenda.pdf").toPath()));

        await(server + "missing.pdf");
        // A missing file shows the "not available" toast and starts nothing.
        assertEquals(activity.getString(R.string.PDF_NOT_AVAILABLE), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void externalFileIsOpenedAndInternalFileIsCopiedWhereTheProviderServesIt() throws Exception {
        File external = new File(activity.getExternalFilesDir(null), "map.pdf");
        Files.write(external.toPath(), PDF);
        // A file in the external files directory is opened at once without polling, under the
        // provider's external_files path.
        UriLauncher.launch(Uri.fromFile(external).toString(), activity);
        assertOpened("external_files/map.pdf");

        // The "bundle" directory is not a provider root, so the file is copied into the files
        // directory and served from there.
        File internal = new File(activity.getDir("bundle", 0), "floor.pdf");
        Files.write(internal.toPath(), PDF);
        await(Uri.fromFile(internal).toString());
        assertOpened("files/floor.pdf");
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getFilesDir(), "floor.pdf").toPath()));

        // A file already in the files directory is opened at the same provider path with its
        // content unchanged.
        await(Uri.fromFile(new File(activity.getFilesDir(), "floor.pdf")).toString());
        assertOpened("files/floor.pdf");
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getFilesDir(), "floor.pdf").toPath()));
    }
}
