package com.sydato.android.feature.user.profile.edit_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.sydato.android.R;
import com.sydato.models.AppProfile;
import com.sydato.models.User;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.util.eventbus.CurrentUserUpdatedEvent;

import de.greenrobot.event.e_2;

public class EditSettingsActivity extends AppCompatActivity {

    private final EditText[] fields = new EditText[4];

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_settings);
        final User user = GlobalsUtil.CURRENT_USER;
        AppProfile profile = user.getAppProfile() != null ? user.getAppProfile() : new AppProfile(null, null);
        String[] values = {user.getFirstName(), user.getLastName(), profile.getCompany(), profile.getPosition()};
        int[] ids = {R.id.firstName, R.id.lastName, R.id.company, R.id.position};
        for (int i = 0; i < fields.length; i++) {
            fields[i] = findViewById(ids[i]);
            fields[i].setText(values[i]);
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalsUtil.CURRENT_USER = new User(user.getIdLegacy(), text(0), text(1), user.getAvatar(),
                        new AppProfile(text(2), text(3)));
                e_2.b().b(new CurrentUserUpdatedEvent());
                finish();
            }
        });
    }

    private String text(int field) {
        return fields[field].getText().toString().trim();
    }
}
