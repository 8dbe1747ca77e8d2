/*
 * Provides the chat footer that turns typed text, inline image tags and the current location into
 * messages on a conversation. Picking a photo from the camera or gallery places an
 * "[attachment=N]" tag, drawn as the image by an ImageSpan, into the text field and records its
 * Uri in photoMap. On send, the text is split at those tags into an ordered run of text and image
 * messages, all built before any is sent. Activity and permission results reach the view through
 * an observer registered on the hosting ObservableActivity in the constructor and removed on
 * detach. setConversation must be called first; until then typing indicators and sends are
 * skipped.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.sydato.android.R;
import com.sydato.android.feature.messaging.util.ConversationMetadataUtil;
import com.sydato.android.feature.messaging.util.MessagingAnalytics;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.util.LocationTracker;
import com.sydato.android.util.LocationUtil;
import com.sydato.android.util.PermissionsUtil;
import com.sydato.models.ThemeColor;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.ColorUtil;
import com.sydato.util.KeyboardUtil;
import com.layer.atlas.messagetypes.threepartimage.ThreePartImageUtils;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Identity;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.PushNotificationPayload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Colours come from resources at construction and may be replaced by applyTheme. They are read
 * when views are set up in onFinishInflate and when the send icon is re-tinted on each text
 * change.
 */
public class ChatMessageComposerView extends LinearLayout implements TextWatcher, AppThemeThemeable {

    /**
     * Built once in onFinishInflate and shown again on every tap of the location button.
     */
    private AlertDialog sendLocationDialog;
    @ColorInt private int footerBgd;
    @ColorInt private int footerTextMain;
    @ColorInt private int footerIconPrimary;
    @ColorInt private int footerIconSecondary;
    @ColorInt private int buttonFlatText;

    /**
     * Taken from the inflating context; used to start pickers and permission requests, and its
     * observable carries results back to activityObserver.
     */
    private ObservableActivity activity;

    // Chat properties
    private Conversation conversation;
    private EditText messageFieldView;
    private View chatComposeMessageBar;
    /**
     * A scratch buffer reused for each image insertion. It is cleared first, so no text from an
     * earlier insertion leaks into the next one.
     */
    private SpannableStringBuilder textStringBuilder = new SpannableStringBuilder();
    /**
     * Maps each inserted tag to the image it stands for. Keys are numbered by the map's size at
     * insertion, so two photos give "[attachment=0]" and "[attachment=1]". The map is emptied only
     * after a full send succeeds in being queued.
     */
    private HashMap<String, Uri> photoMap = new HashMap<>();

    // Footer actions
    private ImageView actionAttachment;
    private ImageView actionAttachmentCamera;
    private ImageView actionAttachmentImage;
    private ImageView actionAttachmentLocation;
    private ImageView actionSend;

    private MessagingHelper mMessagingHelper;
    /**
     * These request codes are matched by activityObserver when the picker or camera returns.
     */
    public static final int REQUEST_CODE_GALLERY = 111;
    public static final int REQUEST_CODE_CAMERA = 112;

    /**
     * The plain file Uri of the pending camera shot, used only to check on disk whether the camera
     * wrote the file.
     */
    private Uri cameraFileUri = null;
    /**
     * The FileProvider content Uri of the same file. The camera writes to it, and it becomes the
     * attachment Uri.
     */
    private Uri safeCameraFileUri = null;
    /**
     * Passed unchanged to analytics with each sent message.
     */
    private String contextOrigin;

    // Attachment buttons
    private View attachmentButtons;

    // Location helper
    private LocationTracker locationTracker = null;

    /**
     * Receives callbacks forwarded by the activity. It is registered in the constructor and
     * unregistered in onDetachedFromWindow.
     */
    private final ActivityDelegate activityObserver =
            new ActivityDelegate.Observer() {
                @Override public boolean onActivityResult(int requestCode,
                                                          int resultCode,
                                                          Intent data) {
                    // The attachment row is hidden on any result, including cancellations and
                    // results for other request codes.
                    attachmentButtons.setVisibility(View.GONE);

                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            switch (requestCode) {
                                case REQUEST_CODE_GALLERY:
                                case REQUEST_CODE_CAMERA:
                                    // Determine final filename
                                    File cameraFile = null;
                                    // Gallery and camera results share one path. If the camera
                                    // file exists, the content Uri is used. Otherwise the intent's
                                    // data Uri is used, which is where the gallery picker puts its
                                    // choice.
                                    Uri imageUri = null;

                                    // If we used the camera, use that filename
                                    if (cameraFileUri != null) {
                                        cameraFile =
                                                new File(cameraFileUri.getPath());
                                    }

                                    // if cameraFile exists, use it, otherwise check intent data
                                    if (cameraFile != null && cameraFile.exists())
                                        imageUri = safeCameraFileUri;
                                    else if (data != null) imageUri = data.getData();

                                    // If we have a final image, attach it
                                    if (imageUri != null)
                                        addImageMessagePart(imageUri);

                                    break;
                            }

                            break;
                        case Activity.RESULT_CANCELED:
                            break;
                    }

                    // Cleared after every result, so a later gallery pick is not mistaken for a
                    // camera shot.
                    cameraFileUri = null;

                    // The result of the base observer is returned, so whether the event counts as
                    // handled is left to it.
                    return super.onActivityResult(requestCode, resultCode, data);
                }

