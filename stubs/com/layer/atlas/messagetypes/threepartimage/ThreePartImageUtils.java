package com.layer.atlas.messagetypes.threepartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image message maker of the hosted messaging service's UI kit, which can't be
 * had here: reads the image at the Uri into a message of three parts: the image, a preview and
 * its size.
 */
public class ThreePartImageUtils {

    public static Message newThreePartImageMessage(Context context, LayerClient client, Uri imageUri) throws IOException {
        if (imageUri == null) throw new FileNotFoundException("No image");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) image.write(buffer, 0, n);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size());
        if (bitmap == null) throw new IOException("Not an image: " + imageUri);
        float scale = Math.min(1f, 300f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        ByteArrayOutputStream preview = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                .compress(Bitmap.CompressFormat.JPEG, 80, preview);
        String size = "{\"width\":" + bitmap.getWidth() + ",\"height\":" + bitmap.getHeight() + "}";
        return client.newMessage(new MessageOptions(),
                client.newMessagePart("image/jpeg", image.toByteArray()),
                client.newMessagePart("image/jpeg+preview", preview.toByteArray()),
                client.newMessagePart("application/json+imageSize", size.getBytes()));
    }
}
