/*
 * Tests message display and the chat screen's sending of text, inline images, camera photos and
 * locations. openChat starts ChatActivity for a user with the given id, and each test passes a
 * different id. conversation looks up that user's conversation through MessagingHelper. send types
 * into the message field and taps send, and sendLocation taps the location attachment and confirms
 * its dialog.
 */
package com.sydato.android.feature.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.sydato.android.R;
import com.sydato.android.app.activity.MessageActivity;
import com.sydato.android.feature.messaging.ui.ChatActivity;
import com.sydato.android.feature.messaging.util.ConversationMetadataUtil;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private User user;
    private Activity chat;
    private EditText field;

    private void openChat(String id) {
        user = new User(id, "Ada", "Byron", null, null);
        chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("user", user)).setup().get();
        field = chat.findViewById(R.id.messageField);
    }

    private Conversation conversation() {
        return new MessagingHelper(app).getConversation(user);
    }

    private static String text(Message message) {
        // Decodes the first part's bytes with the platform default charset.
        return new String(message.getMessageParts().get(0).getData());
    }

    private void send(String message) {
        field.setText(message);
        chat.findViewById(R.id.actionSend).performClick();
    }

    private void sendLocation() {
        chat.findViewById(R.id.actionAttachmentLocation).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageActivityShowsTheMessageOfItsExtras() {
        Activity activity = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)
                .putExtra("title", "Keynote moved").putExtra("message", "Now in hall B")).setup().get();
        assertEquals("Keynote moved", ((TextView) activity.findViewById(R.id.messageTitle)).getText().toString());
        assertEquals("Now in hall B", ((TextView) activity.findViewById(R.id.messageText)).getText().toString());
        // The home button finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterSendsTextAndADeletedConversationIsRecreated() {
        openChat("text");
        // With an empty field the send button is disabled, and clicking it sends nothing.
        assertFalse(chat.findViewById(R.id.actionSend).isEnabled());
        chat.findViewById(R.id.actionSend).performClick();
        assertTrue(conversation().getMessages().isEmpty());

        field.setText("hello");
        assertTrue(chat.findViewById(R.id.actionSend).isEnabled());
        // Pressing Enter sends the text and clears the field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", field.getText().toString());
        Conversation deleted = conversation();
        assertEquals("hello", text(deleted.getMessages().get(0)));
        // Sending reports typing started and then finished.
        assertEquals("[STARTED, FINISHED]", deleted.getTypingIndicators().toString());

        deleted.delete();
        // Sending after the conversation was deleted creates a new one with the same participants.
        // The metadata maps the user id to the full name "Ada Byron".
        send("again");
        Conversation recreated = conversation();
        assertNotSame(deleted, recreated);
        assertEquals(deleted.getParticipants(), recreated.getParticipants());
        assertEquals("Ada Byron", ConversationMetadataUtil.getParticipants(recreated).get("text"));
        assertEquals("again", text(recreated.getMessages().get(0)));
        // An attachment tag without its closing bracket is sent as plain text.
        send("[attachment=x");
        assertEquals("[attachment=x", text(recreated.getMessages().get(1)));
    }

    @Test
    public void inlineImageIsSentBetweenTheTextAroundItAndAnUnknownTagSendsNothing() throws Exception {
        openChat("image");
        File file = new File(app.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        field.setText("hi ");
        // The cursor at the end of "hi " decides where the attachment tag is inserted.
        field.setSelection(3);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.actionAttachmentImage).performClick();
        // Feeds the picker result back with the file's URI, and the chat inserts "[attachment=0]"
        // at the cursor.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        field.append(" there");
        assertEquals("hi [attachment=0] there", field.getText().toString());
        chat.findViewById(R.id.actionSend).performClick();

        List<Message> messages = conversation().getMessages();
        // The text is split around the tag into three messages, and the PNG file is sent as
        // image/jpeg.
        assertEquals(3, messages.size());
        assertEquals("hi ", text(messages.get(0)));
        assertEquals("image/jpeg", messages.get(1).getMessageParts().get(0).getMimeType());
        assertEquals(" there", text(messages.get(2)));

        // Once sent, tag 0 no longer refers to a pending image, so this send adds no message.
        send("a [attachment=0]");
        assertEquals(3, conversation().getMessages().size());
    }

    @Test
    public void cameraPhotoIsSent() throws Exception {
        openChat("camera");
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.actionAttachmentCamera).performClick();
        Intent capture = shadowOf(chat).getNextStartedActivity();
        // Writes a JPEG to the URI that the capture intent passed as EXTRA_OUTPUT, which is where
        // the chat reads the photo from.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A camera result carries no data intent; the photo comes from the file written above.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        chat.findViewById(R.id.actionSend).performClick();
        assertEquals("image/jpeg", conversation().getMessages().get(0).getMessageParts().get(0).getMimeType());
    }

    @Test
    public void locationAsksPermissionRetriesAndSendsTheFix() {
        openChat("location");
        sendLocation();
        String[] asked = shadowOf(chat).getLastRequestedPermission().requestedPermissions;
        // The first requested permission is ACCESS_FINE_LOCATION.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        shadowOf(chat.getApplication()).grantPermissions(asked);
        // Request code 20 with grant results of 0, PERMISSION_GRANTED, makes the chat try again.
        // With no known location it shows a toast and sends nothing.
        chat.onRequestPermissionsResult(20, asked, new int[]{0, 0});
        assertEquals(chat.getString(R.string.LOCATION_UNKNOWN), ShadowToast.getTextOfLatestToast());
        assertTrue(conversation().getMessages().isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        sendLocation();
        Message message = conversation().getMessages().get(0);
        assertEquals("location/coordinate", message.getMessageParts().get(0).getMimeType());
        // The label shows the coordinates with five decimals, for example 52.5 as "52.50000".
        assertEquals("{\"lat\":52.5,\"lon\":13.4,\"label\":\"52.50000, 13.40000\"}", text(message));
    }
}