                // When a permission request is granted, the action that asked for it is run again;
                // a denial does nothing.
                @Override public void onRequestPermissionsResult(int requestCode, String permissions[],
                                                                 int[] grantResults) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    if (PermissionsUtil.requestedPermissionGranted(grantResults)) {
                        switch (requestCode) {
                            case PermissionsUtil.REQUEST_READ_STORAGE:
                                attachFromFile();
                                break;
                            case PermissionsUtil.REQUEST_CAMERA:
                                attachFromCamera();
                                break;
                            case PermissionsUtil.REQUEST_LOCATION:
                                // Tracking is started before reading the location. sendLocation
                                // may still find no last known location and then shows its toast.
                                locationTracker.startLocationTracking();
                                sendLocation();
                                break;
                        }
                    }
                }
            };

    /**
     * The context must be an ObservableActivity; any other context fails the cast at construction.
     */
    public ChatMessageComposerView(Context context, AttributeSet attr) {
        super(context, attr);

        this.activity = (ObservableActivity) context;
        // The observer stays registered until the view is detached. A view that is constructed but
        // never attached is never unregistered.
        activity.activityObservable.register(activityObserver);
        cameraFileUri = null;
        mMessagingHelper = new MessagingHelper(context);

        footerBgd = ContextCompat.getColor(context, R.color.footer_bgd);
        footerTextMain = ContextCompat.getColor(context, R.color.footer_text_main);
        footerIconPrimary = ContextCompat.getColor(context, R.color.footer_icon_primary);
        footerIconSecondary = ContextCompat.getColor(context, R.color.footer_icon_secondary);
        buttonFlatText = ContextCompat.getColor(context, R.color.button_flat_text);
    }

    //<editor-fold: Text watcher>
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Runs after every edit, including setText from an image insertion and clearInput after a
     * send. An empty field disables and dims the send button and sends a FINISHED typing
     * indicator. Any text sends STARTED.
     */
    @Override public void afterTextChanged(Editable s) {
        if (conversation != null) {
            if (s.length() > 0) {
                actionSend.setEnabled(true);
                actionSend.setColorFilter(footerIconPrimary);
                conversation.send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
            } else {
                actionSend.setEnabled(false);
                actionSend.setColorFilter(footerIconSecondary);
                conversation.send(LayerTypingIndicatorListener.TypingIndicator.FINISHED);
            }
        }
    }

    /**
     * Only replaces the stored colour values and repaints nothing itself. Views pick up the new
     * values only when they are tinted later, for example the send icon on the next text change.
     */
    @Override
    public void applyTheme(AppTheme inTheme) {
        footerBgd = inTheme.get(ThemeColor.FOOTER_BGD);
        footerTextMain = inTheme.get(ThemeColor.FOOTER_TEXT_MAIN);
        footerIconPrimary = inTheme.get(ThemeColor.FOOTER_ICON_PRIMARY);
        footerIconSecondary = inTheme.get(ThemeColor.FOOTER_ICON_SECONDARY);
        buttonFlatText = inTheme.get(ThemeColor.BUTTON_FLAT_TEXT);
    }
    //</editor-fold>

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // locationTracker is created in onFinishInflate, which for an inflated view runs before
        // attachment.
        locationTracker.startLocationTracking();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering here stops result callbacks from touching this view's fields once it
        // leaves the window.
        locationTracker.stopLocationTracking();
        activity.activityObservable.unregister(activityObserver);
    }

    /**
     * Looks up the child views, wires their listeners and tints them with the current colour
     * fields. It also creates the location dialog and tracker.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        chatComposeMessageBar = findViewById(R.id.chatComposeMessageBar);
        chatComposeMessageBar.setBackgroundColor(footerBgd);

        // Message field view
        messageFieldView = findViewById(R.id.messageField);
        messageFieldView.addTextChangedListener(this);
        // Send the message when the enter key is pressed
        messageFieldView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a hardware-style Enter key-down sends. IME action callbacks with a null
                // event return false, so the default handling applies.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    sendMessage(messageFieldView.getText().toString());
                    clearInput();
                    return true;
                }
                return false;
            }
        });
        messageFieldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.showKeyboard(v.getContext(), messageFieldView);
            }
        });

        // Attachment button
        actionAttachment = findViewById(R.id.actionAttachment);
        actionAttachment.setColorFilter(footerIconPrimary);
        actionAttachment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the row of camera, gallery and location buttons.
                attachmentButtons.setVisibility(attachmentButtons.getVisibility()==VISIBLE ? GONE : VISIBLE);
            }
        });

        // Camera
        actionAttachmentCamera = findViewById(R.id.actionAttachmentCamera);
        actionAttachmentCamera.setColorFilter(footerIconPrimary);
        actionAttachmentCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachFromCamera();
            }
        });

        // Image attachment button
        actionAttachmentImage = findViewById(R.id.actionAttachmentImage);
        actionAttachmentImage.setColorFilter(footerIconPrimary);
        actionAttachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachFromFile();
            }
        });

        // Location
        sendLocationDialog = new AlertDialog.Builder(getContext(), R.style.dialog)
                .setMessage(getContext().getResources().getString(R.string.LOCATION_SEND_ALERT_BODY))
                .setPositiveButton(getContext().getResources().getString(R.string.LOCATION_SEND_ALERT_BUTTON), new DialogInterface.OnClickListener() {
                    // With permission the location is sent now. Otherwise the request goes out,
                    // and the observer's REQUEST_LOCATION branch sends once it is granted.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Check for permission
                        if (PermissionsUtil.hasLocationPermission(getContext())) {
                            // Send current location
                            sendLocation();
                        } else {
                            // Ask for location permission
                            PermissionsUtil.showLocationRequest(activity, R.string.LOCATION_POI_PERMISSION_MESSAGE);
                        }
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}})
                .create();

        // The dialog's buttons are tinted on show, when its button views exist.
        sendLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                sendLocationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonFlatText);
                sendLocationDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonFlatText);
            }
        });

        actionAttachmentLocation = findViewById(R.id.actionAttachmentLocation);
        actionAttachmentLocation.setColorFilter(footerIconPrimary);
        actionAttachmentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocationDialog.show();
            }
        });

        // Send button
        actionSend = findViewById(R.id.actionSend);
        actionSend.setColorFilter(footerIconSecondary);
        // The send button starts enabled only if the field already holds text. Afterwards
        // afterTextChanged keeps it in step with the field.
        actionSend.setEnabled(!TextUtils.isEmpty(messageFieldView.getText().toString()));
        actionSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read before clearInput. Clearing first would send an empty string,
                // which sendMessage ignores.
                attachmentButtons.setVisibility(View.GONE);
                sendMessage(messageFieldView.getText().toString());
                clearInput();
            }
        });

        // Attachment buttons list
        attachmentButtons = findViewById(R.id.chatAttachmentButtons);
        findViewById(R.id.chatAttachmentButtonsLinearLayout)
                .setBackgroundColor(ColorUtil.darkenColorByAmount(footerBgd, 0.02f, true));

        // Location
        locationTracker = new LocationTracker(getContext());

        // The hint uses the main footer text colour at half opacity.
        messageFieldView.setHintTextColor(ColorUtil.adjustAlpha(footerTextMain, 0.5f));

        // Show keyboard with a small delay so the UI is ready
        postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(getContext(), messageFieldView);
            }
        }, 250);

    }

    //<editor-fold desc="Public methods">
    public void setContextOrigin(String inOrigin) {
        this.contextOrigin = inOrigin;
    }

    /**
     * This is the conversation that typing indicators and sends go to. sendMessage may replace it
     * with a recreated one if it was deleted.
     */
    public void setConversation(Conversation inConversation) {
        this.conversation = inConversation;
    }
    //</editor-fold>

    //<editor-fold desc="Actions">
    private void attachFromCamera() {
        // Start camera
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is "IMG_" plus the current timestamp to the second, with a ".jpg" ending, in
        // the app's external pictures directory.
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imageFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageFileName);
        // Both Uris are set before the permission check. If permission has to be requested, the
        // granted branch calls this method again and builds fresh ones.
        cameraFileUri = Uri.fromFile(imageFile);
        safeCameraFileUri = FileProvider.getUriForFile(getContext(), "com.sydato.apps.AWSSummit.android.provider", imageFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, safeCameraFileUri);
        if(PermissionsUtil.hasCameraPermission(getContext())) {
            activity.startActivityForResult(captureIntent, REQUEST_CODE_CAMERA);
        } else {
            PermissionsUtil.showCameraRequest(activity);
        }
    }

    /**
     * Offers a chooser over GET_CONTENT and a MediaStore PICK intent, both for images. The choice
     * returns through the observer with REQUEST_CODE_GALLERY.
     */
    private void attachFromFile() {
        // Select file/attachment
        String photoMediaType = "image/*";

        // Gallery selector
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType(photoMediaType);

        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType(photoMediaType);

        // Chooser
        Intent chooserIntent = Intent.createChooser(getIntent,
                getContext().getResources().getString(R.string.SELECT_IMAGE));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { pickIntent });

        // Without read permission the chooser is not opened. The permission callback reopens it
        // once the user grants access.
        if(PermissionsUtil.hasReadStoragePermission(getContext())) {
            activity.startActivityForResult(chooserIntent,
                    REQUEST_CODE_GALLERY);
        } else {
            PermissionsUtil.showReadExternalStoragePermission(activity);
        }
    }

    /**
     * Decodes the image, scales its drawable to fit the field and replaces the current selection
     * with a new tag that carries the image span. A failed decode leaves the field and photoMap
     * unchanged.
     */
    private void addImageMessagePart(Uri imageUri) {
        Bitmap bitmap = null;

        try {
            bitmap = MediaStore.Images.Media.getBitmap(activity.
                    getContentResolver(), imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(bitmap!=null) {
            Drawable attachment = new BitmapDrawable(getContext().getResources(), bitmap);

            // Scale attachment
            if(bitmap.getWidth()>messageFieldView.getMeasuredWidth()) {
                // Resize based on width - Drawable doesn't like big images
                int heightToSet = (messageFieldView.getMeasuredWidth()*bitmap.getHeight())
                        / bitmap.getWidth();

                // Wide images keep their aspect ratio at the field's measured width. For a 500px
                // field and a 2000×1500 bitmap, the height is 500*1500/2000 = 375, so the bounds
                // are 500×375.
                attachment.setBounds(0, 0, messageFieldView.getMeasuredWidth(),
                        heightToSet);
            } else {
                attachment.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }

            ImageSpan imageSpan = new ImageSpan(attachment);
            // The number is the map's size before this put, so tags are unique until the map is
            // cleared after a send.
            String tag = String.format("[attachment=%d]", photoMap.size());

            textStringBuilder.clear();
            textStringBuilder.append(messageFieldView.getText());

            // The start is read before the replace, so the span covers exactly the inserted tag
            // even when a selection was replaced.
            int start = messageFieldView.getSelectionStart();
            textStringBuilder.replace(messageFieldView.getSelectionStart(),
                    messageFieldView.getSelectionEnd(), tag);
            textStringBuilder.setSpan(imageSpan, start, start+tag.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Setting the text fires afterTextChanged, which enables the send button.
            messageFieldView.setText(textStringBuilder);
            photoMap.put(tag, imageUri);
        }
    }

    /**
     * Clearing fires afterTextChanged, which disables the send button and sends the FINISHED
     * typing indicator.
     */
    private void clearInput() {
        messageFieldView.getEditableText().clear();
    }

    private void sendLocation() {
        // With no fix yet, only a toast is shown and the attachment row stays open.
        Location lastLocation = locationTracker.getLastKnownLocation();

        // Validate - location may not be known yet
        if (lastLocation == null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.LOCATION_UNKNOWN),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Send it
        try {
            // Get an address string
            String addressString =
                    LocationUtil.getAddressStringFromLocation(getContext(),
                            lastLocation.getLatitude(), lastLocation.getLongitude());

            // JSON representation of location
            JSONObject locationJson =
                    new JSONObject().put("lat", lastLocation.getLatitude())
                            .put("lon", lastLocation.getLongitude()).put("label", addressString);
            // The part body is the JSON's bytes with keys lat, lon and label, under the
            // "location/coordinate" MIME type.
            MessagePart part = mMessagingHelper.getLayerClient().newMessagePart("location/coordinate", locationJson.toString().getBytes());

            MessageOptions options = new MessageOptions();
            options.defaultPushNotificationPayload(new PushNotificationPayload.Builder()
                    .text(getContext().getString(R.string.CHAT_NOTIFICATION_TEXT_LOCATION))
                    .build());

            Message locationMessage = mMessagingHelper.getLayerClient().newMessage(options, part);
            sendMessage(locationMessage);
        } catch (JSONException e) {
            // If JSON building fails, the error is logged and nothing is sent, but the attachment
            // row is still hidden below.
            Crashlytics.logException(e);
        }

        attachmentButtons.setVisibility(View.GONE);
    }

    /**
     * Splits the text into messages in order. A leading tag becomes a three-part image message.
     * Text up to the next tag becomes a text message whose push text is that chunk. For "hi
     * [attachment=0] there" this gives "hi ", the image, then " there".
     */
    private void sendMessage(String messageText) {
        // Empty input, such as Enter on an empty field, sends nothing and leaves photoMap
        // untouched.
        if (TextUtils.isEmpty(messageText)) return;

        LayerClient client = mMessagingHelper.getLayerClient();
        List<Message> messages = new ArrayList<>();

        // Parse
        Pattern attachmentPattern = Pattern.compile("(\\[attachment=[^\\]]*\\])");

        // Send message based on pattern
        while (!TextUtils.isEmpty(messageText)) {
            Matcher matcher = attachmentPattern.matcher(messageText);

            // lookingAt matches only a tag at the very start of the remaining text.
            if (matcher.lookingAt()) {
                // Attachment request detected
                // Start with the whole tag
                String tag = matcher.group(0);

                Message message;
                try {
                    // Add attached image
                    Uri attachmentUri = photoMap.get(tag);
                    // The tag's Uri is looked up in photoMap to build the image message.
                    message = ThreePartImageUtils.newThreePartImageMessage(getContext(), client, attachmentUri);
                } catch (IOException e) {
                    // If building an image fails, no message from this text is sent, because
                    // sending starts only after the loop. photoMap also keeps its entries.
                    showError();
                    return;
                }

                PushNotificationPayload payload = new PushNotificationPayload.Builder()
                        .text(getContext().getString(R.string.CHAT_NOTIFICATION_TEXT_PHOTO)).build();
                message.getOptions().defaultPushNotificationPayload(payload);

                messages.add(message);
                messageText = messageText.substring(matcher.end());
            } else {
                // No attachment tag detected
                // Is there a tag coming up? An opener at the start is no tag here, so the search
                // begins after it.
                int tagIndex = messageText.indexOf("[attachment=", 1);
                // Without the search starting at index 1, an opener at index 0 that the pattern
                // rejected, like "[attachment=x" with no closing bracket, would yield an empty
                // chunk. The text would then stay unchanged and the loop would never end.
                if (tagIndex != -1) {
                    // Add string up to the attachment tag
                    String chunkText = messageText.substring(0, tagIndex);
                    MessageOptions options = new MessageOptions();
                    PushNotificationPayload payload = new PushNotificationPayload.Builder().text(chunkText).build();
                    options.defaultPushNotificationPayload(payload);
                    messages.add(client.newMessage(options, client.newMessagePart(chunkText)));
                    messageText = messageText.substring(tagIndex);
                } else {
                    // Add the whole of the message and break
                    MessageOptions options = new MessageOptions();
                    PushNotificationPayload payload = new PushNotificationPayload.Builder().text(messageText).build();
                    options.defaultPushNotificationPayload(payload);
                    messages.add(client.newMessage(options, client.newMessagePart(messageText)));
                    // Emptying the text ends the loop.
                    messageText = "";
                }
            }
        }

        // Send messages
        for (Message message : messages) {
            // The messages go out in text order, each through the conversation checks in
            // sendMessage(Message).
            sendMessage(message);
        }

        // Clearing restarts tag numbering at zero for the next composition.
        photoMap.clear();
    }

    /**
     * Sends one message on the current conversation and records it for analytics. A null
     * conversation or message is ignored without error.
     */
    private void sendMessage(Message message) {
        if (conversation == null || message == null) { return; }

        try {
            // A deleted conversation is replaced by a new one with the same participants. The
            // field is reassigned, so this and later sends go to the new conversation.
            if (conversation.isDeleted()) {
                List<Identity> oldParticipants = this.mMessagingHelper.getParticipantProvider().getParticipants(conversation);
                conversation = this.mMessagingHelper.recreateConversation(oldParticipants, ConversationMetadataUtil.getParticipants(conversation));
            }

            conversation.send(message);

            // Analytics are recorded only after send returns without a LayerException.
            MessagingAnalytics.trackChatSent(getContext(), conversation, message, contextOrigin);

        } catch (LayerException lex) {
            lex.printStackTrace();
            // Layer failures show a short snackbar. In a multi-part send, the remaining messages
            // are still attempted.
            showError();
        }
    }

    /**
     * A generic error snackbar, anchored on this view.
     */
    private void showError() {
        Snackbar.make(this, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Snackbar.LENGTH_SHORT).show();
    }
    //</editor-fold>

}
