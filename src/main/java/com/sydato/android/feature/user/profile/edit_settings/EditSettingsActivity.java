/*
 * Edits the signed-in user's first name, last name, company and position on a screen built in
 * code: four text fields in a vertical layout and a save button. The fields are filled from the
 * current user and its app profile. Saving replaces the global current user with a new User built
 * from the trimmed field values, keeping the id and avatar. It then posts CurrentUserUpdatedEvent
 * and closes the screen.
 */
package com.sydato.android.feature.user.profile.edit_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sydato.android.R;
import com.sydato.models.AppProfile;
import com.sydato.models.User;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.util.eventbus.CurrentUserUpdatedEvent;

import de.greenrobot.event.EventBus;

public class EditSettingsActivity extends AppCompatActivity {

    private final EditText[] fields = new EditText[4];

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A signed-in user is required; if there is none, the next line throws.
        final User user = GlobalsUtil.CURRENT_USER;
        // A missing profile is replaced by an empty one so its getters can be called below.
        AppProfile profile = user.getAppProfile() != null ? user.getAppProfile() : new AppProfile(null, null);
        // values and hints line up with fields by index (0 first name, 1 last name, 2 company, 3
        // position), and text(i) in the save handler relies on that order.
        String[] values = {user.getFirstName(), user.getLastName(), profile.getCompany(), profile.getPosition()};
        int[] hints = {R.string.FIRST_NAME, R.string.LAST_NAME, R.string.COMPANY, R.string.POSITION};
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(hints[i]);
            fields[i].setText(values[i]);
            layout.addView(fields[i]);
        }
        Button save = new Button(this);
        save.setText(R.string.SAVE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and avatar come from the user captured in onCreate, not from the global's
                // value at save time.
                GlobalsUtil.CURRENT_USER = new User(user.getIdLegacy(), text(0), text(1), user.getAvatar(),
                        new AppProfile(text(2), text(3)));
                // Subscribers receive the event only after the global has been replaced, so they
                // read the new values.
                EventBus.getDefault().post(new CurrentUserUpdatedEvent());
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }

    /**
     * Trimmed, so input made only of whitespace is saved as an empty string.
     */
    private String text(int field) {
        return fields[field].getText().toString().trim();
    }
}
