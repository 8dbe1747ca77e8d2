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

/**
 * Edits the signed-in user's name, company and position.
 */
public class EditSettingsActivity extends AppCompatActivity {

    private EditText firstName;
    private EditText lastName;
    private EditText company;
    private EditText position;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final User user = GlobalsUtil.CURRENT_USER;
        if (user == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_settings);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        company = findViewById(R.id.company);
        position = findViewById(R.id.position);
        firstName.setText(user.getFirstName());
        lastName.setText(user.getLastName());
        if (user.getAppProfile() != null) {
            company.setText(user.getAppProfile().getCompany());
            position.setText(user.getAppProfile().getPosition());
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalsUtil.CURRENT_USER = new User(user.getIdLegacy(), text(firstName), text(lastName), user.getAvatar(),
                        new AppProfile(text(company), text(position)));
                e_2.b().b(new CurrentUserUpdatedEvent());
                finish();
            }
        });
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
