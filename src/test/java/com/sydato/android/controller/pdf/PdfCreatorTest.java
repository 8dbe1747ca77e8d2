package com.sydato.android.controller.pdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sydato.android.R;
import com.sydato.backend.BackendServer;
import com.sydato.backend.PushPdfEndpoints;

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
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void assertOpened(String providerPath) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("content://com.sydato.apps.AWSSummit.android.provider/" + providerPath, intent.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    private void awaitDownload() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gbUrlIsDownloadedIntoFilesDirAndOpened() throws Exception {
        BackendServer.start();
        PushPdfEndpoints.putFile("guide/1/files/agenda.pdf", PDF);
        PdfCreator.fromUrl("gb://guide/1/files/agenda.pdf", activity.getFilesDir().getPath(), activity).create();
        awaitDownload();
        assertOpened("files/agenda.pdf");
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getFilesDir(), "agenda.pdf").toPath()));
    }

    @Test
    public void failedDownloadTellsTheUserAndOpensNothing() throws Exception {
        PdfCreator.fromUrl(BackendServer.start() + "missing.pdf", activity.getFilesDir().getPath(), activity).create();
        awaitDownload();
        assertEquals(activity.getString(R.string.PDF_NOT_AVAILABLE), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void externalFileIsOpened() throws Exception {
        File file = new File(activity.getExternalFilesDir(null), "map.pdf");
        Files.write(file.toPath(), PDF);
        PdfCreator.fromExternalFile(file.getPath(), activity).create();
        assertOpened("external_files/map.pdf");
    }

    @Test
    public void internalFileIsCopiedWhereTheProviderServesItAndOpened() throws Exception {
        File file = new File(activity.getDir("bundle", 0), "floor.pdf");
        Files.write(file.toPath(), PDF);
        PdfCreator.fromInternalFile(file.getPath(), activity).create();
        assertOpened("files/floor.pdf");
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getFilesDir(), "floor.pdf").toPath()));
    }
}
