package com.layer.atlas.messagetypes.threepartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image message builder of the hosted messaging service's UI kit, which can't be
 * had here: reads the image at the Uri and makes a message of three parts, the image, a small
 * preview and its size.
 */
public class ThreePartImageUtils {
    private static final int PREVIEW_SIZE = 300;

    public static Message newThreePartImageMessage(Context context, LayerClient client, Uri imageUri) throws IOException {
        if (imageUri == null) throw new FileNotFoundException("No image");
        byte[] image;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            if (in == null) throw new FileNotFoundException(imageUri.toString());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            image = out.toByteArray();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) throw new IOException("Not an image: " + imageUri);
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream previewOut = new ByteArrayOutputStream();
        preview.compress(Bitmap.CompressFormat.JPEG, 80, previewOut);
        byte[] info;
        try {
            info = new JSONObject().put("width", bitmap.getWidth()).put("height", bitmap.getHeight())
                    .toString().getBytes();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return client.newMessage(new MessageOptions(),
                client.newMessagePart("image/jpeg", image),
                client.newMessagePart("image/jpeg+preview", previewOut.toByteArray()),
                client.newMessagePart("application/json+imageSize", info));
    }
}
