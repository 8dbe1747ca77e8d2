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

/** Stand-in for the hosted messaging UI kit's image message: the image, a preview and its size. */
public class ThreePartImageUtils {

    public static Message newThreePartImageMessage(Context context, LayerClient client, Uri imageUri) throws IOException {
        if (imageUri == null) throw new FileNotFoundException("No image");
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IOException("Not an image: " + imageUri);
        float scale = Math.min(1f, 300f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        String size = "{\"width\":" + bitmap.getWidth() + ",\"height\":" + bitmap.getHeight() + "}";
        return client.newMessage(new MessageOptions(),
                client.newMessagePart("image/jpeg", jpeg(bitmap)),
                client.newMessagePart("image/jpeg+preview", jpeg(preview)),
                client.newMessagePart("application/json+imageSize", size.getBytes()));
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
